/*
 * Shows the logged-in user's favorites in a pull-to-refresh list backed by FavoriteAdapter, with
 * an empty panel when there is nothing to show. Pull-to-refresh and onResume call loadFavorites
 * when a user is logged in, and a true result from PlaybackData's favorite callback restarts the
 * refresh. loadFavorites requests the list over HTTP, hands the parsed entries to the adapter and
 * toggles the empty panel. Tapping a row outside edit mode stops all video playback and requests
 * live playback of that favorite through LivePlayer. onCreateView must run before onResume or
 * updateEmptyState, since they use the views and adapter made in initViews.
 */
package smc.ng.activity.main.live.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.TypedValue;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.view.gesture.GestureQLXListView;
import com.ng.custom.view.listview.QLXView;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.activity.main.live.LivePlayer;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.xintv.a.R;

/**
 * 直播收藏Fragment
 * 
 */
public class FavoriteFragment extends Fragment {

	/** 图片加载 */
	private ImageLoader imageLoader;
	/** 所有的收藏 */
	private List<FavoriteInfo> favoriteList;
	/** 标识 */
	private int type;
	/** 收藏适配器 */
	private FavoriteAdapter adapter;
	/** 根view */
	private View rootView;
	/** 列表展示 */
	private GestureQLXListView listView;
	/** 空状态展示 */
	private View emptyPanel;

	/**
	 * 创建一个Fragment
	 * 
	 * @param type 标识
	 */
	/** 所在的页面（此版本的 Fragment 没有 getContext） */
	public Context getContext() {
		return getActivity();
	}

