/*
 * Shows the comments of one content item in a pull-to-refresh list and lets the user post a
 * comment. The item comes from the intent extras contentId, contentType and contentName. Refresh
 * and load-more from the list both go through loadComments, which sets pageIndex and sends the
 * request with this activity as callback. onDataLoaded then replaces or extends the list according
 * to that pageIndex, so for each page the two must run in that order. onClick toggles the good/bad
 * badge and the two Weibo choices; on submit it posts through AppConfig.submitComment and shares
 * to each selected platform.
 */
package com.ng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ng.R;
import com.ng.core.AppConfig;
import com.ng.core.adapter.CommentAdapter;
import com.ng.core.manager.UserSession;
import com.smc.pms.core.pojo.CommentInfo;
import com.smc.pms.core.pojo.UserInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.activity.customtitle.ActActivity;
import org.ql.activity.customtitle.CustomTitle;
import org.ql.util.JsonUtils;
import org.ql.util.ToastUtils;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpRequest;
import org.ql.util.http.HttpResponse;
import com.ng.custom.view.KeyboardLayout;
import org.ql.views.listview.QLXListView;
import org.ql.views.listview.QLXListView.IXListViewListener;

import smc.ng.net.AppHttpRequest;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 评论页面
 * 
 * 
 */
public class CommentActivity extends ActActivity implements
		HttpCallback, IXListViewListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomTitle(new CustomTitle());
		setContentView(R.layout.comment_comments);

		listView = (QLXListView) findViewById(R.id.comment_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		loadingView = findViewById(R.id.loading);
		commentInput = (EditText) findViewById(R.id.comment_input);

		comments = new ArrayList<CommentInfo>();

		commentAdapter = new CommentAdapter(this, comments);
		listView.setAdapter(commentAdapter);
		// Load-more stays off until onDataLoaded sees that the server total exceeds the number of
		// comments held.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		contentId = getIntent().getIntExtra("contentId", 0);
		// A missing extra gives 0 here, so the field's initial value 2 never survives onCreate.
		contentType = getIntent().getIntExtra("contentType", 0);
		contentName = getIntent().getStringExtra("contentName");

		listView.startRefresh();

		keyboardLayout = (KeyboardLayout) findViewById(R.id.layout_comment_root);
		keyboardLayout.setOnkbdStateListener(new CommentKeyboardStateListener(
				this));
	}

	
	private int contentId;

	private int contentType = 2;

	
	private String contentName;

	private TextView emptyView;

	EditText commentInput;

	private QLXListView listView;

	private List<CommentInfo> comments;

	private CommentAdapter commentAdapter;

	private View loadingView;

	/**
	 * Counts the pages loaded since the last refresh, starting from 0; onDataLoaded appends
	 * instead of replacing whenever it is above 0.
	 */
	private int pageIndex;

	private int totalCount;

	// 1：选中好评，2：选中差评
	private int selectedBadge;

	/**
	 * Toggled by the sina and tencent buttons; after a successful submit, each flag that is true
	 * sends one share.
	 */
	boolean sinaSelected = false;

	boolean tencentSelected = false;

	/**
	 * onDataLoaded shows this value and then stores the current time, so the label names the
	 * previous load; before any load it shows the initial text.
	 */
	String lastRefreshTime = "刚刚";

	Handler handler = new CommentHandler(this);

	private KeyboardLayout keyboardLayout;

	private void loadComments(int id, int start) {
		// A start of 0 restarts paging; any other start advances pageIndex by one. Example: from
		// pageIndex 1, onLoadMore asks for start 36 and pageIndex becomes 2.
		if (start == 0) {
			pageIndex = 0;
		} else {
			pageIndex++;
		}
		emptyView.setVisibility(View.GONE);
		HttpRequest request = new AppHttpRequest(this);
		request.setUrl(AppConfig.buildUrl("/pms-service/comment/comment_list"));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", String.valueOf(id));
		params.put("contentType", contentType + "");
		params.put("sort", "id");
		params.put("dir", "desc");
		params.put("start", start);
		// The page size 18 must match the multiplier in onLoadMore, or pages would overlap or skip
		// comments.
		params.put("limit", 18);
		request.setParams(params);
		request.start(this);
	}

	/**
	 * The first page replaces the list; later pages are appended to it. If the body is null or
	 * does not parse, the previous list and totalCount stay. A missing "results" key parses as an
	 * empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onDataLoaded(HttpResponse response) {
		loadingView.setVisibility(View.GONE);
		if (response.getData() != null) {
			JSONObject obj = JsonUtils.parseObject(response.getData()
					.toString());
			if (obj != null) {
				String json = JsonUtils.getString(obj.get("results"), "[]");
				List<CommentInfo> page = AppConfig.getGson().fromJson(json,
						new CommentListType(this).getType());
				if (pageIndex == 0) {
					// The new page becomes the held list; setData below hands it to the adapter.
					comments = page;
				} else {
					comments.addAll(page);
				}
				totalCount = JsonUtils.getInt(obj.get("totalCount"));
				if (comments.size() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
		// Example: totalCount 40 with 36 held keeps load-more on; once the next page brings 4
		// more, 40 <= 40 turns it off.
		if (totalCount <= comments.size()) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// totalCount stays 0 until some response parses, so a failed first load also shows the
		// empty view.
		if (totalCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		commentAdapter.setData(comments);
		commentAdapter.notifyDataSetChanged();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(lastRefreshTime);
		Date nowDate = new Date();
		lastRefreshTime = DateFormat.getDateTimeInstance().format(nowDate);
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// The two badges exclude each other. Pressing one resets the other's drawable, and
		// pressing the selected one again clears selectedBadge to 0 (none).
		case R.id.good_badge:
			findViewById(R.id.bad_badge).setBackgroundResource(
					R.drawable.button_bad);
			if (selectedBadge == 1) {
				selectedBadge = 0;
				findViewById(R.id.good_badge).setBackgroundResource(
						R.drawable.button_good);
			} else {
				findViewById(R.id.good_badge).setBackgroundResource(
						R.drawable.button_good_selected);
				selectedBadge = 1;
			}
			break;
		case R.id.bad_badge:
			findViewById(R.id.good_badge).setBackgroundResource(
					R.drawable.button_good);
			if (selectedBadge == 2) {
				selectedBadge = 0;
				findViewById(R.id.bad_badge).setBackgroundResource(
						R.drawable.button_bad);
			} else {
				findViewById(R.id.bad_badge).setBackgroundResource(
						R.drawable.button_bad_selected);
				selectedBadge = 2;
			}
			break;
		case R.id.comment_submit:
			// Only text shorter than 2 characters with no badge is rejected; a selected badge lets
			// short or empty text through.
			if (commentInput.getText().length() < 2 && selectedBadge == 0) {
				ToastUtils.show(this, "请认真填写评论内容！");
				return;
			}
			if (AppConfig.submitComment(this, commentInput.getText().toString(),
					selectedBadge, contentId, contentType, commentInput)) {
				// The input is disabled, sharing runs and the keyboard is hidden only when
				// submitComment returns true.
				commentInput.setEnabled(false);
				if (UserSession.getInstance().getUser() != null) {
					// The shared text is the content name between # signs, followed by the
					// comment.
					String shareContent = "#"
							+ contentName
							+ "#"
							+ commentInput.getText().toString();
					if (sinaSelected) {
						AppConfig.shareToWeibo(this, contentId, contentType,
								shareContent, null, WeiboPlatform.SINA_WEIBO,
								new CommentSinaShareCallback(this));
					}
					if (tencentSelected) {
						AppConfig.shareToWeibo(this, contentId, contentType,
								shareContent, null,
								WeiboPlatform.TENCENT_WEIBO,
								new CommentTencentShareCallback(this));
					}
				}
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.sina:
			// 选择新浪微博
			WeiboAuthManager sinaManager = new WeiboAuthManager(this);
			UserInfo userInfo = UserSession.getInstance().getUser();
			// Authorization is requested only for a logged-in user who is not yet authorized; the
			// selection toggles right away, whatever the result.
			if (userInfo != null
					&& !sinaManager.isAuthorized(userInfo.getId(),
							WeiboPlatform.SINA_WEIBO)) {
				sinaManager.authorize(userInfo.getId(), WeiboPlatform.SINA_WEIBO,
						new CommentSinaAuthCallback(this));
			}
			sinaSelected = !sinaSelected;
			if (sinaSelected) {
				findViewById(R.id.sina).setBackgroundResource(
						R.drawable.shareto_sina_select);
			} else {
				findViewById(R.id.sina).setBackgroundResource(
						R.drawable.shareto_sina_unselect);
			}

			break;
		case R.id.tencent:
			WeiboAuthManager weiboManager = new WeiboAuthManager(this);
			UserInfo uinfo = UserSession.getInstance().getUser();
			if (uinfo != null
					&& !weiboManager.isAuthorized(uinfo.getId(),
							WeiboPlatform.TENCENT_WEIBO)) {
				weiboManager.authorize(uinfo.getId(),
						WeiboPlatform.TENCENT_WEIBO,
						new CommentTencentAuthCallback(this));
			}
			// 选择腾讯微博
			tencentSelected = !tencentSelected;
			if (tencentSelected) {
				findViewById(R.id.tencent).setBackgroundResource(
						R.drawable.shareto_tencent_select);
			} else {
				findViewById(R.id.tencent).setBackgroundResource(
						R.drawable.shareto_tencent_unselect);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for the page after the current one: from pageIndex 0 the first load-more requests
	 * start = 18, and loadComments then raises pageIndex to 1.
	 */
	@Override
	public void onLoadMore() {
		loadComments(contentId, (pageIndex + 1)
				* 18);
	}

	@Override
	public void onRefresh() {
		// Starting at 0 makes loadComments reset pageIndex, so the next response replaces the
		// list.
		emptyView.setVisibility(View.GONE);
		loadComments(contentId, 0);
	}
}
