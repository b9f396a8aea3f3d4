/*
 * Measures the preview image once layout has run, derives horizontal and vertical scale factors
 * for the activity, then unregisters itself and signals the activity's handler with message 11.
 * The handler is told only after scaleX and scaleY are written, so code reacting to message 11 can
 * read them.
 */
package app.ui.listener;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.ixderex.pt4cut.CustomPicCanonActivity;

import java.text.NumberFormat;

// 全局布局监听器：获取预览图尺寸并计算缩放比例
public class CanonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomPicCanonActivity activity;

    public CanonLayoutListener(CustomPicCanonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // 获取UI界面预览图的宽和高
        activity.frameWidth = activity.previewImageView.getWidth();
        activity.previewHeight = activity.previewImageView.getHeight();

        try {
            // 尝试设置最大小数位数为4，并计算UI界面预览图相对于目标图片的缩放比例
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(4);
            // Float division of the fixed 1181 by the measured width, e.g. a width of 500 px gives
            // 2.362; a width of 0 yields Infinity, which parseFloat accepts, rather than an
            // exception.
            activity.scaleX = Float.parseFloat(String.valueOf(1181 / (float) activity.frameWidth));
            activity.scaleY = Float.parseFloat(String.valueOf(2126 / (float) activity.previewHeight));
        } catch (NumberFormatException nfe) {
            // 如果发生NumberFormatException异常，重新计算缩放比例
            activity.scaleX = Float.parseFloat(String.valueOf(1181 / (float) activity.frameWidth));
            activity.scaleX = Float.parseFloat(String.valueOf(2126 / (float) activity.previewHeight));
        } catch (Exception e) {
            // 如果发生其他异常，也重新计算缩放比例
            activity.scaleX = Float.parseFloat(String.valueOf(1181 / (float) activity.frameWidth));
            activity.scaleX = Float.parseFloat(String.valueOf(2126 / (float) activity.previewHeight));
        }

        // 移除当前的全局布局监听器
        activity.previewImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // 发送消息11到处理程序
        Message msg = new Message();
        msg.what = 11;
        activity.handler.sendMessage(msg);
    }
}
