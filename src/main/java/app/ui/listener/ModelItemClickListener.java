/*
 * Opens ClassifyModelShowActivity for the model tapped in ModelListViewActivity's list. The tapped
 * position indexes the activity's parallel show lists, which supply the model id, both model names
 * and, in search mode, the brand id. The brand names are cut out of the bracketed part of the
 * model names and sent as extras along with them.
 */
package app.ui.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.plot.AppSettings;

import com.ixderex.pt4cut.ClassifyModelShowActivity;
import com.ixderex.pt4cut.ModelListViewActivity;

public class ModelItemClickListener implements AdapterView.OnItemClickListener {
    public final ModelListViewActivity activity;

    public ModelItemClickListener(ModelListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading flag blocks further taps once one has started the next screen; this listener
        // never clears it.
        if (!this.activity.loading) {
            this.activity.loading = true;
            // Brand names are taken from the text between '<' and '>'
            if (AppSettings.getInstance().isEnglish) {
                if (this.activity.showEnNames.get(position).contains("<") && this.activity.showEnNames.get(position).contains(">")) {
                    // E.g. "<BrandA> M1" yields "BrandA". When the names carry no brackets,
                    // brandName and brandEnName keep their earlier values.
                    this.activity.brandName = this.activity.showNames.get(position).substring(this.activity.showNames.get(position).indexOf("<") + 1, this.activity.showNames.get(position).indexOf(">"));
                    this.activity.brandEnName = this.activity.showEnNames.get(position).substring(this.activity.showEnNames.get(position).indexOf("<") + 1, this.activity.showEnNames.get(position).indexOf(">"));
                }
            } else if (this.activity.showNames.get(position).contains("<") && this.activity.showNames.get(position).contains(">")) {
                this.activity.brandName = this.activity.showNames.get(position).substring(this.activity.showNames.get(position).indexOf("<") + 1, this.activity.showNames.get(position).indexOf(">"));
                this.activity.brandEnName = this.activity.showEnNames.get(position).substring(this.activity.showEnNames.get(position).indexOf("<") + 1, this.activity.showEnNames.get(position).indexOf(">"));
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this.activity, ClassifyModelShowActivity.class);
            // In search mode the brand id is taken per row from showBrandIds; otherwise the
            // activity's single brandId is sent.
            if (this.activity.bFlagSearch) {
                bundle.putInt("BRAND_ID", this.activity.showBrandIds.get(position));
            } else {
                bundle.putInt("BRAND_ID", this.activity.brandId);
            }
            // The remaining extras are read at the same position, so the show lists must stay
            // index-aligned.
            bundle.putInt("MODEL_ID", this.activity.showIds.get(position));
            bundle.putString("MODEL_NAME", this.activity.showNames.get(position));
            bundle.putString("MODEL_EN_NAME", this.activity.showEnNames.get(position));
            bundle.putString("BRAND_NAME", this.activity.brandName);
            bundle.putString("BRAND_EN_NAME", this.activity.brandEnName);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
