/*
 * Click handler that dismisses the dialog held by the given circle screen whenever its view is
 * tapped.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.CircleActivity;

public class DismissDialogClickListener implements View.OnClickListener 
{
	public final CircleActivity activity;
	
	public DismissDialogClickListener(CircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//关闭弹窗
		activity.dialog.dismiss();
	}
	

}
