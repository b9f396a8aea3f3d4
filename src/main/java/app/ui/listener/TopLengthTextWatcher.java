/*
 * Watches the trapezoid top-length input and, after each edit, copies its trimmed text into
 * activity.lengthValue and shows it in topLengthView. Once deviceModel, firmwareVersion and
 * lengthValue are all non-empty, it rebuilds a PrinterCommand from them in that argument order and
 * stores buildCommand() in activity.inputValue. HeightTextWatcher runs the same check after height
 * edits, so both watchers keep inputValue in step with the three fields.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.plot.PrinterCommand;

import com.ixderex.pt4cut.TrapezoidActivity;

/**
 * 梯形顶部边长输入监听器
 *
 * <p>该类实现了 TextWatcher 接口，用于监听梯形界面中 TOP_L（顶部边长）输入框的文本变化。
 * 当用户在顶部边长输入框中输入内容时，此类会自动：
 * 1. 更新顶部边长变量（topLengthValue）的值
 * 2. 更新界面上显示当前顶部边长值的标签（topLengthLabel）
 * 3. 重新构建 PrinterCommand 对象并生成打印指令（commandResult）
 *
 * <p>该监听器主要应用于 TrapezoidActivity（梯形切割功能界面），
 * 实时同步梯形图形的顶部边长参数，确保预览和打印指令始终与用户输入保持一致。</p>
 *
 */
public class TopLengthTextWatcher implements TextWatcher {
    // 梯形切割界面 Activity 实例引用
    public final TrapezoidActivity activity;

    /**
     * 构造函数
     *
     * @param activity TrapezoidActivity 实例，用于访问和修改界面相关的变量和组件
     */
    public TopLengthTextWatcher(TrapezoidActivity activity) {
        // No state is kept here; all values are read from and written to this activity.
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 该方法在文本改变前调用
        // 当前实现中不需要处理任何操作
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 该方法在文本改变时调用
        // 当前实现中不需要处理任何操作，具体逻辑在 afterTextChanged 中执行
    }

    /**
     * For input " 40 ", the trimmed "40" is stored and the label reads "TOP_L = 40 mm". While the
     * other two fields are still empty, no command is built. A value such as "4-" makes
     * parseDouble throw; the error is printed and inputValue keeps its last command.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 该方法在文本改变后调用
        // 当用户在顶部边长输入框中输入完成后，自动触发此方法来更新梯形图形参数

        try {
            // 获取顶部边长输入框的当前文本，并去除首尾空格
            activity.lengthValue = activity.topLengthInput.getText().toString().trim();
            // 更新界面上显示当前顶部边长值的标签，实时反馈用户输入的值
            activity.topLengthView.setText("TOP_L = " + activity.lengthValue + " mm");

            // 检查高度、底部边长和顶部边长是否都已输入
            // 只有当三个值都不为空时才重新构建打印指令
            if ((activity.deviceModel != null) && (activity.deviceModel.length() != 0) &&
                    (activity.firmwareVersion != null) && (activity.firmwareVersion.length() != 0) &&
                    (activity.lengthValue != null) && (activity.lengthValue.length() != 0)) {

                // 使用新输入的参数重新构建 PrinterCommand 对象
                PrinterCommand pcmd = new PrinterCommand(
                        Double.parseDouble(activity.lengthValue),      // 顶部边长（梯形上边）
                        Double.parseDouble(activity.firmwareVersion),   // 底部边长（梯形下边）
                        Double.parseDouble(activity.deviceModel)          // 高度（梯形高度）
                );

                // 生成新的打印指令并保存到结果变量中
                activity.inputValue = pcmd.buildCommand();
            }
        } catch (Exception e) {
            // 捕获并处理可能的异常（如数字格式错误、空指针等），打印异常堆栈信息
            e.printStackTrace();
        }
    }
}
