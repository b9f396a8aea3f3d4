package app.ui.listener;

import com.ixderex.pt4cut.BrandImageActivity;
import com.ixderex.view.SideBar;

/**
 * Keeps the activity for the side bar callback; it declares no methods of its own.
 */
public class BrandSideBarListener implements SideBar.LetterListener {
    public final BrandImageActivity activity;

    public BrandSideBarListener(BrandImageActivity activity) {
        this.activity = activity;
    }
}
