package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.DropShapeActivity;

/**
 * 水滴形切割高度（H2）文本输入监听器
 * 用于监听高度（H2）输入框的文本变化，实时更新界面显示
 *
 *
 */
public class DropShapeHeightWatcher implements TextWatcher {

    // 水滴形切割Activity的引用，用于更新高度值和UI显示
    public final DropShapeActivity activity;

    /**
     * 构造函数
     * @param activity 水滴形切割Activity实例
     */
    public DropShapeHeightWatcher(DropShapeActivity activity) {
        this.activity = activity;
    }

    /**
     * 文本输入前回调
     * 在文本发生变化之前调用，当前实现为空
     *
     * @param s     输入框当前的文本内容
     * @param start 文本开始位置的索引
     * @param count 文本开始位置后将被替换的字符数
     * @param after 将在文本开始位置后添加的字符数
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 文本输入时回调
     * 在文本发生变化时调用，当前实现为空
     *
     * @param s      输入框当前的文本内容
     * @param start  文本开始位置的索引
     * @param before 被替换前的字符数
     * @param count  新添加的字符数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 文本输入后回调
     * 在文本发生变化之后调用，更新界面显示
     *
     * @param s 输入框当前的文本内容
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 获取高度输入框内容
        activity.heightValue = TextHelper.textOf(activity.heightInput);
        // 更新高度标签显示
        activity.heightLabel.setText(TextHelper.newBuilder("H2 = ").append(activity.heightValue).append(" mm").toString());
    }
}
