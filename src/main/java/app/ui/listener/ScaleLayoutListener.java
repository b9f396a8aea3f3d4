package app.ui.listener;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.ixderex.pt4cut.CustomPicPrintServerActivity;

import java.text.NumberFormat;

/**
 * 缩放图片布局完成监听器
 *
 * <p>该类实现了 ViewTreeObserver.OnGlobalLayoutListener 接口，
 * 用于监听视图的布局完成事件。当右侧图片（rightImage）完成布局后，
 * 此类会计算和更新图片的缩放比例（scaleX 和 scaleY）。
 *
 * <p>缩放比例的计算基于图片的实际显示尺寸和参考尺寸：
 * <ul>
 *     <li>参考尺寸：1181（宽）x 2126（高）像素</li>
 *     <li>实际显示尺寸：由布局完成后的 rightImage.getWidth() 和 getHeight() 决定</li>
 *     <li>缩放比例：scaleX = 1181 / width，scaleY = 2126 / height</li>
 * </ul>
 *
 * <p>该监听器在 CustomPicPrintServerActivity 中使用。</p>
 *
 * @see android.view.ViewTreeObserver
 */
public class ScaleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // CustomPicPrintServerActivity 实例，用于访问和修改界面中的视图和缩放参数
    public final CustomPicPrintServerActivity activity;

    /**
     * 构造函数
     *
     * @param activity CustomPicPrintServerActivity 实例，用于获取视图信息和更新缩放参数
     */
    public ScaleLayoutListener(CustomPicPrintServerActivity activity) {
        this.activity = activity;
    }

    /**
     * 当全局布局树发生变化时调用
     *
     * <p>此方法在 rightImage 视图完成布局后被触发，用于：
     * <ol>
     *     <li>获取 rightImage 的实际显示宽度和高度</li>
     *     <li>根据参考尺寸与实际尺寸的比例关系计算缩放因子</li>
     *     <li>移除监听器以避免重复触发</li>
     *     <li>向 resultHandler 发送消息 11</li>
     * </ol>
     */
    @Override
    public void onGlobalLayout() {
        // 获取 rightImage 视图的实际显示宽度（像素）
        activity.previewWidth = activity.rightImage.getWidth();

        // 获取 rightImage 视图的实际显示高度（像素）
        activity.previewHeight = activity.rightImage.getHeight();

        // Example: a width of 590 px gives scaleX 1181/590 ≈ 2.0017; a zero width gives Infinity,
        // which parses without error.
        try {
            // 计算 X 轴的缩放比例
            String scalex = String.valueOf(1181f / activity.previewWidth);
            activity.scaleX = Float.parseFloat(scalex);

            // 计算 Y 轴的缩放比例
            String scaley = String.valueOf(2126f / activity.previewHeight);
            activity.scaleY = Float.parseFloat(scaley);

            // This formatter is set up but never applied to the scales.
            NumberFormat numberFormat = NumberFormat.getInstance();

            // 设置理想小数位数为4
            numberFormat.setMaximumFractionDigits(4);
        } catch (NumberFormatException e) {
            // 计算 X 轴的缩放比例
            String scalex = String.valueOf(1181f / activity.previewWidth);
            activity.scaleX = Float.parseFloat(scalex);

            // 计算 Y 轴的缩放比例
            String scaley = String.valueOf(2126f / activity.previewHeight);
            // Both fallback branches assign scaleY's value to scaleX, leaving scaleY unset in
            // these paths.
            activity.scaleX = Float.parseFloat(scaley);
        } catch (Exception e) {
            // 计算 X 轴的缩放比例
            String scalex = String.valueOf(1181f / activity.previewWidth);
            activity.scaleX = Float.parseFloat(scalex);

            // 计算 Y 轴的缩放比例
            String scaley = String.valueOf(2126f / activity.previewHeight);
            activity.scaleX = Float.parseFloat(scaley);
        }


        // 移除当前已注册的全局布局监听器，避免监听器重复触发
        activity.rightImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // 创建一个消息对象，消息 ID 为 11，发送到 handler
        Message msg = new Message();
        // Message 11 is sent only after scaleX and scaleY are set, so the handler can read them.
        msg.what = 11;
        activity.resultHandler.sendMessage(msg);
    }
}
