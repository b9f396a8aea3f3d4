/*
 * Shows a full-width bottom sheet over an activity, with two action buttons and a cancel button.
 * Every button click first dismisses the popup. Clicks on the two action buttons are then passed
 * to the caller's listener, while cancel stops there. A touch released above the pop_layout panel
 * also dismisses it. Construct it once, then call show() whenever it is needed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixderex.pt4cut.R;

public class BottomPopup implements View.OnClickListener ,View.OnTouchListener{
    public PopupWindow popupWindow;
    public View.OnClickListener listener;
    public Button firstButton,secondButton,cancelButton;
    public Activity activity;
    public View contentView;
    public BottomPopup(Activity activity, View.OnClickListener listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.listener=listener;
        this.activity=activity;
        contentView = inflater.inflate(R.layout.layout_popwindow, null);
        firstButton = contentView.findViewById(R.id.btn1);
        secondButton = contentView.findViewById(R.id.btn2);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // The last argument, true, makes the popup focusable so it takes input while shown; its
        // width matches the parent and its height wraps the inflated content.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow进入和退出动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.viewfinder_frame));
        popupWindow.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(this);
    }

    /**
     * Anchors to the first child of the activity's content frame, so the activity must already
     * have its content view set; with no child, getChildAt returns null for the anchor.
     */
    public void show() {
        ViewGroup contentPanel = activity.findViewById(android.R.id.content);
        View view = contentPanel.getChildAt(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//开启
    }

    @Override
    public void onClick(View v) {
        // Because the popup is dismissed before forwarding, the caller's listener runs with it
        // already closed. The listener receives the clicked button and can tell btn1 from btn2 by
        // its id.
        popupWindow.dismiss();
        if(v.getId()!=R.id.btn_cancel) {
            listener.onClick(v);
        }
    }

    @Override
    public boolean onTouch(View v,MotionEvent event){
        // Both values are in contentView's coordinates. With pop_layout's top at 300 px, releasing
        // at y=120 dismisses and releasing at y=450 does nothing. Only ACTION_UP is checked, and
        // returning true consumes every touch that reaches contentView.
        int height = contentView.findViewById(R.id.pop_layout).getTop();
        int y=(int) event.getY();
        if(event.getAction()== MotionEvent.ACTION_UP){
            if(y<height){
                popupWindow.dismiss();
            }
        }
        return true;
    }
}
