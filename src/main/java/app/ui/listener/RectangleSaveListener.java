/*
 * Saves a named rectangle preset from the rectangle screen's name dialog. It closes the dialog and
 * builds a type-2 JSON object from the typed name and the activity's width and height texts. The
 * object is appended to the history list shared through AppSettings, and the custom_name file in
 * the save directory is rewritten with every list entry on its own CRLF-terminated line.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.RectangleActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RectangleSaveListener implements View.OnClickListener {
    public final RectangleActivity activity;
    public final EditText input;

    public RectangleSaveListener(RectangleActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        if (activity.nameDialog != null && activity.nameDialog.isShowing()) {
            activity.nameDialog.dismiss();
        }
        String customName = TextHelper.textOf(input);
        // An empty name skips saving and shows the input-empty tip.
        if (!customName.isEmpty()) {
            try {
                JSONObject itemSettings = new JSONObject();
                itemSettings.put("type", Integer.valueOf(2));
                itemSettings.put("name", customName);
                // Width and height are parsed before anything is added, so a non-numeric text
                // throws into the outer catch and leaves the list and file untouched; for example,
                // "12.5" is stored as the number 12.5.
                double width = Double.parseDouble(activity.widthText);
                itemSettings.put("width", Double.valueOf(width));
                double height = Double.parseDouble(activity.heightText);
                itemSettings.put("height",Double.valueOf(height));
                String json = itemSettings.toJSONString();

                AppSettings.getInstance().historyItems.add(json);


                if (AppSettings.getInstance().historyItems != null && AppSettings.getInstance().historyItems.size() > 0) {
                    //Write to file
                    try {
                        File file = new File(activity.saveDir,
                                "custom_name");
                        // Opening the stream truncates the file, so it ends up holding the whole
                        // list in order, including Bangs entries added by the other save listener.
                        FileOutputStream out = new FileOutputStream(file);
                        OutputStreamWriter outWriter = new OutputStreamWriter(
                                out, "UTF-8");
                        for (int j = 0; j < AppSettings.getInstance().historyItems.size(); j++) {
                            outWriter.write(AppSettings.getInstance().historyItems.get(j));
                            outWriter.write("\r\n");
                        }
                        outWriter.flush();
                        outWriter.close();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.helper.removeFile(activity.saveDir,
                            "custom_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.helper.showTip(
                    activity.getString(R.string.tip_input_empty));
        }
    }
}
