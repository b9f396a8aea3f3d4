/*
 * Saves a named circle preset: dismisses the name dialog, wraps the typed name and the activity's
 * radius as one JSON line, appends it to the shared AppSettings.historyItems list and rewrites the
 * custom_name file in saveDir from that whole list. An empty name only produces a toast.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.CircleActivity;
import com.ixderex.pt4cut.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import app.plot.AppSettings;

// 圆形保存按钮监听器
public class CircleNameSaveListener implements View.OnClickListener {
    public final CircleActivity activity;
    public final EditText input;

    public CircleNameSaveListener(CircleActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // 如果对话框仍在显示，关闭它
        if (activity.nameDialog != null && activity.nameDialog.isShowing()) {
            activity.nameDialog.dismiss();
        }

        // 获取用户输入的名称
        String name = TextHelper.textOf(input);

        // 检查用户是否输入了名称
        if (!name.isEmpty()) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("type", 1);
                jo.put("name", name);
                // radius is a string; if it does not parse as a double the outer catch logs the
                // error and nothing is added or written.
                jo.put("ArcRadius", Double.parseDouble(activity.radius));

                // 将历史项目添加到列表中
                String s = jo.toJSONString();
                // Each entry is kept as a single JSON string so the file can hold one entry per
                // line.
                AppSettings.historyItems.add(s);

                // 如果历史项目列表不为空，则写入到文件中
                if (AppSettings.historyItems != null && AppSettings.historyItems.size() > 0) {
                    try {
                        // 创建输出流以写入文件
                        File f = new File(activity.saveDir, "custom_name");
                        // FileOutputStream without append mode truncates the file, so the full
                        // list is rewritten on every save, one UTF-8 entry per line ending in
                        // CRLF; three stored items produce three lines.
                        FileOutputStream fos = new FileOutputStream(f);
                        OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
                        int count = 0;
                        // 将所有历史项目写入文件
                        while (count < AppSettings.historyItems.size()) {
                            writer.write(AppSettings.historyItems.get(count));
                            writer.write("\r\n");
                            count = count + 1;
                        }
                        // 写入完成后，刷新并关闭输出流
                        writer.flush();
                        writer.close();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 如果历史项目列表为空，则交由辅助方法处理该文件
                else {
                    activity.tipManager.resetFile(activity.saveDir, "custom_name");
                }
            } catch (Exception e) {
                // 捕获并打印异常信息
                e.printStackTrace();
            }
        } else {
            // 如果用户没有输入名称，提示用户输入内容
            activity.tipManager.showToast(activity.getString(R.string.tip_input_empty));
        }
    }
}
