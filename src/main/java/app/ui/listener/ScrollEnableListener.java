/*
 * Turns the host's refreshLayout on only while the list's first visible item is position 0, and
 * off once the list scrolls away from the top.
 */
package app.ui.listener;

import android.widget.AbsListView;

public class ScrollEnableListener implements AbsListView.OnScrollListener {
    public final CategoryFragment host;

    public ScrollEnableListener(CategoryFragment host) {
        this.host=host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            host.refreshLayout.setEnabled(true);
        } else {
            host.refreshLayout.setEnabled(false);
        }
    }
}
