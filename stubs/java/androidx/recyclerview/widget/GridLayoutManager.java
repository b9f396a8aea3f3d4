package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx.recyclerview's GridLayoutManager (the AAR can't be linked here).
 * Gives {@link RecyclerView} the number of columns it lays the items out in, row by row.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
