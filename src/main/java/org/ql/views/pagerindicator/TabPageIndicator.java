/*
 * Builds one TextView tab per pager page from the adapter's titles and marks the current page by
 * recolouring the tabs. It installs itself as the pager's page-change listener and forwards every
 * event to the listener set here. setViewPager must come before any rebuild or selection, because
 * both read viewPager.
 */
package org.ql.views.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的一排标签，标签为各页标题；点标签翻到该页，当前页的标签高亮
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * The outside listener. Set it here rather than on the pager, because this view takes the
	 * pager's single listener slot.
	 */
	private ViewPager.OnPageChangeListener listener;
	private float textSize = 15;
	private int textColor = 0xFF555555, selectedColor = 0xFFC62828;
	private boolean bold;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 标签的字号（sp）、颜色、选中颜色与是否粗体 */
	public void setTextStyle(float size, int color, int selected, boolean bold) {
		textSize = size;
		textColor = color;
		selectedColor = selected;
		this.bold = bold;
		// Before setViewPager there are no tabs, so the new style is only stored and used at the
		// next rebuild.
		if (viewPager != null) {
			notifyDataSetChanged();
		}
	}

	/** 按适配器的页重建标签 */
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so any state on the old tabs is lost; a null adapter
		// gives no tabs.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A final copy of the index for the click listener to capture.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(textSize);
			tab.getPaint().setFakeBoldText(bold);
			// Twelve density-independent pixels: density 2 gives 24 px left and right and 12 px
			// top and bottom.
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			tabLayout.addView(tab);
		}
		// New tabs carry no colour yet, so this colours all of them for the current page.
		highlight(viewPager.getCurrentItem());
	}

	/** 翻到该页并通知监听者，即使已在该页 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// Highlighted and reported here directly, so the listener is told even when the pager
		// stays on the same page.
		highlight(item);
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	private void highlight(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// The cast holds because only notifyDataSetChanged adds children, and they are all
			// TextViews.
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setTextColor(i == item ? selectedColor : textColor);
			tab.setSelected(i == item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		highlight(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
