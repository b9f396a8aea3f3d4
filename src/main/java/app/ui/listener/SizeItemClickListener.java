/*
 * Routes a tap on a list row to SizeSetActivity.showDeleteDialog, passing the size at that
 * position and the position itself.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ixderex.pt4cut.SizeSetActivity;

public class SizeItemClickListener implements AdapterView.OnItemClickListener {

    public final SizeSetActivity activity;

    public SizeItemClickListener(SizeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // # 弹出删除对话框
        SizeSetActivity.showDeleteDialog(activity, activity.sizeList.get(i), i);

    }
}
