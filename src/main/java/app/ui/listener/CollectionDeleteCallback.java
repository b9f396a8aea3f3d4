/*
 * Handles the answer to a delete prompt on the collection screen; the cancel action, not confirm,
 * carries out the deletion. It drops the entry at the given position from the activity's full
 * list, from the shared pendingItems list and from the displayed list. It then rewrites the
 * "collection" file from pendingItems, or deletes the file once that list is empty, and refreshes
 * the adapter.
 */
package app.ui.listener;

import app.ui.dialog.ConfirmDialog;

import app.plot.AppSettings;

import com.ixderex.pt4cut.CollectionActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 收藏删除提示回调
 */
public class CollectionDeleteCallback implements ConfirmDialog.ConfirmCallback {

    public final CollectionActivity activity;
    public final ConfirmDialog dialog;
    public final int position;

    public CollectionDeleteCallback(CollectionActivity activity, ConfirmDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Confirm only closes the dialog and leaves every list and file unchanged.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();

        // Entries are matched by their toString text and only the first match is removed, so
        // duplicates lose one copy per deletion.
        if (activity.allInfos.size() > 0) {
            for (int i = 0; i < activity.allInfos.size(); i++) {
                if (activity.allInfos.get(i).toString().equals(activity.selectedInfos.get(position).toString())) {
                    activity.allInfos.remove(i);
                    break;
                }
            }
        }

        String item = activity.selectedInfos.get(position).toString();

        // 从收藏记录中移除
        if (AppSettings.getInstance().pendingItems.size() > 0) {
            for (int i = 0; i < AppSettings.getInstance().pendingItems.size(); i++) {
                if (item.equals(AppSettings.getInstance().pendingItems.get(i))) {
                    AppSettings.getInstance().pendingItems.remove(i);
                    break;
                }
            }
        }

        FileOutputStream fos = null;
        OutputStreamWriter out = null;

        // The file holds one pendingItems entry per line in UTF-8 with CRLF endings, and it is
        // rewritten in full on each deletion.
        if (AppSettings.getInstance().pendingItems != null && AppSettings.getInstance().pendingItems.size() > 0) {
            try {
                //创建保存输出流对象
                File file = new File(activity.filesPath, "collection");
                //存在先删除
                if (file.exists()) {
                    file.delete();
                }

                fos = new FileOutputStream(file);
                out = new OutputStreamWriter(fos, "UTF-8");

                for (int i = 0; i < AppSettings.getInstance().pendingItems.size(); i++) {
                    out.write(AppSettings.getInstance().pendingItems.get(i));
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
            activity.helper.deleteFile(activity.filesPath, "collection");
        }

        // The displayed entry is removed last because the steps above still read it through
        // position.
        activity.selectedInfos.remove(position);
        activity.adapter.notifyDataSetChanged();
    }
}
