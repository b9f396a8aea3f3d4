/*
 * Applies a hole-site offset preset chosen from a dialog: item 0 loads built-in defaults, any
 * later item loads a saved JSON preset, and both write seven values into activity.offsetPrefs. The
 * stored values are then read back and shown, with offsets divided by 40 and the force as stored.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.HoleSiteAdjustActivity;

import app.plot.AppSettings;

public class HoleSitePresetListener implements DialogInterface.OnClickListener {
    public final HoleSiteAdjustActivity activity;

    public HoleSitePresetListener(HoleSiteAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // 根据选择的项目不同，设置相应的偏移量
            if (which == 0) {
                // 第一个选项：默认值
                activity.offsetPrefs.setXHolePositionTension(-16);
                activity.offsetPrefs.setYHolePositionTension(0);
                activity.offsetPrefs.setAYOffset(20);
                activity.offsetPrefs.setBYOffset(12);
                activity.offsetPrefs.setXClampingOffset(-4);
                activity.offsetPrefs.setYClampingOffset(0);
                activity.offsetPrefs.setHoleSiteForce(200);
            } else {
                // 其他选项：读取已保存的配置
                JSONObject json = JSON.parseObject(AppSettings.selectedItems.get(which - 1));
                activity.offsetPrefs.setXHolePositionTension(json.getInteger("x_hole_position_tension"));
                activity.offsetPrefs.setYHolePositionTension(json.getInteger("y_hole_position_tension"));
                activity.offsetPrefs.setAYOffset(json.getInteger("a_y_offset"));
                activity.offsetPrefs.setBYOffset(json.getInteger("b_y_offset"));
                activity.offsetPrefs.setXClampingOffset(json.getInteger("x_clamping_offset"));
                activity.offsetPrefs.setYClampingOffset(json.getInteger("y_clamping_offset"));
                activity.offsetPrefs.setHoleSiteForce(json.getInteger("hole_site_force"));
            }

            // 更新显示的偏移量值
            activity.lastValue = String.valueOf(activity.offsetPrefs.getXHolePositionTension() / 40f);
            activity.x1Text.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetPrefs.getYHolePositionTension() / 40f);
            activity.y1Text.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetPrefs.getAYOffset() / 40f);
            activity.aYOffsetText.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetPrefs.getBYOffset() / 40f);
            activity.bYOffsetText.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetPrefs.getXClampingOffset() / 40f);
            activity.x2Text.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetPrefs.getYClampingOffset() / 40f);
            activity.y2Text.setText(activity.lastValue);

            // Force is shown undivided, e.g. the default 200 displays as 200.
            activity.forceText.setText("" + activity.offsetPrefs.getHoleSiteForce());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
