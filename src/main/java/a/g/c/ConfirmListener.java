/*
 * Handles the two buttons of a confirm dialog on the foil-cutting screen. Both buttons dismiss the
 * dialog first. Confirm passes the screen's own launch extra on to the PLT editor. Cancel works
 * only through the activity's public fields and DeviceStatus statics, in this order: swap the plot
 * view back to the image view, recompute the size labels, drop the edited plot file and its list
 * entry, persist the remaining list, and reload the catalogue image. The listener keeps no state
 * of its own, so one instance serves any number of presses.
 */
package a.g.c;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixderex.pt4cut.PltEditActivity;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.TearingFoilCuttingActivity;

import app.core.util.DeviceStatus;
import app.ui.dialog.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * The "modified model" dialog of TearingFoilCuttingActivity (its twin of OtherFilm's modify
 * dialog): onConfirm opens the PLT editor on the model this screen was started with; onCancel
 * clears the edited copy (file and modified_info entry) and shows the catalogue model again.
 */
public class ConfirmListener implements ConfirmDialog.ConfirmCallback {
    /**
     * Screen whose public fields onCancel rewrites; set once by the constructor and never
     * replaced.
     */
    public final TearingFoilCuttingActivity activity;
    public final ConfirmDialog dialog;

    public ConfirmListener(TearingFoilCuttingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        Intent intent = new Intent(activity, PltEditActivity.class);
        // The extra is read from this screen's launch intent, so the editor receives the same
        // MEMBRANE_CUT_DATA this screen was started with; when that extra is absent the editor
        // gets the key with a null value.
        intent.putExtra("MEMBRANE_CUT_DATA", activity.getIntent().getSerializableExtra("MEMBRANE_CUT_DATA"));
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // Cleared before the views swap, so the screen no longer treats the plot view as the model
        // on show.
        activity.isUploadedModel = false;
        activity.itemImage.setVisibility(View.VISIBLE);
        activity.pltView.setVisibility(View.GONE);
        // Back to the catalogue size: 40 units per mm; no size (or 176 x 176) clears the labels.
        String x = DeviceStatus.sizeX, y = DeviceStatus.sizeY;
        // Sizes and labels are reset before the check, so every path that skips or fails the parse
        // ends with 0 and empty labels, never the edited model's size.
        activity.widthPx = 0;
        activity.heightPx = 0;
        activity.xTextView.setText("");
        activity.yTextView.setText("");
        // Example: sizeX "20" and sizeY "35.5" give widthPx 800 and heightPx 1420, with labels "20
        // mm" and "35.5 mm". The literal text "null" in either value, or the exact pair
        // "176"/"176", is handled like having no size.
        if (x != null && y != null && !x.equals("null") && !y.equals("null") && !(x.equals("176") && y.equals("176"))) {
            try {
                activity.widthPx = Double.parseDouble(x) * 40;
                activity.heightPx = Double.parseDouble(y) * 40;
                activity.xTextView.setText(x + " mm");
                activity.yTextView.setText(y + " mm");
            } catch (NumberFormatException e) {
                activity.widthPx = 0;
                activity.heightPx = 0;
            }
        }
        // A null pltPath means there is no edited file to remove. When there is one, its file is
        // deleted if present and the DeviceStatus.fileMore entry is taken out of skippedItems, so
        // it is not written back below.
        if (activity.pltPath != null) {
            File file = new File(activity.pltPath);
            if (file.exists()) {
                file.delete();
            }
            if (DeviceStatus.skippedItems != null) {
                DeviceStatus.skippedItems.remove(DeviceStatus.fileMore);
            }
        }
        // The remaining entries replace modified_info in filesDirPath, one per line with CRLF
        // endings, in UTF-8; an IOException is only logged. A null or empty list removes the file
        // through machineLink instead.
        if (DeviceStatus.skippedItems != null && DeviceStatus.skippedItems.size() > 0) {
            try (OutputStreamWriter out = new OutputStreamWriter(
                    new FileOutputStream(new File(activity.filesDirPath, "modified_info")), "UTF-8")) {
                for (String item : DeviceStatus.skippedItems) {
                    out.write(item);
                    out.write("\r\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            activity.machineLink.deleteFile(activity.filesDirPath, "modified_info");
        }
        // Loads DeviceStatus.imageUrl into the image view through the application context,
        // centre-cropped, with no_preview2 shown until it arrives.
        Glide.with(activity.appContext).load(DeviceStatus.imageUrl)
                .apply(((RequestOptions) new RequestOptions().placeholder(R.mipmap.no_preview2)).centerCrop())
                .into(activity.itemImage);
    }
}
