package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;
import app.plot.AppSettings;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.RoundedRectangleActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 文本输入页保存按钮点击监听器
 *
 * <p>在 {@link RoundedRectangleActivity} 中，此监听器被设置在保存按钮上。
 * 当用户点击保存按钮时，监听器会：</p>
 * <ol>
 *     <li>关闭当前正在显示的输入对话框</li>
 *     <li>获取用户输入的自定义名称</li>
 *     <li>验证名称是否为空</li>
 *     <li>构建 JSON 格式的配置数据并添加到全局历史记录</li>
 *     <li>将自定义名称配置写入 "custom_name" 文件保存到磁盘</li>
 * </ol>
 *
 */
public class CustomNameSaveListener implements View.OnClickListener {

    // 当前 Activity 的引用，用于访问 Activity 的成员变量和上下文
    public final RoundedRectangleActivity activity;

    // 用户输入自定义名称的输入框
    public final EditText nameField;

    /**
     * 构造函数
     *
     * @param activity   持有此监听器的 RoundedRectangleActivity 实例
     * @param nameField  用户输入自定义名称的输入框
     */
    public CustomNameSaveListener(RoundedRectangleActivity activity,
                                  EditText nameField) {
        this.activity = activity;
        this.nameField = nameField;
    }

    /**
     * 保存按钮点击事件处理方法
     *
     * <p>此方法会执行实际的保存逻辑，包括：</p>
     * <ul>
     *     <li>关闭输入对话框</li>
     *     <li>获取并验证用户输入</li>
     *     <li>构建 JSON 配置数据并写入本地缓存</li>
     *     <li>将配置写入 "custom_name" 文件持久化保存到磁盘</li>
     * </ul>
     *
     * @param v 被点击的保存按钮视图
     */
    @Override
    public void onClick(View v) {
        // 如果输入对话框正在显示，先关闭它
        if (activity.dialog != null && activity.dialog.isShowing()) {
            // Dismissing first means the dialog closes even when the name turns out to be empty or
            // saving fails below.
            activity.dialog.dismiss();
        }

        // 获取用户输入的自定义名称
        String name = TextHelper.textOf(nameField);

        // An empty name never reaches the history list or the file; only the tip is shown.
        if (!name.isEmpty()) {
            try {
                // 构建要保存的 JSON 配置数据
                // 格式: {"type":3,"name":名称,"width":宽度,"height":高度,"radius":半径}
                JSONObject object = new JSONObject();
                // Entries from this screen carry type 3; the other fields are numbers parsed as
                // doubles, e.g. width "40" is stored as 40.0.
                object.put("type", 3);  // 类型标识：3
                object.put("name", name);  // 用户自定义的名称
                // A non-numeric or null width, height or radius throws here, and the outer catch
                // swallows it, so nothing is added to the history.
                object.put("width", Double.parseDouble(activity.widthValue));  // 宽度（圆角矩形宽度）
                object.put("height", Double.parseDouble(activity.heightValue));  // 高度（圆角矩形高度）
                object.put("radius", Double.parseDouble(activity.radiusValue));  // 圆角半径
                // 将 JSON 对象转换为字符串
                String parm = object.toJSONString();

                // 将新配置添加到全局历史记录列表中
                AppSettings.getInstance().historyItems.add(parm);

                // 将所有历史记录写入 "custom_name" 文件进行持久化保存
                if (AppSettings.getInstance().historyItems != null &&
                        AppSettings.getInstance().historyItems.size() > 0) {
                    // The file is rewritten in full on each save with every history entry, one
                    // JSON object per line, not just the new one.
                    try {
                        // 创建指向保存目录下的 "custom_name" 文件的 File 对象
                        File customNameFile = new File(activity.saveDir, "custom_name");
                        // 创建文件输出流，用于写入文件
                        FileOutputStream fout = new FileOutputStream(customNameFile);
                        // 创建 OutputStreamWriter，指定 UTF-8 编码
                        OutputStreamWriter writer2 = new OutputStreamWriter(fout, "UTF-8");

                        // 遍历所有历史记录，逐条写入文件
                        int i = 0;
                        // The loop writes entries 0 to size-1, then flushes, closes and returns,
                        // so updateFile below is skipped after a successful write.
                        while (true) {
                            if (i < AppSettings.getInstance().historyItems.size()) {
                                // 写入一条历史记录
                                writer2.write(AppSettings.getInstance().historyItems.get(i));
                                // 写入换行符，使用 Windows 风格的换行符 (\r\n)
                                writer2.write("\r\n");
                                i++;
                            } else {
                                // 所有记录写入完成，刷新缓冲区并关闭资源
                                writer2.flush();
                                // If a write throws, these closes are never reached and the
                                // streams stay open.
                                writer2.close();
                                fout.close();
                                return;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // On a failed open or write the method returns here, so updateFile is not
                        // called either.
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // 历史记录为空时，交给帮助类处理 "custom_name" 文件
                activity.tipHelper.updateFile(activity.saveDir, "custom_name");
            } catch (Exception e) {
                // 捕获并处理保存过程中的异常
                e.printStackTrace();
            }
        } else {
            // 名称为空，显示提示信息告知用户
            activity.tipHelper.showTip(activity.getString(R.string.tip_input_empty));
        }
    }

}
