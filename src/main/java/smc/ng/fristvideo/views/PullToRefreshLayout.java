/*
 * A TextView added first, at the top, is the only status indicator. Every public method just sets
 * its text and makes it visible, and nothing here hides it again. A gesture is judged only by the
 * vertical distance between the down and up events seen in onInterceptTouchEvent. That method
 * never claims the events, so children still scroll and receive taps.
 */
package smc.ng.fristvideo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout with a status line on top. Pulling down past a threshold from the top asks the
 * listener to refresh, pulling up asks it to load more; the listener reports the outcome with
 * refreshFinish / loadmoreFinish (0 done, 1 failed, 2 nothing more).
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Indexed by the loadmoreFinish state, 0 to 2.
	 */
	private static final String[] FINISH_TEXT = {"加载完成", "加载失败", "没有更多了"};

	private final TextView stateView;
	private OnRefreshListener listener;
	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		stateView = new TextView(context);
		stateView.setGravity(Gravity.CENTER);
		stateView.setVisibility(GONE);
		addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 显示刷新中（不回调，由调用者自行加载） */
	public void autoRefresh() {
		showState("正在刷新...");
	}

	public void refreshFinish(int state) {
		// Any non-zero state reads as failure, whereas loadmoreFinish has a separate text for 2.
		showState(state == 0 ? "刷新完成" : "刷新失败");
	}

	public void loadmoreFinish(int state) {
		// state must be 0, 1 or 2, since any other value falls outside the array.
		showState(FINISH_TEXT[state]);
	}

	private void showState(String text) {
		stateView.setText(text);
		stateView.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			float distance = event.getY() - downY;
			// 60 dp in pixels. On a density-2 screen the threshold is 120 px, so a 150 px drag
			// down refreshes, a 150 px drag up loads more, and 100 px either way does nothing.
			float threshold = 60 * getResources().getDisplayMetrics().density;
			if (distance > threshold) {
				showState("正在刷新...");
				listener.onRefresh(this);
			} else if (-distance > threshold) {
				showState("正在加载...");
				listener.onLoadMore(this);
			}
		}
		// Never intercepts, so children keep the whole gesture.
		return false;
	}
}
