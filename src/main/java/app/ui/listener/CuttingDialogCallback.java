/*
 * Handles the two actions of the modify dialog on the cutting screen. Modify opens PltEditActivity
 * with the current cut data. Clear discards an edited design: it restores the model picture and
 * size labels from the cut data, deletes the edited plot file and removes its path from the shared
 * skippedItems list. It then rewrites or deletes the "modified_info" file to match and reloads the
 * model preview.
 */
package app.ui.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.dialog.ModifyDialog;
import app.plot.AppSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;
import com.ixderex.pt4cut.PltEditActivity;
import com.ixderex.pt4cut.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 修改弹框回调
 */
public class CuttingDialogCallback implements ModifyDialog.ModifyCallback {

    public final OtherFilmCuttingActivity activity;
    public final ModifyDialog dialog;

    public CuttingDialogCallback(OtherFilmCuttingActivity activity, ModifyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onModify() {
        dialog.dismiss();
        // The cut data is passed as a Serializable extra under the key "MEMBRANE_CUT_DATA".
        Bundle bundle = new Bundle();
        Intent i = new Intent(activity, PltEditActivity.class);
        bundle.putSerializable("MEMBRANE_CUT_DATA", activity.membraneCutData);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    @Override
    public void onClear() {
        dialog.dismiss();
        // Marks the design as unsaved and swaps the plot view back to the model image.
        activity.isSavedDesign = false;
        activity.itemImage.setVisibility(View.VISIBLE);
        activity.pltView.setVisibility(View.GONE);

        //加载模型尺寸
        try {
            // Sizes are used only when both are present, neither is the text "null" and they are
            // not both "176"; otherwise the dots and labels are cleared. Each millimetre becomes
            // 40 dots, so "50" gives 2000.0 and the label "50 mm".
            if (activity.membraneCutData.getModelX() != null && activity.membraneCutData.getModelY() != null &&
                    !activity.membraneCutData.getModelX().equals("null") && !activity.membraneCutData.getModelY().equals("null") &&
                    !(activity.membraneCutData.getModelX().equals("176") && activity.membraneCutData.getModelY().equals("176"))) {
                activity.widthDots = Double.parseDouble(activity.membraneCutData.getModelX()) * 40;
                activity.heightDots = Double.parseDouble(activity.membraneCutData.getModelY()) * 40;

                activity.xText.setText(activity.membraneCutData.getModelX() + " mm");
                activity.yText.setText(activity.membraneCutData.getModelY() + " mm");
            } else {
                activity.widthDots = 0.0d;
                activity.heightDots = 0.0d;

                activity.xText.setText("");
                activity.yText.setText("");
            }
        } catch (Exception e) {
            // A size that cannot be parsed as a number ends up here and clears the dots and labels
            // the same way.
            activity.widthDots = 0.0d;
            activity.heightDots = 0.0d;

            activity.xText.setText("");
            activity.yText.setText("");
        }

        activity.itemImage.setVisibility(View.VISIBLE);
        activity.pltView.setVisibility(View.GONE);

        // 删除修改后的文件并更新修改记录
        try {
            // With no edited file path, the deletion and list removal are skipped, but the record
            // file below is still brought in line with skippedItems.
            if (activity.pltFilePath != null) {
                File file = new File(activity.pltFilePath);
                if (file.exists()) {
                    file.delete();
                }

                if (AppSettings.getInstance().skippedItems != null &&
                        AppSettings.getInstance().skippedItems.size() > 0) {
                    for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                        // Only the first entry equal to the path is removed.
                        if (activity.pltFilePath.equals(AppSettings.getInstance().skippedItems.get(i))) {
                            AppSettings.getInstance().skippedItems.remove(i);
                            break;
                        }
                    }
                }
            }

            if (AppSettings.getInstance().skippedItems != null &&
                    AppSettings.getInstance().skippedItems.size() > 0) {
                try {
                    File file = new File(activity.filesDir, "modified_info");
                    // Opening the stream truncates any existing file, so the file is rewritten
                    // with one remaining path per line in UTF-8 with CRLF endings.
                    FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");

                    for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                        out.write(AppSettings.getInstance().skippedItems.get(i));
                        out.write("\r\n");
                    }

                    out.flush();
                    out.close();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                activity.connection.deleteFile(activity.filesDir, "modified_info");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reloads the model picture, showing a placeholder while it loads and cropping it to fill
        // the image view.
        Glide.with(activity.appContext).load(activity.membraneCutData.getModelUrl())
                .apply(((RequestOptions) new RequestOptions().placeholder(R.mipmap.no_preview2)).centerCrop())
                .into(activity.itemImage);
    }
}
