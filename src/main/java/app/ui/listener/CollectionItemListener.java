/*
 * Size-selection callback bound to a CollectionActivity; it keeps only that activity and adds no
 * methods of its own.
 */
package app.ui.listener;

import com.ixderex.pt4cut.CollectionActivity;

import app.plot.CutSizeTouchListener;

/**
 * CollectionActivity 的尺寸选择回调
 */
public class CollectionItemListener implements CutSizeTouchListener.SizeSelectionCallback {

    public final CollectionActivity activity;

    public CollectionItemListener(CollectionActivity activity) {
        this.activity = activity;
    }
}
