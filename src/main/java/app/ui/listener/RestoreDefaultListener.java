/*
 * Confirm-dialog callback for restoring defaults: onConfirm only closes the dialog, while onCancel
 * performs the reset. The reset shows a progress dialog, assigns default values to AppSettings
 * fields and saves "0" under each preference key through owner.userInfoView. It then either opens
 * ClassifyActivity directly, when neither Bluetooth nor Wi-Fi is flagged as connected, or starts a
 * ClassifyLaunchRunnable on owner.threadC. owner.progressDialog is replaced on every reset, but
 * owner.threadC is replaced only in the connected case.
 */
package app.ui.listener;

import android.content.Intent;
import android.os.Bundle;

import app.ui.dialog.ConfirmDialog;
import app.plot.AppSettings;

import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.ClassifyActivity;
import com.ixderex.pt4cut.R;

/**
 * 恢复默认设置确认监听器
 *
 * <p>本监听器处理恢复默认设置对话框的两个回调：
 * <ul>
 *     <li>onConfirm：关闭确认对话框</li>
 *     <li>onCancel：
 *         <ul>
 *             <li>关闭确认对话框</li>
 *             <li>显示进度对话框（"恢复默认设置"）</li>
 *             <li>重置绘图设置到默认值</li>
 *             <li>重置用户偏好设置</li>
 *             <li>根据状态跳转到分类页面或启动线程</li>
 *         </ul>
 *     </li>
 * </ul></p>
 *
 * @see MeFragment#threadC
 * @see MeFragment#progressDialog
 */
public class RestoreDefaultListener implements ConfirmDialog.ConfirmCallback {
    /**
     * 恢复默认设置的拥有者MeFragment
     */
    public final MeFragment owner;
    
    /**
     * 关联的确认对话框
     */
    public final ConfirmDialog dialog;

    /**
     * 构造恢复默认设置确认监听器
     *
     * @param owner  MeFragment实例
     * @param dialog 关联的确认对话框
     */
    public RestoreDefaultListener(MeFragment owner,
                               ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * 确认回调 - 仅关闭对话框
     */
    @Override
    public void onConfirm() {
        // The confirm button changes no settings.
        dialog.dismiss();
    }

    /**
     * 取消回调 - 执行恢复默认设置操作
     */
    @Override
    public void onCancel() {
        dialog.dismiss();

        /** 显示进度对话框 */
        owner.progressDialog = NetUtil.createProgressDialog(owner.getActivity(),
                owner.getString(R.string.restore_default), true);
        // The dialog is stored on owner so the unconnected branch below can close it; the
        // connected branch leaves it showing.
        owner.progressDialog.show();

        /** 重置各项默认参数 */
        AppSettings.getInstance().zeroValue = 0.0;
        AppSettings.getInstance().agValue = 0.0;
        AppSettings.getInstance().pageWidth = "300";
        AppSettings.getInstance().pageHeight = "280";
        AppSettings.getInstance().plotSize = "310";
        // These in-memory flags are set directly, not derived from the strings saved below:
        // isYMirror and isCentreCut become true, while "ymirror" and "center_cut" are saved as
        // "0".
        AppSettings.getInstance().isYMirror = true;
        AppSettings.getInstance().isXMirror = false;
        AppSettings.getInstance().isPathSort = false;
        AppSettings.getInstance().isCentreCut = true;

        /** 重置用户偏好设置到默认值 "0" */
        owner.userInfoView.saveValue(owner.context, "center_cut", "0");
        owner.userInfoView.saveValue(owner.context, "sort", "0");
        owner.userInfoView.saveValue(owner.context, "xmirror", "0");
        owner.userInfoView.saveValue(owner.context, "ymirror", "0");
        owner.userInfoView.saveValue(owner.context, "openled", "0");
        owner.userInfoView.saveValue(owner.context, "agNum", "0");
        owner.userInfoView.saveValue(owner.context, "csNum", "0");
        owner.userInfoView.saveValue(owner.context, "rotateNum", "0");
        owner.userInfoView.saveValue(owner.context, "a_force", "0");
        owner.userInfoView.saveValue(owner.context, "b_force", "0");
        owner.userInfoView.saveValue(owner.context, "c_force", "0");
        /** 未取消且未暂停时直接跳转到分类页面，否则启动线程 */
        if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
            // If the progress dialog is no longer showing, this branch ends without navigating or
            // finishing.
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                if (owner.progressDialog.isShowing()) {

                    /** 关闭进度对话框 */
                    owner.progressDialog.dismiss();

                    /** 创建Bundle携带参数 */
                    Bundle bundle = new Bundle();
                    // ClassifyActivity receives the extra "id" = 2, and the fragment's host
                    // activity is finished right after the start.
                    bundle.putInt("id", 2);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(owner.context, ClassifyActivity.class);
                    owner.startActivity(intent);

                    /** 结束父Activity */
                    owner.getActivity().finish();

                }
            }
        } else {
            /** 创建并启动分类启动线程 */
            owner.threadC = new Thread(new ClassifyLaunchRunnable(owner));
            // The thread is kept in owner.threadC and receives owner; nothing here waits for it or
            // closes the progress dialog.
            owner.threadC.start();
        }
    }
}
