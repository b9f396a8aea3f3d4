package app.ui.dialog;

import app.plot.PlotSettings;
import app.ui.listener.PltEditDrawListener;

import com.ixderex.pt4cut.PltEditActivity;
import com.ixderex.view.DrawPltView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Dialog callback that deletes the plot file being edited and keeps the persisted list of modified
 * files in step with it.
 */
public class DeleteConfirmHandler implements ConfirmDialog.ConfirmCallback  {

    public final DrawPltView pltView;
    public final ConfirmDialog dialog;

    public DeleteConfirmHandler(DrawPltView pltView, ConfirmDialog dialog) {
        this.pltView = pltView;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    /**
     * The delete work runs from onCancel, not onConfirm; onConfirm only closes the dialog.
     */
    @Override
    public void onCancel() {
        dialog.dismiss();
        if(pltView.listener != null){
            // Assumes the view's listener is always a PltEditDrawListener; any other listener type
            // throws ClassCastException here.
            PltEditDrawListener listener = (PltEditDrawListener) pltView.listener;

            // Select-all is cleared before deleting so the refreshed list starts with nothing
            // checked.
            listener.activity.allSelected = false;
            listener.activity.selectAllBox.setChecked(false);
            PltEditActivity activity = listener.activity;
            try {
                if (activity.pltPath != null) {
                    File file = new File(activity.pltPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // drop the deleted file from the list of modified files
                    if (PlotSettings.getInstance().modifiedFiles != null && PlotSettings.getInstance().modifiedFiles.size() > 0) {
                        // Only the first matching path is removed; duplicates of the same path
                        // stay in the list.
                        for (int i = 0; i < PlotSettings.getInstance().modifiedFiles.size(); i++) {
                            if (activity.pltPath.equals(PlotSettings.getInstance().modifiedFiles.get(i))) {
                                PlotSettings.getInstance().modifiedFiles.remove(i);
                                break;
                            }
                        }
                    }
                }
                // rewrite the list file, or remove it when the list is empty
                if (PlotSettings.getInstance().modifiedFiles != null && PlotSettings.getInstance().modifiedFiles.size() > 0) {
                    try {
                        // Each entry is written as one line ending in CRLF, in list order.
                        File file = new File(activity.dataDir, "modified_info");
                        FileOutputStream stream = new FileOutputStream(file);
                        OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
                        for (int i = 0; i < PlotSettings.getInstance().modifiedFiles.size(); i++) {
                            writer.write(PlotSettings.getInstance().modifiedFiles.get(i));
                            writer.write("\r\n");
                        }
                        writer.flush();
                        writer.close();
                        stream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.fileHelper.deleteFile(activity.dataDir, "modified_info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.activity.refreshList();
        }
    }
}
