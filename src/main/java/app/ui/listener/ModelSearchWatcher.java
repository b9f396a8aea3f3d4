/*
 * Filters ModelListViewActivity's visible model list as the search text changes. The activity
 * keeps full parallel lists (modelNames, modelEnNames, modelIds, modelImgs and, in search mode,
 * modelBrandIds) and shown lists that this watcher replaces with fresh ones before calling
 * refreshList. Deleting from the start of the text restores the full list; any non-empty text is
 * then filtered, and because afterTextChanged runs after onTextChanged, the filter decides what
 * stays shown.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.ModelListViewActivity;

import java.util.ArrayList;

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
        // Rebuild the full list when leading characters are deleted
        if (start == 0 && before >= 1 && count == 0) {
            // The check means a deletion starting at index 0 with nothing typed in its place, such
            // as clearing the field. E.g. deleting the first character of "ab" qualifies and
            // leaves "b", which afterTextChanged then filters on.
            this.activity.showNames = new ArrayList<>();
            this.activity.showEnNames = new ArrayList<>();
            this.activity.showIds = new ArrayList<>();
            this.activity.showImgs = new ArrayList<>();
            this.activity.showEnNames.clear();
            this.activity.showNames.clear();
            this.activity.showIds.clear();
            this.activity.showImgs.clear();
            if (this.activity.bFlagSearch) {
                this.activity.showBrandIds = new ArrayList<>();
                this.activity.showBrandIds.clear();
            }
            // Every model list is read at the same index, so each must hold at least as many
            // entries as modelNames.
            for (int index = 0; index < this.activity.modelNames.size(); index++) {
                if (this.activity.bFlagSearch) {
                    this.activity.showBrandIds.add(this.activity.modelBrandIds.get(index));
                }
                this.activity.showImgs.add(this.activity.modelImgs.get(index));
                this.activity.showEnNames.add(this.activity.modelEnNames.get(index));
                this.activity.showNames.add(this.activity.modelNames.get(index));
                this.activity.showIds.add(this.activity.modelIds.get(index));
            }
            // An empty model list is not redrawn here.
            if (this.activity.showNames.size() > 0) {
                this.activity.refreshList();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text or no loaded models leaves the current show lists untouched.
        if (s.toString().length() > 0 && this.activity.modelNames != null && this.activity.modelNames.size() > 0) {
            // Match the query against both names, ignoring case and whitespace
            String input = s.toString().toLowerCase().replaceAll("\\s+", "");
            this.activity.showNames = new ArrayList<>();
            this.activity.showEnNames = new ArrayList<>();
            this.activity.showIds = new ArrayList<>();
            this.activity.showImgs = new ArrayList<>();
            this.activity.showEnNames.clear();
            this.activity.showNames.clear();
            this.activity.showIds.clear();
            this.activity.showImgs.clear();
            if (this.activity.bFlagSearch) {
                this.activity.showBrandIds = new ArrayList<>();
                this.activity.showBrandIds.clear();
            }
            for (int index = 0; index < this.activity.modelNames.size(); index++) {
                String name = this.activity.modelNames.get(index).toLowerCase().replaceAll("\\s+", "");
                String enName = this.activity.modelEnNames.get(index).toLowerCase().replaceAll("\\s+", "");
                // Either name matching keeps the row, e.g. the query "A 1" becomes "a1" and
                // matches "Model A1". Kept rows stay in their original order.
                if (name.contains(input) || enName.contains(input)) {
                    if (this.activity.bFlagSearch) {
                        this.activity.showBrandIds.add(this.activity.modelBrandIds.get(index));
                    }
                    this.activity.showImgs.add(this.activity.modelImgs.get(index));
                    this.activity.showEnNames.add(this.activity.modelEnNames.get(index));
                    this.activity.showNames.add(this.activity.modelNames.get(index));
                    this.activity.showIds.add(this.activity.modelIds.get(index));
                }
            }
            // refreshList runs even when nothing matched, so the list can be shown empty.
            this.activity.refreshList();
        }
    }
}
