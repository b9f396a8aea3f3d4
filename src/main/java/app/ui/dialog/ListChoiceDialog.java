/*
 * A single-choice list dialog. onCreate builds a ChoiceListAdapter over the given items, and the
 * positive button reports the list and the adapter's selectedPosition to ListCallback before
 * dismissing. The negative button reports onCancel and dismisses. Touching outside also cancels,
 * without calling the callback. The views and the adapter exist only after onCreate, which runs
 * when the dialog is first shown or created.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ui.adapter.ChoiceListAdapter;

import com.ixderex.pt4cut.R;

import java.util.List;

public class ListChoiceDialog extends Dialog {

    public TextView titleView;

    public ListView listView;

    public Button negativeButton, positiveButton;

    public List<String> items;
    public ChoiceListAdapter adapter;
    public ListCallback callback;
    public ListChoiceDialog(Context context, List<String> items) {
        super(context, R.style.CustomDialog);
        this.items = items;
    }

    /**
     * Has no effect until onCreate has run, because titleView is null before then. An empty text
     * also leaves the title as the layout has it.
     */
    public ListChoiceDialog setTitle(String text) {
        if (titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.dialog_title);
        listView = findViewById(R.id.dialog_list);
        negativeButton = findViewById(R.id.btn_negative);
        positiveButton = findViewById(R.id.btn_positive);

        adapter = new ChoiceListAdapter(getContext(), items);
        listView.setAdapter(adapter);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null)callback.onCancel();
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same items list the dialog was built with, plus whatever index the
                // adapter currently holds as selected.
                if(callback!=null)callback.onConfirm(items, adapter.selectedPosition);
                dismiss();
            }
        });
    }

    /**
     * Like setTitle, this is ignored before onCreate because adapter is still null. After that it
     * sets the highlighted row and redraws the list.
     */
    public ListChoiceDialog setSelection(int position) {
        if (adapter != null) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public interface ListCallback {
        void onConfirm(List<String> items,int index);
        void onCancel();
    }
}
