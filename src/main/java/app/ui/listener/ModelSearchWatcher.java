package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.ModelListViewActivity;

import java.util.ArrayList;

/**
 * Filters the model list as the search text changes. All display lists are kept index-aligned with
 * the source lists.
 */
public class ModelSearchWatcher implements TextWatcher {
    public final ModelListViewActivity activity;

    public ModelSearchWatcher(ModelListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rebuild the full list when a single leading character is deleted
        if (start == 0 && before == 1 && count == 0) {
            // New lists are created rather than the old ones being cleared, so any adapter still
            // holding the old lists keeps its data until refreshAdapter runs.
            this.activity.displayNames = new ArrayList<>();
            this.activity.displayEnNames = new ArrayList<>();
            this.activity.displayIds = new ArrayList<>();
            this.activity.displayUrls = new ArrayList<>();
            this.activity.displayEnNames.clear();
            this.activity.displayNames.clear();
            this.activity.displayIds.clear();
            this.activity.displayUrls.clear();
            if (this.activity.searchMode) {
                this.activity.displayBrandIds = new ArrayList<>();
                this.activity.displayBrandIds.clear();
            }
            // Every source list must be at least as long as modelNames, or get(index) fails.
            for (int index = 0; index < this.activity.modelNames.size(); index++) {
                if (this.activity.searchMode) {
                    this.activity.displayBrandIds.add(this.activity.brandIds.get(index));
                }
                this.activity.displayUrls.add(this.activity.modelUrls.get(index));
                this.activity.displayEnNames.add(this.activity.modelEnNames.get(index));
                this.activity.displayNames.add(this.activity.modelNames.get(index));
                this.activity.displayIds.add(this.activity.modelIds.get(index));
            }
            // An empty source list leaves the adapter unrefreshed.
            if (this.activity.displayNames.size() > 0) {
                this.activity.refreshAdapter();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0 && this.activity.modelNames != null && this.activity.modelNames.size() > 0) {
            // Match the query against both names, ignoring case and whitespace
            String input = s.toString().toLowerCase().replaceAll("\\s+", "");
            this.activity.displayNames = new ArrayList<>();
            this.activity.displayEnNames = new ArrayList<>();
            this.activity.displayIds = new ArrayList<>();
            this.activity.displayUrls = new ArrayList<>();
            this.activity.displayEnNames.clear();
            this.activity.displayNames.clear();
            this.activity.displayIds.clear();
            this.activity.displayUrls.clear();
            if (this.activity.searchMode) {
                this.activity.displayBrandIds = new ArrayList<>();
                this.activity.displayBrandIds.clear();
            }
            for (int index = 0; index < this.activity.modelNames.size(); index++) {
                String name = this.activity.modelNames.get(index).toLowerCase().replaceAll("\\s+", "");
                String enName = this.activity.modelEnNames.get(index).toLowerCase().replaceAll("\\s+", "");
                if (name.contains(input) || enName.contains(input)) {
                    if (this.activity.searchMode) {
                        this.activity.displayBrandIds.add(this.activity.brandIds.get(index));
                    }
                    this.activity.displayUrls.add(this.activity.modelUrls.get(index));
                    this.activity.displayEnNames.add(this.activity.modelEnNames.get(index));
                    this.activity.displayNames.add(this.activity.modelNames.get(index));
                    this.activity.displayIds.add(this.activity.modelIds.get(index));
                }
            }
            // The adapter is refreshed even when nothing matches, so the view shows an empty list.
            this.activity.refreshAdapter();
        }
    }
}
