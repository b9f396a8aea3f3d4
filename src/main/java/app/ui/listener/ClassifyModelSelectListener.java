/*
 * Handles the model picked in a list dialog shown from ClassifyModelShowActivity. It runs the
 * model size check, records the chosen index in the shared AppSettings, and opens a cutting screen
 * carrying the MembraneDataCutInfo as the "MEMBRANE_CUT_DATA" extra. BackFilmCuttingActivity is
 * opened only when filmType is 2 or 3 and the info's select type is 100 or 114; every other
 * combination goes to OtherFilmCuttingActivity.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.ClassifyModelShowActivity;
import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import java.util.List;

import app.plot.AppSettings;
import app.ui.dialog.ListChoiceDialog;

/**
 * ClassifyModelShowActivity 的型号选择回调
 * onConfirm 接受 selectIndex，按类型跳转到对应切割页
 */
public class ClassifyModelSelectListener implements ListChoiceDialog.ListCallback {

    public final ClassifyModelShowActivity activity;
    public final MembraneDataCutInfo info;
    /**
     * Context used to build the Intents, while activity is the one that starts them.
     */
    public final Activity hostActivity;

    public ClassifyModelSelectListener(ClassifyModelShowActivity activity, MembraneDataCutInfo info, Activity hostActivity) {
        this.activity = activity;
        this.info = info;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onConfirm(List<String> choices, int selectIndex) {
        // -1 means nothing was picked, so neither the settings nor the screen change.
        if (selectIndex == -1) {
            return;
        }
        ClassifyModelShowActivity.checkModelSize(activity, selectIndex, info);
        // The selected index is stored as cutSizeIndex after checkModelSize has run for it.
        AppSettings.getInstance().cutSizeIndex = selectIndex;
        if (AppSettings.getInstance().filmType == 2 ||
                AppSettings.getInstance().filmType == 3) {
            // Both conditions must hold; for example, filmType 2 with select type 101 falls
            // through to the OtherFilmCuttingActivity path below.
            if (info.getSelectType() == 100 || info.getSelectType() == 114) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(hostActivity, BackFilmCuttingActivity.class);
                bundle.putSerializable("MEMBRANE_CUT_DATA", info);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent(hostActivity, OtherFilmCuttingActivity.class);
        bundle.putSerializable("MEMBRANE_CUT_DATA", info);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
