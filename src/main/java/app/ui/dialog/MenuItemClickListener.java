/*
 * Opens the screen or dialog that belongs to one row of a settings menu, chosen by the item id
 * fixed at construction.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import app.ui.listener.ClearCacheListener;
import app.ui.listener.MeFragment;
import app.ui.listener.RestoreDefaultListener;

import com.ixderex.pt4cut.AboutActivity;
import com.ixderex.pt4cut.ChangePassActivity;
import com.ixderex.pt4cut.CutStatisticsActivity;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.RechargeAccountActivity;
import com.ixderex.pt4cut.SizeSetActivity;

/**
 * onClick stores itemId as the row root's tag and switches on that tag: ids 1, 2, 4, 5 and 7 start
 * an activity from the fragment, 3 and 6 show a ConfirmDialog whose callback (ClearCacheListener
 * or RestoreDefaultListener) handles the answer, and any other id does nothing. The listener is
 * cast to MeFragment to start activities and read strings.
 */
public class MenuItemClickListener implements View.OnClickListener { public final OneLineItemView.ItemActionListener listener; public final int itemId; public final OneLineItemView itemView; public MenuItemClickListener(OneLineItemView itemView, int itemId, OneLineItemView.ItemActionListener listener) { this.itemView = itemView; this.itemId = itemId; this.listener = listener; } @Override public void onClick(View v) { itemView.root.setTag(Integer.valueOf(itemId)); View root = itemView.root; MeFragment fragment = (MeFragment) listener; switch ((Integer) root.getTag()) { case 1: fragment.startActivity(new Intent(fragment.getActivity(), RechargeAccountActivity.class)); break; case 2: fragment.startActivity(new Intent(fragment.getActivity(), CutStatisticsActivity.class)); break; case 3: { ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity()); dialog.message = fragment.getString(R.string.tip_clean_cache); dialog.title = fragment.getString(R.string.tip); dialog.callback = new ClearCacheListener(fragment, dialog); dialog.show(); break; } case 4: fragment.startActivity(new Intent(fragment.getActivity(), SizeSetActivity.class)); break; case 5: fragment.startActivity(new Intent(fragment.getActivity(), ChangePassActivity.class)); break; case 6: { ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity()); dialog.message = fragment.getString(R.string.tip_default_data); dialog.title = fragment.getString(R.string.tip); dialog.callback = new RestoreDefaultListener(fragment, dialog); dialog.show(); break; } case 7: fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class)); break; default: break; } } }
