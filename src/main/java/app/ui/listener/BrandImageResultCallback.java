/*
 * Handles the cut-size choice from a ListChoiceDialog. On a selection it runs
 * BrandImageActivity.checkCutSize and records the index in AppSettings. It then opens either
 * BackFilmCuttingActivity or OtherFilmCuttingActivity, passing the selected product under the
 * extra key MEMBRANE_CUT_DATA. Cancelling does nothing.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.BrandImageActivity;
import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import java.util.List;

import app.plot.AppSettings;
import app.ui.dialog.ListChoiceDialog;

/**
 * Callback for the list choice dialog of BrandImageActivity
 */
public class BrandImageResultCallback implements ListChoiceDialog.ListCallback  {

    @Override
    public void onCancel() {
    }

    /** MembraneDataCutInfo object representing selected product. */
    public final MembraneDataCutInfo info;

    public final BrandImageActivity activity;
    /** Activity used as the context of the launched intent. */
    public final Activity launcher;

    /**
     * launcher only serves as the Intent's context; activity is the one that starts it.
     */
    public BrandImageResultCallback(BrandImageActivity activity, MembraneDataCutInfo info, Activity launcher){
        this.activity = activity;
        this.info = info;
        this.launcher = launcher;
    }

    @Override
    public void onConfirm(List<String> titles, int which) {
        // A which of -1 skips the size check, the stored index and the launch.
        if (which != -1) {
            BrandImageActivity.checkCutSize(activity, which, info);
            AppSettings.getInstance().cutSizeIndex = which;
            // Back film needs filmType 2 or 3 and a pageIndex of 100 or the char 'r' (114). For
            // example, filmType 3 with pageIndex 100 opens BackFilmCuttingActivity, while filmType
            // 1 always goes to OtherFilmCuttingActivity.
            if ((AppSettings.getInstance().filmType == 2
                    || AppSettings.getInstance().filmType == 3)
                    && (AppSettings.getInstance().pageIndex == 100
                    || AppSettings.getInstance().pageIndex == 'r')) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(launcher, BackFilmCuttingActivity.class);
                bundle.putSerializable("MEMBRANE_CUT_DATA", info);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(launcher, OtherFilmCuttingActivity.class);
                bundle.putSerializable("MEMBRANE_CUT_DATA", info);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
