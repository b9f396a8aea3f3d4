package app.ui.listener;

import com.ixderex.pt4cut.BrandImageActivity;
import com.ixderex.view.SideBar;

/**
 * Side bar callback of the brand screen.
 */
public class BrandSideBarListener implements SideBar.LetterListener {
    public final BrandImageActivity activity;

    public BrandSideBarListener(BrandImageActivity activity) {
        this.activity = activity;
    }

    /** Scrolls the brand grid to the first brand under the touched initial (after the header rows). */
    @Override
    public void onTouchingLetterChanged(String letter) {
        if (activity.brandItems == null) return;
        for (int i = 0; i < activity.brandItems.size(); i++) {
            if (letter.equals(activity.brandItems.get(i).second)) {
                activity.gridView.setSelection(activity.gridView.getHeaderViewCount() * activity.gridView.columns() + i);
                return;
            }
        }
    }
}
