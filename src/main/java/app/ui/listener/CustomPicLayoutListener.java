/*
 * Runs after the preview image is laid out. It reads the image view's width and height into
 * CustomPicEsponActivity and derives scale factors from them. It then unregisters itself and posts
 * message 11 to the activity's printHandler.
 */
package app.ui.listener;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.ixderex.pt4cut.CustomPicEsponActivity;

import java.text.NumberFormat;

/**
 * 加载图片映射到控件大小
 * 布局完成后计算图片与控件的比例，然后移除监听并发送消息 11
 */
public class CustomPicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustomPicEsponActivity activity;

    public CustomPicLayoutListener(CustomPicEsponActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // View sizes are only valid once layout has happened, which is why they are read in a
        // global layout callback.
        activity.viewWidth = activity.previewImage.getWidth();
        activity.showHeight = activity.previewImage.getHeight();
        // 比例处理
        try {
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(4);
            // Example: a 590 px wide view gives ratioX = 1181 / 590 ≈ 2.0017. A zero size gives
            // Infinity rather than an exception, because float division does not throw.
            String temp1 = String.valueOf(1181.0F / activity.viewWidth);
            activity.ratioX = Float.parseFloat(temp1);
            String temp2 = String.valueOf(2126.0F / activity.showHeight);
            activity.ratioY = Float.parseFloat(temp2);
        } catch (NumberFormatException e) {
            String temp1 = String.valueOf(1181.0F / activity.viewWidth);
            activity.ratioX = Float.parseFloat(temp1);
            String temp2 = String.valueOf(2126.0F / activity.showHeight);
            activity.ratioX = Float.parseFloat(temp2);
        } catch (Exception e) {
            String temp1 = String.valueOf(1181.0F / activity.viewWidth);
            activity.ratioX = Float.parseFloat(temp1);
            String temp2 = String.valueOf(2126.0F / activity.showHeight);
            activity.ratioX = Float.parseFloat(temp2);
        }
        // 完成之后，移除监听器
        activity.previewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The listener has just removed itself, so this message and the ratio update happen once
        // rather than on every later layout pass.
        Message msg = new Message();
        msg.what = 11;
        activity.printHandler.sendMessage(msg);

    }
}
