/*
 * Confirm-dialog callback for the account tab's clear-cache row. Confirming only closes the
 * dialog. Cancelling closes it, shows a progress dialog and starts a thread, stored in the
 * fragment's clearCacheThread, that clears Glide's caches and the external
 * image_manager_disk_cache folder. That thread waits three seconds, closes the progress dialog,
 * then starts ClassifyActivity and finishes the current activity. progressDialog, clearCacheThread
 * and cacheManager belong to MeFragment, whose onDestroy also dismisses that dialog and interrupts
 * that thread.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bumptech.glide.Glide;
import app.base.common.util.NetUtil;
import app.plot.CacheManager;
import app.plot.ClearCacheTask;
import app.ui.dialog.ConfirmDialog;

import com.ixderex.pt4cut.ClassifyActivity;
import com.ixderex.pt4cut.R;

public class ClearCacheListener implements ConfirmDialog.ConfirmCallback {

    public final MeFragment fragment;
    public final ConfirmDialog dialog;

    public ClearCacheListener(MeFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        fragment.progressDialog = NetUtil.createProgressDialog(fragment.getActivity(), fragment.getString(R.string.clear_cache) + "...", true);
        fragment.progressDialog.show();
        fragment.clearCacheThread = new Thread(new Runnable() {

            public void run() {
                CacheManager cacheManager = fragment.cacheManager;
                Context context = fragment.getActivity();
                try {
                    // Chooses where disk clearing runs. On the main thread it is handed to a new
                    // thread running ClearCacheTask; on any other thread Glide's disk cache is
                    // cleared directly here.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        (new Thread(new ClearCacheTask(cacheManager, context))).start();
                    } else {
                        Glide.get(context).clearDiskCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Glide's memory cache is only cleared when this check finds the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Glide.get(context).clearMemory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String cachePath = context.getExternalCacheDir() + "/image_manager_disk_cache";
                // Also removes the files under the external cache directory's
                // image_manager_disk_cache folder through the fragment's CacheManager.
                cacheManager.clearDirectory(cachePath, true);

                // Keep the progress dialog up for a moment before restarting the screen
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }

                // Drops the fragment's reference so MeFragment.onDestroy finds no thread to
                // interrupt. By this point the sleep is over, so the interrupt only sets the flag.
                if (fragment.clearCacheThread != null) {
                    fragment.clearCacheThread.interrupt();
                    fragment.clearCacheThread = null;
                }

                Bundle bundle = new Bundle();
                // ClassifyActivity receives the extra id set to 2 in its bundle.
                bundle.putInt("id", 2);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(fragment.getActivity(), ClassifyActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }
        });
        fragment.clearCacheThread.start();
    }
}
