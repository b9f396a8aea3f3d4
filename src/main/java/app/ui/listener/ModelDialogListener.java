/*
 * Handles the two buttons of the modify dialog by changing the back-film screen's state directly.
 * It reads and writes the activity's pltMode, view visibility, scaled size and size labels, and
 * the shared AppSettings list of edited items, which it rewrites to modified_info in filesDirPath.
 * Both actions dismiss the dialog before doing anything else.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.PltEditActivity;
import com.ixderex.pt4cut.R;

import app.plot.AppSettings;
import app.ui.dialog.ModifyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Callback of BackFilmCuttingActivity's "modified model" dialog (the back-film twin of
 * CuttingDialogCallback): modify opens the PLT editor on this model; clear deletes the edited
 * copy, drops it from the modified_info list and shows the catalogue model again.
 */
public class ModelDialogListener implements ModifyDialog.ModifyCallback {
    public final BackFilmCuttingActivity activity;
    public final ModifyDialog dialog;

    public ModelDialogListener(BackFilmCuttingActivity activity, ModifyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onModify() {
        dialog.dismiss();
        Intent intent = new Intent(activity, PltEditActivity.class);
        // The editor gets whatever membraneCutData holds on the activity at this point.
        intent.putExtra("MEMBRANE_CUT_DATA", activity.membraneCutData);
        activity.startActivity(intent);
    }

    @Override
    public void onClear() {
        dialog.dismiss();
        // Leaving PLT mode swaps the views: the catalogue image is shown and the PLT preview
        // hidden.
        activity.pltMode = false;
        activity.itemImage.setVisibility(View.VISIBLE);
        activity.pltView.setVisibility(View.GONE);
        // Back to the catalogue size: 40 units per mm; no size (or 176 x 176) clears the labels.
        String x = AppSettings.sizeX, y = AppSettings.sizeY;
        // A null reference and the text "null" both count as no size. For example sizeX "50" and
        // sizeY "30" give scaledX 2000, scaledY 1200 and the labels "50 mm" and "30 mm".
        if (x != null && y != null && !x.equals("null") && !y.equals("null") && !(x.equals("176") && y.equals("176"))) {
            try {
                activity.scaledX = Double.parseDouble(x) * 40;
                activity.scaledY = Double.parseDouble(y) * 40;
                activity.xText.setText(x + " mm");
                activity.yText.setText(y + " mm");
            } catch (NumberFormatException e) {
                // A size that cannot be parsed zeroes the scale but leaves the labels with their
                // previous text.
                activity.scaledX = 0;
                activity.scaledY = 0;
            }
        } else {
            activity.scaledX = 0;
            activity.scaledY = 0;
            activity.xText.setText("");
            activity.yText.setText("");
        }
        // The edited copy's file and its AppSettings.fileMore entry are removed only when
        // pltFilePath is set.
        if (activity.pltFilePath != null) {
            File file = new File(activity.pltFilePath);
            if (file.exists()) {
                file.delete();
            }
            if (AppSettings.skippedItems != null) {
                AppSettings.skippedItems.remove(AppSettings.fileMore);
            }
        }
        // The remaining entries are written one per line with CRLF endings, replacing the previous
        // file; with no entries left the file is deleted instead.
        if (AppSettings.skippedItems != null && AppSettings.skippedItems.size() > 0) {
            // try-with-resources closes the writer even when a write fails; the failure is only
            // printed and the image reload below still runs.
            try (OutputStreamWriter out = new OutputStreamWriter(
                    new FileOutputStream(new File(activity.filesDirPath, "modified_info")), "UTF-8")) {
                for (String item : AppSettings.skippedItems) {
                    out.write(item);
                    out.write("\r\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            activity.commandSender.deleteFile(activity.filesDirPath, "modified_info");
        }
        // Glide reloads the catalogue image into itemImage with centre crop, showing the
        // no_preview2 placeholder while it loads.
        Glide.with(activity.appContext).load(AppSettings.imageUrl)
                .apply(((RequestOptions) new RequestOptions().placeholder(R.mipmap.no_preview2)).centerCrop())
                .into(activity.itemImage);
    }
}