	/**
	 * type is kept in a plain field rather than the arguments bundle, so it is not restored when
	 * the system recreates the fragment.
	 */
	public static FavoriteFragment newInstance(int type) {
		FavoriteFragment fragment = new FavoriteFragment();
		fragment.type = type;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.pager_live_content,
				null);
		// initViews needs rootView assigned first, since every lookup goes through it.
		initViews();
		return rootView;
	}

	/**
	 * 
	 * 初始化View
	 */
	private void initViews() {

		imageLoader = new ImageLoader(getActivity());
		listView = (GestureQLXListView) rootView
				.findViewById(R.id.list);
		// imageType 2 makes the adapter load logos through withDimensions without a ratio.
		adapter = new FavoriteAdapter(getActivity(), this, imageLoader,
				2, listView);
		int width = ApiHelper.getScreenWidth(getContext());
		emptyPanel = rootView.findViewById(R.id.empty_panel);
		// The adapter has no list yet, so this shows the empty panel until a reply arrives.
		updateEmptyState();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyPanel
				.findViewById(R.id.empty_icon).getLayoutParams();
		// Square empty icon at a sixth of the screen width, e.g. 180 pixels on a 1080-pixel
		// screen.
		params.width = width / 6;
		params.height = params.width;

		updateEmptyState();
		if(AccountManager.getInstance().isLoggedIn())
		{
			// Loads favorites through FavoriteManager without a callback; the rows shown here come
			// from loadFavorites instead.
			FavoriteManager.getInstance().loadFavorites(getContext(), AccountManager.getInstance().getCurrentUser(), 4, null);
		}

		TextView emptyView = (TextView) emptyPanel
				.findViewById(R.id.empty_title);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				ApiHelper.textSizeMedium);
		emptyView.setText("您还没有收藏任何内容噢");
		params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
		params.setMargins(0, (int) (width * 0.05), 0, 0);
		listView.setQLXViewListener(new QLXView.QLXViewListener() {
			@Override
			public void onRefresh() {
				com.yixia.camera.util.Log.i("信息", "收藏onRefresh");
				if (AccountManager.getInstance().isLoggedIn()) { // 刷新
					// loadFavorites' reply callback calls updateEmptyState again once the new list
					// is set.
					loadFavorites();
					updateEmptyState();
				} else {
					emptyPanel.setVisibility(View.VISIBLE);
					// Logged-out users get the empty panel; loadFavorites is skipped because it
					// reads the current user directly.
					listView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onLoadMore() {
				// 加载更多

			}
		});
		// A true result restarts the list refresh so the list follows the latest favorite change.
		// The callback is cleared when the view is destroyed.
		PlaybackData.setFavoriteCallback(new ValueCallback<Boolean, Integer>() {

			@Override
			public void onCallBack(Boolean result, Integer fromType) {
				if (result) {
					listView.startRefresh();
				}
			}
		});
		// Starts the first refresh as soon as the views are built.
		listView.startRefresh();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions include header views; subtracting their count gives the adapter
				// index.
				position = position - listView.getHeaderViewsCount();
				if (adapter.isEditMode()) {
					adapter.toggleSelection(position);
				} else {
					FavoriteInfo item = adapter.getFavorite(position);
					// Stops any playing video before live playback of the chosen favorite is
					// requested.
					GSYVideoPlayer.releaseAllVideos();
					PlaybackData data = new PlaybackData(getContext(), item.getSectionId(), item.getContentId(), 4);
					// The favorite's feeFlag is stored in ContentLauncher and read back as the
					// flag passed to fetchPlayInfo.
					ContentLauncher.setEnabledFlag(item.getFeeFlag());
					LivePlayer.getInstance().fetchPlayInfo(ContentLauncher.getEnabledFlag(), getContext(), data);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the static callback stops it from referencing this fragment's list view once
		// the view is gone.
		PlaybackData.setFavoriteCallback(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新
		if (AccountManager.getInstance().isLoggedIn()) {
			// Same branch as onRefresh, so returning to the page reloads the list.
			loadFavorites();
			updateEmptyState();
		} else {
			emptyPanel.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新界面的显示
	 */
	public void updateEmptyState() {
		// 若没有数据，则显示提示界面
		if (adapter.getCount() == 0) {
			// INVISIBLE rather than GONE keeps the list's space in the layout while the panel
			// shows.
			listView.setVisibility(View.INVISIBLE);
			emptyPanel.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyPanel.setVisibility(View.INVISIBLE);
		}
	}

	/** 读取收藏 */
	public List<FavoriteInfo> loadFavorites() {
		HttpRequest request = new HttpRequest2(getContext());
		UserInfo user = AccountManager.getInstance().getCurrentUser();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only positive ids are sent; user is dereferenced without a null check, so callers check
		// isLoggedIn first.
		if (user.getId() > 0) {
			params.put("userId", user.getId());
		}
		if (user.getThirdId() > 0) {
			params.put("userThirdId", user.getThirdId());
		}

		request.setLabel("直播收藏列表");
		request.setParams(params);
		// Caching is off, so each call fetches the current list from the server.
		request.setCacheEnabled(false);
		request.setUrl(ApiHelper.apiUrl("/topic-service/favoriteinfo/"
				+ "getByUserId.to?limit=1000&start=1&contentType=3&portalId=1"));
		request.send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject json = null;
				String data = null;
				if (reply != null) {
					json = ValueConverter.parseObject(reply.getReplyString());
					if (json != null) {
						data = ValueConverter.toText(json.get("jsonObject"),
								"[]");
						// The favorites come from the jsonObject field; the TypeToken gives Gson
						// the full List<FavoriteInfo> type, which erasure would otherwise lose.
						Type listType = new TypeToken<List<FavoriteInfo>>() { }.getType();
						favoriteList = ApiHelper.getGson().fromJson(data,listType);
						adapter.setFavorites(favoriteList);
						// Setting the adapter again makes the list rebuild its rows from the new
						// list.
						listView.setAdapter(adapter);
					}
				}
				// Runs even when the reply or its JSON is missing, so the refresh indicator stops
				// and the panel matches the adapter's current count.
				updateEmptyState();
				listView.stopRefresh();
			}
		});
		// Returns whatever favoriteList holds when send returns; the new list is assigned in the
		// reply callback.
		return favoriteList;
	}
}
