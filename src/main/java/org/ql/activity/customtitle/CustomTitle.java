/*
 * Builds the title bar in code and places it above a screen's content. wrap creates a vertical
 * LinearLayout, puts the bar from create on top and gives the content the remaining height. create
 * builds a RelativeLayout holding a back button that finishes the activity, a centred title taken
 * from activity.getTitle() and a hidden right button. The child views exist only after create, so
 * getLeftButton returns null before then and setTitle and getRightButton need create to have run.
 */
package org.ql.activity.customtitle;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回按钮、居中标题、右侧按钮（默认隐藏）
 */
public class CustomTitle {

	private RelativeLayout view;
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;

	/** 由 ActActivity 在设置内容前调用 */
	View create(final Activity activity) {
		view = new RelativeLayout(activity);
		view.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
		// This is 48 dp converted to pixels; at density 2.0 the bar is 96 px high.
		int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		leftButton = new Button(activity);
		leftButton.setText("返回");
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		view.addView(leftButton, left);

		titleText = new TextView(activity);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(activity.getTitle());
		RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		center.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.addView(titleText, center);

		rightButton = new Button(activity);
		// GONE, so the button takes no space until getRightButton makes it visible.
		rightButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.addView(rightButton, right);
		return view;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	/** 取用即显示 */
	public Button getRightButton() {
		rightButton.setVisibility(View.VISIBLE);
		return rightButton;
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/** 标题栏在上、content 在下的页面内容 */
	View wrap(Activity activity, View content) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// A new bar is built on every wrap, so the button and title fields always point to the
		// latest one.
		root.addView(create(activity));
		// Height 0 with weight 1 lets the content fill the space left under the fixed-height bar.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
