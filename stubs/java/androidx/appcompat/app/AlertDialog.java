package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for androidx.appcompat's AlertDialog (the AAR's resources can't be linked here).
 * Hands on to android.app.AlertDialog: the dialog is a framework AlertDialog, and the Builder
 * passes the title, custom view, list items and buttons on to it.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Collects the parts of an alert dialog and makes the dialog from them. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private View view;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** A list of items; a tap calls the listener with the item's index and closes the dialog. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            // The dialog is a framework one, so it uses the platform's alert layout and theme
            // rather than the AppCompat alert layout that the library inflates.
            final AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.select_dialog_item, items));
                list.setOnItemClickListener((parent, itemView, position, id) -> {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
