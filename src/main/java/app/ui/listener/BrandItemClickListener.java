/*
 * Handles a tap on a brand grid cell. It reads the cell's ItemText label and finds the first index
 * whose name or English name equals that text. It copies that index's name, English name and id
 * into the activity and calls openBrand. The activity's lists brandNames, brandEnNames and
 * brandIds are read in parallel at the same index, and its itemClicking flag lets only one tap
 * through.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixderex.pt4cut.BrandImageActivity;
import com.ixderex.pt4cut.R;

public class BrandItemClickListener implements AdapterView.OnItemClickListener {
    public final BrandImageActivity activity;

    public BrandItemClickListener(BrandImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is set here and never cleared in this class, so later taps do nothing until the
        // activity resets it.
        if (!activity.itemClicking) {
            activity.itemClicking = true;

            TextView textView = (TextView) view.findViewById(R.id.ItemText);
            String text = textView.getText().toString().trim();
            // A null or empty list, or name lists of unequal length, skip the lookup. brandIds is
            // read at the same index, so it must be at least as long as brandNames.
            if (activity.brandNames != null && activity.brandNames.size() > 0 && activity.brandNames.size() == activity.brandEnNames.size()) {

                for (int i = 0; i < activity.brandNames.size(); i++) {
                    if (activity.brandNames.get(i).equals(text) || activity.brandEnNames.get(i).equals(text)) {
                        activity.brandName = activity.brandNames.get(i);
                        activity.brandEnName = activity.brandEnNames.get(i);
                        activity.brandId = activity.brandIds.get(i).intValue();
                        activity.openBrand(activity.brandName, activity.brandEnName, activity.brandId);
                        break;
                    }
                }
            }
        }
    }
}
