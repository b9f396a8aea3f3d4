/*
 * Opens the picture screen for a tapped type name and finishes the name screen. The tapped
 * position indexes three lists: activity.ids, activity.englishNames and the names list given here.
 * These lists must share one order. Their entries are packed into a ModelDataInfo and passed as a
 * serializable extra, with IS_BACK_MAIN_POSITION set to false.
 */
package app.ui.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixderex.data.ModelDataInfo;
import com.ixderex.pt4cut.CustomTypeNameActivity;
import com.ixderex.pt4cut.CustomTypePictureActivity;

import java.util.ArrayList;

public class TypeNameItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomTypeNameActivity activity;
    public final ArrayList list;

    public TypeNameItemClickListener(CustomTypeNameActivity customTypeNameActivity, ArrayList names) {
        this.activity = customTypeNameActivity;
        this.list = names;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        ModelDataInfo modelDataInfo = new ModelDataInfo();
        // An index past the end of ids, englishNames or list throws here, before any intent is
        // built.
        modelDataInfo.setId(this.activity.ids.get(i).intValue());
        modelDataInfo.setEn_name(this.activity.englishNames.get(i));
        modelDataInfo.setName((String) this.list.get(i));
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this.activity, CustomTypePictureActivity.class);
        bundle.putBoolean("IS_BACK_MAIN_POSITION", false);
        bundle.putSerializable("MODEL_DATA_INFO", modelDataInfo);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        // finish runs after startActivity, so pressing back on the picture screen does not return
        // here.
        this.activity.finish();
    }
}
