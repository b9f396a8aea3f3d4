package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.HoleSiteAdjustActivity;

import app.plot.PlotSettings;

/**
 * Applies a hole site preset chosen from a dialog: item 0 is the built-in default, item n reads
 * saved entry n-1.
 */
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
                activity.offsetStore.setXHolePositionTension(-16);
                activity.offsetStore.setYHolePositionTension(0);
                activity.offsetStore.setAYOffset(20);
                activity.offsetStore.setBYOffset(12);
                activity.offsetStore.setXClampingOffset(-4);
                activity.offsetStore.setYClampingOffset(0);
                activity.offsetStore.setHoleSiteForce(200);
            } else {
                // 其他选项：读取已保存的配置
                JSONObject json = JSON.parseObject(PlotSettings.selectedItems.get(which - 1));
                activity.offsetStore.setXHolePositionTension(json.getInteger("x_hole_position_tension"));
                activity.offsetStore.setYHolePositionTension(json.getInteger("y_hole_position_tension"));
                activity.offsetStore.setAYOffset(json.getInteger("a_y_offset"));
                activity.offsetStore.setBYOffset(json.getInteger("b_y_offset"));
                activity.offsetStore.setXClampingOffset(json.getInteger("x_clamping_offset"));
                activity.offsetStore.setYClampingOffset(json.getInteger("y_clamping_offset"));
                activity.offsetStore.setHoleSiteForce(json.getInteger("hole_site_force"));
            }

            // 更新显示的偏移量值
            activity.lastValue = String.valueOf(activity.offsetStore.getXHolePositionTension() / 40f);
            activity.x1Text.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetStore.getYHolePositionTension() / 40f);
            activity.y1Text.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetStore.getAYOffset() / 40f);
            activity.aYOffsetText.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetStore.getBYOffset() / 40f);
            activity.bYOffsetText.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetStore.getXClampingOffset() / 40f);
            activity.x2Text.setText(activity.lastValue);

            activity.lastValue = String.valueOf(activity.offsetStore.getYClampingOffset() / 40f);
            activity.y2Text.setText(activity.lastValue);

            activity.forceText.setText("" + activity.offsetStore.getHoleSiteForce());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
