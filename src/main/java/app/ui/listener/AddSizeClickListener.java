/*
 * Handles the confirm button of the size-entry dialog: it closes the dialog, reads width and
 * length, and when both are non-empty appends a map with wSize and lSize to the shared AppSettings
 * record list, saves that list through the activity, and adds a matching display row. The list
 * view is then rebound with a new adapter and item listener so that a tap opens the delete dialog
 * for that row. sizeList and recordMaps must stay index-aligned for a later delete to remove the
 * matching entry.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.util.TextHelper;
import ui.adapter.PhoneNameAdapter;
import app.ui.dialog.EnterSizeDialog;
import app.plot.AppSettings;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.SizeSetActivity;

import java.util.HashMap;

/** 添加尺码监听器 */
public class AddSizeClickListener implements View.OnClickListener {

    /** 所属窗体引用 */
    public final SizeSetActivity activity;
    /** 所属对话框引用 */
    public final EnterSizeDialog dialog;
    /** 宽度输入 */
    public final EditText widthInput;
    /** 长度输入 */
    public final EditText lengthInput;

    public AddSizeClickListener(SizeSetActivity activity, EnterSizeDialog dialog, EditText widthInput, EditText lengthInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.widthInput = widthInput;
        this.lengthInput = lengthInput;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed and the keyboard hidden before validation, so empty input only
        // shows a toast and the user must reopen the dialog to try again.
        dialog.dismiss();
        activity.helper.hideSoftInput();
        String width = TextHelper.textOf(widthInput);
        String length = TextHelper.textOf(lengthInput);
        if (null != width && width.length() > 0 && null != length && length.length() > 0) {
            HashMap<String, String> recordMap = new HashMap<>();
            recordMap.put("wSize", width);
            recordMap.put("lSize", length);
            AppSettings.getInstance().recordMaps.add(recordMap);
            activity.saveCustomSizes(AppSettings.getInstance().recordMaps);
            // Width 50 and length 100 give the row text "W:50 L:100 mm".
            activity.sizeList.add(TextHelper.newBuilder("W:").append(width).append(" L:").append(length).append(" mm").toString());
            activity.adapter = new PhoneNameAdapter(activity.getApplicationContext(), activity.sizeList);
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    SizeSetActivity.showDeleteDialog(activity, (activity.sizeList.get(position)), position);
                }
            });
        } else {
            activity.helper.showToast(activity.getString(R.string.tip_input_empty));
        }
    }
}
