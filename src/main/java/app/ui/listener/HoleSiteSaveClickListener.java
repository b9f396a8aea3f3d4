/*
 * Saves the current hole-site offsets under a name the user types. On click it closes the input
 * dialog if it is showing and builds a JSON object from the name and seven values read from
 * offsetPrefs. It appends that JSON text to AppSettings.selectedItems, then rewrites the file
 * "adjust_name" in filesPath from the whole list. An empty name shows a toast instead.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.HoleSiteAdjustActivity;
import com.ixderex.pt4cut.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 预览界面保存按钮的监听器
 */

public class HoleSiteSaveClickListener implements View.OnClickListener{

    public final HoleSiteAdjustActivity activity;
    public final EditText inputField;

    public HoleSiteSaveClickListener(HoleSiteAdjustActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        // Checking for null and isShowing lets the click work even if the dialog was already
        // closed.
        if (activity.mInputDialog != null && activity.mInputDialog.isShowing()) {
            activity.mInputDialog.dismiss();
        }
        String name = TextHelper.textOf(inputField);
        if (!name.isEmpty()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("name", name);
                obj.put("x_hole_position_tension", activity.offsetPrefs.getXHolePositionTension());
                obj.put("y_hole_position_tension", activity.offsetPrefs.getYHolePositionTension());
                obj.put("a_y_offset",activity.offsetPrefs.getAYOffset());
                obj.put("b_y_offset",activity.offsetPrefs.getBYOffset());
                obj.put("x_clamping_offset", activity.offsetPrefs.getXClampingOffset());
                obj.put("y_clamping_offset", activity.offsetPrefs.getYClampingOffset());
                obj.put("hole_site_force",activity.offsetPrefs.getHoleSiteForce());
                String jsonString = obj.toJSONString();
                // Entries are appended and never replaced, so saving the same name twice leaves
                // two entries, and two lines in the file.
                AppSettings.getInstance().selectedItems.add(jsonString);
                if (AppSettings.getInstance().selectedItems != null && AppSettings.getInstance().selectedItems.size() > 0) {
                    try {
                        File saveFile;
                        FileOutputStream outStream;
                        OutputStreamWriter writer;
                        saveFile = new File(activity.filesPath, "adjust_name");
                        // FileOutputStream truncates an existing file, so the file always holds
                        // the whole list and not only the new entry.
                        outStream = new FileOutputStream(saveFile);
                        writer = new OutputStreamWriter(outStream, "UTF-8");
                        // 每一个图形对象元数据保存一行
                        int i = 0;
                        while (true) {
                            // Each entry is written followed by "\r\n", so two entries give two
                            // JSON lines. The writer and stream are flushed and closed once i
                            // reaches the list size.
                            if (i < AppSettings.getInstance().selectedItems.size()) {
                                writer.write(AppSettings.getInstance().selectedItems.get(i));
                                writer.write("\r\n");
                            } else {
                                writer.flush();
                                writer.close();
                                outStream.close();
                                break;
                            }
                            i++;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.uiHelper.deleteFile(activity.filesPath, "adjust_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.uiHelper.showToast(activity.getString(R.string.tip_input_empty));
        }
    }
}
