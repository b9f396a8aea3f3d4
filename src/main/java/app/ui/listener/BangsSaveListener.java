/*
 * Saves a named Bangs shape preset when the name dialog's confirm button is clicked. The dialog is
 * closed, and the typed name and the activity's seven dimension texts are packed into a type-5
 * JSON object. That object is appended to the history list held by AppSettings, and the whole list
 * is rewritten to the custom_name file in the activity's save directory, one JSON string per line.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.BangsActivity;
import com.ixderex.pt4cut.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class BangsSaveListener implements View.OnClickListener {
    public final BangsActivity activity;
    public final EditText input;

    public BangsSaveListener(BangsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        if (activity.nameDialog != null && activity.nameDialog.isShowing()) {
            activity.nameDialog.dismiss();
        }
        // An empty name skips saving and shows the input-empty tip instead.
        String customName = TextHelper.textOf(input);
        if (!customName.isEmpty()) {
            try {
                JSONObject itemSettings = new JSONObject();
                // Type 5 marks this entry as a Bangs preset, where the rectangle listener uses
                // type 2.
                itemSettings.put("type", Integer.valueOf(5));
                itemSettings.put("name", customName);
                // Each dimension text is parsed as a double before anything is added. A
                // non-numeric value throws NumberFormatException into the outer catch, so nothing
                // is added to the list or written to the file.
                double height = Double.parseDouble(activity.heightText);
                itemSettings.put("height", Double.valueOf(height));
                double width = Double.parseDouble(activity.widthText);
                itemSettings.put("width",Double.valueOf(width));
                double radius = Double.parseDouble(activity.radiusText);
                itemSettings.put("radius", Double.valueOf(radius));
                double notch_height = Double.parseDouble(activity.notchHeightText);
                itemSettings.put("notch_height", Double.valueOf(notch_height));
                double notch_width = Double.parseDouble(activity.notchWidthText);
                itemSettings.put("notch_width", Double.valueOf(notch_width));
                double btm_radius = Double.parseDouble(activity.bottomRadiusText);
                itemSettings.put("btm_radius", Double.valueOf(btm_radius));
                double top_radius = Double.parseDouble(activity.topRadiusText);
                itemSettings.put("top_radius", Double.valueOf(top_radius));
                String json = itemSettings.toJSONString();

                // The AppSettings list also receives rectangle entries, so each write below stores
                // every entry in the list, not only Bangs ones.
                AppSettings.getInstance().historyItems.add(json);

                if (AppSettings.getInstance().historyItems != null && AppSettings.getInstance().historyItems.size() > 0) {
                    //Write to file
                    try {
                        File file = new File(activity.saveDir,
                                "custom_name");
                        // FileOutputStream truncates the file, so the list is rewritten in full on
                        // each save, each entry followed by CRLF.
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
