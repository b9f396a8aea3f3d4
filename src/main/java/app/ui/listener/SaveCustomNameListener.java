/*
 * Saves a named trapezoid preset. After the input dialog closes, the entered name and the
 * activity's height, bottom and top texts are built into a JSON record of type 4 and appended to
 * the shared history list. The whole list is then rewritten, one record per line, to a file named
 * custom_name in the activity's save directory. An empty name shows a tip instead.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.TrapezoidActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaveCustomNameListener implements View.OnClickListener {
    public final TrapezoidActivity activity;
    public final EditText editText;

    public SaveCustomNameListener(TrapezoidActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        if(activity.inputDialog != null && activity.inputDialog.isShowing()){
            activity.inputDialog.dismiss();
        }
        String name = TextHelper.getTextOf(editText);
        if(!name.isEmpty()){
            JSONObject obj = new JSONObject();
            try {
                obj.put("type", 4);
                obj.put("name", name);
                // Each text is parsed as a double. A non-numeric value throws, the outer catch
                // prints it, and nothing is added or written.
                obj.put("height", Double.parseDouble(activity.heightText));
                // Keys are stored exactly as written here, including buttom, so any code reading
                // these records must use the same names.
                obj.put("buttom", Double.parseDouble(activity.bottomText));
                obj.put("top", Double.parseDouble(activity.topText));

                String jsonStr = obj.toJSONString();
                AppSettings.getInstance().historyItems.add(jsonStr);
                if (AppSettings.getInstance().historyItems != null && AppSettings.getInstance().historyItems.size() > 0) {
                    try {
                        File saveFile = new File(activity.saveDir, "custom_name");
                        // The file is opened without append, so each save replaces its contents
                        // with the full list, with records separated by CRLF.
                        FileOutputStream outStream = new FileOutputStream(saveFile);
                        OutputStreamWriter writer = new OutputStreamWriter(outStream, "UTF-8");
                        for (int i = 0; i < AppSettings.getInstance().historyItems.size(); i++) {
                            writer.write(AppSettings.getInstance().historyItems.get(i));
                            writer.write("\r\n");
                        }
                        writer.flush();
                        writer.close();//记得关闭
                        outStream.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.tipHelper.writeFile(activity.saveDir, "custom_name");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            activity.tipHelper.showTip(activity.getString(R.string.tip_input_empty));
        }
    }
}
