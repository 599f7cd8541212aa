/*
 * Shows a paged list of comments under the portrait player, with a title carrying the total and a
 * button for more. The constructor registers a callback on the shared CommentLoader that
 * getPlayerStatus() returns. reset() and loadComments() only ask that loader for data. The screen
 * changes later, when onLoaded calls showComments, which always reads the loader's whole list, so
 * this panel holds no comment data of its own.
 */
package smc.ng.activity.player.portrait;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.custom.view.scrollview.QLScrollView;

import java.util.List;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.CommentLoader;
import smc.ng.data.pojo.CommentInfo;
import smc.ng.xintv.a.R;

/**
 * 竖屏播放页下方的评论：标题带总数，逐条显示评论人与内容，点“更多评论”加载下一页
 */
public class PortraitCommentPanel {

	private VideoPlayerActivity activity;
	private View panel;
	private TextView titleView;
	private LinearLayout listView;
	private TextView moreButton;

	public PortraitCommentPanel(VideoPlayerActivity activity, View root) {
		this.activity = activity;
		panel = root.findViewById(R.id.comment_panel);
		titleView = (TextView) root.findViewById(R.id.comment_title);
		listView = (LinearLayout) root.findViewById(R.id.comment_list);
		moreButton = (TextView) root.findViewById(R.id.comment_more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadComments(null);
			}
		});
		// Every page the loader delivers comes back through this callback and redraws the whole
		// panel, whether reset() or the more button started the load.
		activity.getPlaybackData().getPlayerStatus().setCallback(new CommentLoader.LoadCallback() {
			@Override
			public void onLoaded(boolean hasMore, boolean isEmpty) {
				showComments(hasMore);
			}
		});
	}

	/** 换了播放内容：从第一页重新加载 */
	public void reset() {
		// The rows are cleared at once so the previous content's comments don't stay on screen
		// while the first page of the new content loads.
		listView.removeAllViews();
		activity.getPlaybackData().getPlayerStatus().refresh(activity);
	}

	/** 加载下一页评论 */
	public void loadComments(QLScrollView scrollView) {
		activity.getPlaybackData().getPlayerStatus().loadMore(activity);
	}

	public View getView() {
		return panel;
	}

	/** hasMore 为 true 时已全部加载，不再显示“更多评论” */
	private void showComments(boolean hasMore) {
		CommentLoader loader = activity.getPlaybackData().getPlayerStatus();
		// The count comes from the loader's total, not from the rows shown. A total of 35 with 10
		// loaded reads 评论(35).
		titleView.setText("评论(" + loader.getTotalCount() + ")");
		showRows(listView, loader.getComments());
		moreButton.setVisibility(hasMore ? View.GONE : View.VISIBLE);
	}

	/** 逐条显示评论人与内容，替换 list 原有的行 */
	public static void showRows(LinearLayout list, List<CommentInfo> comments) {
		// Clearing first makes each call a full redraw rather than an append, so callers pass the
		// complete list. An empty list leaves no rows.
		list.removeAllViews();
		for (CommentInfo comment : comments) {
			View row = View.inflate(list.getContext(), R.layout.item_player_comment, null);
			((TextView) row.findViewById(R.id.name)).setText(comment.getUserName());
			((TextView) row.findViewById(R.id.content)).setText(comment.getContent());
			list.addView(row);
		}
	}
}
