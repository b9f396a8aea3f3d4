/*
 * Measures the preview image after layout, logs its size, derives ratioX and ratioY from the fixed
 * values 1275 and 2244, then removes itself and sends message 11 to the activity's handler. This
 * order sets the ratios before the handler is signalled, and removing the listener limits the work
 * to the first layout pass.
 */
package app.ui.listener;

import android.os.Message;
import android.util.Log;
import android.view.ViewTreeObserver;

import app.util.TextHelper;

import com.ixderex.pt4cut.CustomPicUvActivity;

import java.text.NumberFormat;

// 全局布局监听器：用于获取预览图的尺寸并计算缩放比例
public class UvLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomPicUvActivity activity;

    public UvLayoutListener(CustomPicUvActivity activity) {
        this.activity = activity;
    }

    // 全局布局监听器
    @Override
    public void onGlobalLayout() {
        activity.pendingWidth = activity.previewImage.getWidth();  // 获取图片的宽度
        activity.targetHeight = activity.previewImage.getHeight(); // 获取图片的高度

        // 打印图片的宽度和高度
        Log.e("width==", TextHelper.builder("").append(activity.pendingWidth).toString());
        Log.e("height==", "" + activity.targetHeight);

        try {
            // 设置最大小数位数
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(4);
            // 计算缩放比例
            activity.ratioX = Float.parseFloat(String.valueOf(1275 / (float) activity.pendingWidth));
            activity.ratioY = Float.parseFloat(String.valueOf(2244 / (float) activity.targetHeight));
        } catch (NumberFormatException nfe) {
            // 捕获NumberFormatException异常并重新计算缩放比例
            activity.ratioX = Float.parseFloat(String.valueOf(1275 / (float) activity.pendingWidth));
            activity.ratioX = Float.parseFloat(String.valueOf(2244 / (float) activity.targetHeight));
        } catch (Exception e) {
            // 捕获异常并重新计算缩放比例
            activity.ratioX = Float.parseFloat(String.valueOf(1275 / (float) activity.pendingWidth));
            activity.ratioX = Float.parseFloat(String.valueOf(2244 / (float) activity.targetHeight));
        }

        // 移除全局布局监听器
        activity.previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // 发送消息11到处理器
        Message msg = new Message();
        msg.what = 11;
        activity.handler.sendMessage(msg);
    }
}
