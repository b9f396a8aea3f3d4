/*
 * List choice callback that records the chosen cut size and opens the cutting screen for cutInfo.
 * Film type 2 or 3 on page 100 or 114 goes to BackFilmCuttingActivity; every other case goes to
 * OtherFilmCuttingActivity.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.ModelListViewActivity;
import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import app.ui.dialog.ListChoiceDialog;
import app.plot.AppSettings;

import java.util.List;

public class ModelSelectListener2 implements ListChoiceDialog.ListCallback {
    public final ModelListViewActivity activity;
    public final MembraneDataCutInfo cutInfo;
    public final Activity context;

    public ModelSelectListener2(ModelListViewActivity activity, MembraneDataCutInfo cutInfo, Activity context) {
        this.activity = activity;
        this.cutInfo = cutInfo;
        this.context = context;
    }

    @Override
    public void onConfirm(List<String> options, int itemCount) {
        // An index of -1 means no choice was made, and then nothing is stored or opened.
        if(itemCount != -1) {
            // The size check runs before cutSizeIndex is stored, so it sees the previous stored
            // value.
            ModelListViewActivity.checkCutSize(activity, itemCount, cutInfo);
            AppSettings.getInstance().cutSizeIndex = itemCount;
            if (AppSettings.getInstance().filmType == 2 || AppSettings.getInstance().filmType == 3) {
                // Both conditions must hold: filmType 3 with pageIndex 114 opens the back-film
                // screen, while filmType 3 with pageIndex 101 falls through to the other screen.
                if (AppSettings.getInstance().pageIndex == 100 || AppSettings.getInstance().pageIndex == 114) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(context, BackFilmCuttingActivity.class);
                    // Both screens receive cutInfo as a Serializable under the key
                    // "MEMBRANE_CUT_DATA". The intent is built with context but started by
                    // activity.
                    bundle.putSerializable("MEMBRANE_CUT_DATA", cutInfo);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return;
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, OtherFilmCuttingActivity.class);
            bundle.putSerializable("MEMBRANE_CUT_DATA", cutInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {

    }
}
