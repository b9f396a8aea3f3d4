/*
 * Handles the choice made in a list dialog on the collection screen: a confirmed index is checked
 * against the cut info, stored as the shared cut size index, and the cut info is then passed to
 * one of two cutting screens. The back-film cutting screen is chosen only for the film types and
 * select types tested below; every other combination goes to the other-film cutting screen.
 * Cancelling does nothing.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.plot.AppSettings;
import app.ui.dialog.ListChoiceDialog;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.CollectionActivity;
import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import java.util.List;

public class CollectionChoiceListener implements ListChoiceDialog.ListCallback {
    public final CollectionActivity collectionActivity;
    public final MembraneDataCutInfo info;
    public final Activity context;

    public CollectionChoiceListener(CollectionActivity collectionActivity, MembraneDataCutInfo info, Activity context) {
        this.collectionActivity = collectionActivity;
        this.info = info;
        this.context = context;
    }

    @Override
    public void onConfirm(List<String> items, int itemCount) {
        // An index of -1 means nothing was picked, so no screen is opened and the settings stay
        // unchanged.
        if(itemCount != -1){
            CollectionActivity.checkInfo(collectionActivity, itemCount, info);
            AppSettings.getInstance().cutSizeIndex = itemCount;
            if(AppSettings.getInstance().filmType == 2 || AppSettings.getInstance().filmType == 3){
                if(info.getSelectType() == 100 || info.getSelectType() == 114){
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, BackFilmCuttingActivity.class);
                    bundle.putSerializable("MEMBRANE_CUT_DATA", info);
                    intent.putExtras(bundle);
                    collectionActivity.startActivity(intent);
                    return;
                }
            }
            // Reached when the film type or select type does not match, because the matching
            // branch returns early; the info goes under the same extra key as in that branch.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, OtherFilmCuttingActivity.class);
            bundle.putSerializable("MEMBRANE_CUT_DATA", info);
            intent.putExtras(bundle);
            collectionActivity.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {

    }
}
