/*
 * Runs after the preview view is laid out. It records the view's width and height on the activity
 * and derives the ratios between the fixed 1181 by 2126 output size and those dimensions. It then
 * removes itself from the view tree observer and sends message 11 to the activity's handler.
 */
package app.ui.listener;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.ixderex.pt4cut.CustomPicCloudBoxActivity;

import java.text.NumberFormat;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomPicCloudBoxActivity activity;

    public LayoutSizeListener(CustomPicCloudBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.zoomLevel = activity.previewView.getWidth();
        activity.displayHeight = activity.previewView.getHeight();
        try {
            NumberFormat numberFormat = NumberFormat.getInstance();
            // 设置精确到小数点后4位
            numberFormat.setMaximumFractionDigits(4);
            // Each ratio is turned into a string and parsed back to a float; for a preview 1181
            // wide and 1063 high, rateHorizontal becomes 1.0 and rateVertical 2.0.
            String result = String.valueOf(1181.0f / activity.zoomLevel);
            activity.rateHorizontal = Float.parseFloat(result);
            result = String.valueOf(2126.0f / activity.displayHeight);
            activity.rateVertical = Float.parseFloat(result);
        } catch (NumberFormatException e) {
            String result = String.valueOf(1181.0f / activity.zoomLevel);
            activity.rateHorizontal = Float.parseFloat(result);
            result = String.valueOf(2126.0f / activity.displayHeight);
            activity.rateHorizontal = Float.parseFloat(result);
        } catch (Exception e) {
            String result = String.valueOf(1181.0f / activity.zoomLevel);
            activity.rateHorizontal = Float.parseFloat(result);
            result = String.valueOf(2126.0f / activity.displayHeight);
            activity.rateHorizontal = Float.parseFloat(result);
        }

        // Removing the listener here keeps later layout passes from recomputing the ratios or
        // resending message 11.
        activity.previewView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        Message msg = new Message();
        msg.what = 11;
        activity.messageHandler.sendMessage(msg);
    }
}
