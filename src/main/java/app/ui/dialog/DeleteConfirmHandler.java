/*
 * Handles the buttons of a confirmation dialog over a plot view. onConfirm only closes the dialog.
 * onCancel closes it, clears the edit activity's select-all state, deletes the file at the
 * activity's model path, removes that path from the shared skippedItems list, and persists the
 * list to modified_info under the activity's files directory as UTF-8 lines ending in CRLF,
 * deleting that file instead when the list is empty. Last, the activity reloads from its intent.
 */
package app.ui.dialog;

import app.plot.AppSettings;
import app.ui.listener.PltEditDrawListener;

import com.ixderex.pt4cut.PltEditActivity;
import com.ixderex.view.DrawPltView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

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

    @Override
    public void onCancel() {
        dialog.dismiss();
        // Without a listener only the dismiss happens; the cast requires the listener to be a
        // PltEditDrawListener.
        if(pltView.listener != null){
            PltEditDrawListener listener = (PltEditDrawListener) pltView.listener;

            listener.activity.allSelected = false;
            listener.activity.selectAllBox.setChecked(false);
            PltEditActivity activity = listener.activity;
            // The outer catch only prints the stack trace, so a failure while deleting or saving
            // still lets loadFromIntent run.
            try {
                if (activity.modelPath != null) {
                    File file = new File(activity.modelPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // drop the deleted file from the list of modified files
                    if (AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0) {
                        for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                            if (activity.modelPath.equals(AppSettings.getInstance().skippedItems.get(i))) {
                                AppSettings.getInstance().skippedItems.remove(i);
                                // Only the first matching entry is removed; stopping here also
                                // keeps the loop from running on over indices shifted by the
                                // removal.
                                break;
                            }
                        }
                    }
                }
                // rewrite the list file, or remove it when the list is empty
                if (AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0) {
                    try {
                        // FileOutputStream truncates the file, so its content is replaced by the
                        // list as it stands after the removal.
                        File file = new File(activity.filesDirPath, "modified_info");
                        FileOutputStream stream = new FileOutputStream(file);
                        OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
                        for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                            writer.write(AppSettings.getInstance().skippedItems.get(i));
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
                    activity.helper.deleteFile(activity.filesDirPath, "modified_info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.activity.loadFromIntent();
        }
    }
}
