/*
 * Builds one menu row: setup inflates the row layout into this view, looks up its parts and fills
 * the icon, text and right-hand label, returning this so creation and setup can be chained.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

/**
 * setup must run before any view field is used, since each stays null until it is found here. The
 * top divider is hidden and the bottom one shown, the edit field is hidden, the string passed as
 * textColour becomes the row text, rightTest the right label, and the boolean shows or hides the
 * right icon.
 */
public class OneLineItemView extends LinearLayout { public ImageView rightIcon; public ImageView getIvRightIcon() { return rightIcon; } public interface ItemActionListener { } public ImageView leftIcon; public TextView rightText; public View divider_top; public View divider_bottom; public TextView contentText; public EditText editContent; public LinearLayout root; public OneLineItemView(Context context) { super(context); } public OneLineItemView setup(int drawableResId, String textColour, String rightTest, boolean leftDrawableVisibility) { LayoutInflater.from(getContext()).inflate(R.layout.layout_my_one_line, this, true); root =(LinearLayout)findViewById(R.id.ll_root); divider_top = findViewById(R.id.divider_top); divider_bottom = findViewById(R.id.divider_bottom); leftIcon = (ImageView) findViewById(R.id.iv_left_icon); contentText = (TextView) findViewById(R.id.tv_text_content); editContent = (EditText) findViewById(R.id.edit_content); rightText = (TextView) findViewById(R.id.tv_right_text); rightIcon = (ImageView) findViewById(R.id.iv_right_icon); Boolean _divider_top = false; Boolean _divider_bottom = true; if(_divider_top){ divider_top.setVisibility(VISIBLE); }else{ divider_top.setVisibility(GONE); } if(_divider_bottom){ divider_bottom.setVisibility(VISIBLE); }else{ divider_bottom.setVisibility(GONE); } leftIcon.setImageResource(drawableResId); contentText.setText(textColour); editContent.setVisibility(GONE); rightText.setText(""); rightIcon.setVisibility(VISIBLE); rightText.setText(rightTest); if (leftDrawableVisibility) { rightIcon.setVisibility(VISIBLE); } else { rightIcon.setVisibility(GONE); } return this; } }
