/*
 * Saves a custom drop-shaped outline under a user-entered name when the save button is clicked. It
 * closes the save dialog, builds a JSON record of the shape's dimensions from the activity's text
 * fields and appends it to the shared historyItems list. It then rewrites the whole "custom_name"
 * file from that list. An empty name only shows a tip.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.DropShapeActivity;
import com.ixderex.pt4cut.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import app.plot.AppSettings;

/**
 * 异型保存事件
 */
public class DropShapeSaveListener implements View.OnClickListener {

    public final DropShapeActivity activity;
    public final EditText inputTxt;

    public DropShapeSaveListener(DropShapeActivity activity, EditText inputTxt) {
        this.activity = activity;
        this.inputTxt = inputTxt;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so it also closes when the name is empty or the save fails.
        if (null != activity.saveDialog && activity.saveDialog.isShowing()) {
            activity.saveDialog.dismiss();
        }

        String name = TextHelper.textOf(inputTxt);
        if (!name.isEmpty()) {
            try {
                JSONObject jobj = new JSONObject();

                // The type value 6 is written into each record along with the name and the seven
                // dimensions.
                jobj.put("type", 6);
                jobj.put("name", name);
                // Each dimension string is parsed before the record is added, so one non-numeric
                // value throws to the outer catch and nothing is stored or written.
                jobj.put("height", Double.parseDouble(activity.heightStr));
                jobj.put("width", Double.parseDouble(activity.widthStr));
                jobj.put("radius", Double.parseDouble(activity.radiusStr));

                jobj.put("notch_height", Double.parseDouble(activity.notchHeightStr));
                jobj.put("notch_width", Double.parseDouble(activity.notchWidthStr));
                jobj.put("btm_radius", Double.parseDouble(activity.btmRadiusStr));
                jobj.put("top_radius", Double.parseDouble(activity.topRadiusStr));

                String jString = jobj.toJSONString();

                AppSettings.getInstance().historyItems.add(jString);

                FileOutputStream fos = null;
                OutputStreamWriter out = null;

                if (AppSettings.getInstance().historyItems != null &&
                        AppSettings.getInstance().historyItems.size() > 0) {
                    try {
                        //创建保存输出流对象
                        File file = new File(activity.dataDir, "custom_name");
                        // The file is truncated on open and rewritten with one JSON record per
                        // line in UTF-8 with CRLF endings, so after a successful write it matches
                        // historyItems.
                        fos = new FileOutputStream(file);
                        out = new OutputStreamWriter(fos, "UTF-8");

                        for (int i = 0; i < AppSettings.getInstance().historyItems.size(); i++) {
                            out.write(AppSettings.getInstance().historyItems.get(i));
                            out.write("\r\n");
                        }

                        out.flush();
                        out.close();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.utils.deleteFile(activity.dataDir, "custom_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a name nothing is saved; only a tip is shown.
            activity.utils.showTip(activity.getString(R.string.tip_input_empty));
        }
    }
}
