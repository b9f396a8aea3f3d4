package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.BrandImageActivity;

/**
 * Dialog click listener that takes no action.
 */
public class BrandImageNoopClickListener implements DialogInterface.OnClickListener {

    /**
     * The activity argument is accepted but not kept, so the listener holds no reference to it.
     */
    public BrandImageNoopClickListener(BrandImageActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation needed
    }
}
