/*
 * Builds the account tab. It inflates tab_me and shows the stored user, AppSettings' bottomMargin
 * after the total_data label, and a usable count. It then adds seven one-line menu rows, which
 * MenuItemClickListener tells apart by indexes 1 to 7, plus a logout button. onResume rebuilds the
 * usable text with the same rules. The public fields are state shared with listeners:
 * ClearCacheListener reads cacheManager and sets progressDialog and clearCacheThread, and
 * onDestroy dismisses the dialog and interrupts every thread field still set.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.plot.CacheManager;
import app.plot.AppSettings;
import app.plot.PrefsStore;
import app.plot.UiHelper;
import app.ui.dialog.MenuItemClickListener;
import app.ui.dialog.OneLineItemView;

import com.ixderex.pt4cut.R;

import java.io.File;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class MeFragment extends Fragment implements OneLineItemView.ItemActionListener {
    public View rootView;
    public UiHelper userInfoView;

    public TextView accountText;
    public TextView usableText;
    public TextView totalText;
    public LinearLayout container;
    public Button logoutButton;
    
    public Context context;

    // Shared with ClearCacheListener, which clears directories through it; here it also measures
    // the cache size for the third row.
    public CacheManager cacheManager = new CacheManager();
    // Set by ClearCacheListener while clearing; onDestroy dismisses it if it is still showing.
    public Dialog progressDialog;
    // Nothing in this class starts backgroundThread or threadC; onDestroy interrupts them only if
    // another class has set them.
    public Thread backgroundThread;
    // Holds ClearCacheListener's worker thread, which clears this field itself when it finishes.
    public Thread clearCacheThread;
    public Thread threadC;
    public PrefsStore settingsStore = new PrefsStore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // fragment container.
        rootView = inflater.inflate(R.layout.tab_me, null);
        // The hosting activity, used later to find the internal cache directory.
        context = getActivity();
        userInfoView = new UiHelper(getActivity());

        logoutButton = (Button) rootView.findViewById(R.id.bt_out_login);

        accountText = (TextView) rootView.findViewById(R.id.tv_account);
        usableText = (TextView) rootView.findViewById(R.id.tv_usable);
        totalText = (TextView) rootView.findViewById(R.id.tv_all_num);

        // The account label followed by the user name read from PrefsStore.
        accountText.setText(getString(R.string.account) + settingsStore.getUser(getActivity()));

        StringBuilder builder = new StringBuilder()
                .append(getString(R.string.total_data));
        builder.append(AppSettings.getInstance().bottomMargin);
        totalText.setText(builder.toString());

        // The usable line stays empty unless isDebug is set. If it is, isReady chooses
        // getUsableDay with the show_state45 suffix or getUsable with the show_state46 suffix.
        final boolean debug = AppSettings.getInstance().isDebug;
        if (debug) {
            boolean ready = AppSettings.getInstance().isReady;
            if (ready) {
                usableText.setText(getString(R.string.usable) + settingsStore.getUsableDay(getActivity()) + getString(R.string.show_state45));
            } else {
                usableText.setText(getString(R.string.usable) + settingsStore.getUsable(getActivity()) + getString(R.string.show_state46));
            }
        } else {
            usableText.setText("");
        }

        // Rows are added in order to ll_root. Each MenuItemClickListener gets its row, a 1-based
        // index and this fragment.
        this.container = (LinearLayout) rootView.findViewById(R.id.ll_root);


        OneLineItemView item1 = new OneLineItemView(getActivity());
        item1.setup(R.mipmap.id_recharge, getString(R.string.product_consumables), "", true);
        item1.root.setOnClickListener(new MenuItemClickListener(item1, 1, this));
        this.container.addView(item1);

        OneLineItemView item2 = new OneLineItemView(getActivity());
        item2.setup(R.mipmap.id_statistics, getString(R.string.cut_statistics), "", true);
        item2.root.setOnClickListener(new MenuItemClickListener(item2, 2, this));
        this.container.addView(item2);

        OneLineItemView item3 = new OneLineItemView(getActivity());
        String title = getString(R.string.clear_cache);
        String value;

        // The cache row's value is the size of image_manager_disk_cache under the internal cache
        // directory, formatted by CacheManager.formatSize. Any exception leaves the value empty.
        try {
            File dir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            value = CacheManager.formatSize(cacheManager.getDirectorySize(dir));
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }

        item3.setup(R.mipmap.id_update, title, value, true);
        item3.root.setOnClickListener(new MenuItemClickListener(item3, 3, this));
        this.container.addView(item3);

        OneLineItemView item4 = new OneLineItemView(getActivity());
        // Rows 4 and 5 share the id_pass icon and differ only in title and index.
        item4.setup(R.mipmap.id_pass, getString(R.string.size_set), "", true);
        item4.root.setOnClickListener(new MenuItemClickListener(item4, 4, this));
        this.container.addView(item4);

        OneLineItemView item5 = new OneLineItemView(getActivity());
        item5.setup(R.mipmap.id_pass, getString(R.string.change_pass), "", true);
        item5.root.setOnClickListener(new MenuItemClickListener(item5, 5, this));
        this.container.addView(item5);

        OneLineItemView item6 = new OneLineItemView(getActivity());
        item6.setup(R.mipmap.id_default, getString(R.string.restore_default), "", true);
        item6.root.setOnClickListener(new MenuItemClickListener(item6, 6, this));
        this.container.addView(item6);

        OneLineItemView item7 = new OneLineItemView(getActivity());
        item7.setup(R.mipmap.id_about, getString(R.string.about), "", true);
        item7.root.setOnClickListener(new MenuItemClickListener(item7, 7, this));
        this.container.addView(item7);

        // Logout clicks go to LogoutClickListener with this fragment.
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reruns the usable-text rules from onCreateView each time the tab resumes.
        final boolean debug = AppSettings.getInstance().isDebug;
        if (debug) {
            boolean ready = AppSettings.getInstance().isReady;
            if (ready) {
                usableText.setText(getString(R.string.usable) + settingsStore.getUsableDay(getActivity()) + getString(R.string.show_state45));
            } else {
                usableText.setText(getString(R.string.usable) + settingsStore.getUsable(getActivity()) + getString(R.string.show_state46));
            }
        } else {
            usableText.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each step checks for null and then clears its field, so a second call or an already
        // finished worker causes no repeat work.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // interrupt only sets the thread's flag, so a thread that never checks it keeps running.
        if (backgroundThread != null) {
            backgroundThread.interrupt();
            backgroundThread = null;
        }

        if (clearCacheThread != null) {
            clearCacheThread.interrupt();
            clearCacheThread = null;
        }

        if (threadC != null) {
            threadC.interrupt();
            threadC = null;
        }
    }

}
