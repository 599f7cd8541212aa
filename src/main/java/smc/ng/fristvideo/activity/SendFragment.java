/*
 * Shows the signed-in user's payment records in a pull-to-refresh list, with a total count and
 * summed amount under the user's avatar and certification icon. onCreateView sets paging to start
 * 1 and limit 10, then calls initViews. initViews chooses which account id and id type to query
 * and fires the first loadRecords. loadRecords sends the query, and once a reply parses as JSON it
 * passes the text to bindData, which rebuilds the adapter and totals and stores the list in
 * records. Load-more widens limit instead of advancing start, and the finish calls read records on
 * a fixed three-second timer.
 */
package smc.ng.fristvideo.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.image.ImageLoader;

import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.data.ApiHelper;
import smc.ng.fristvideo.entity.ListSendInfo;
import smc.ng.fristvideo.entity.SendEntity;
import smc.ng.fristvideo.util.ListViewHelper;
import smc.ng.fristvideo.views.CircularImage;
import smc.ng.fristvideo.views.PullToRefreshLayout;
import smc.ng.fristvideo.adapter.PayeeListAdapter;
import smc.ng.xintv.a.R;

@SuppressLint("InflateParams")
public class SendFragment extends Fragment {

	private CircularImage userIcon;
	private ImageView authImage;
	private TextView countView;
	private TextView amountView;
	private ListView listView;

	private String url = "http://203.0.113.10:8080/dShang/dShangRecord";

	private PullToRefreshLayout refreshLayout;
	/**
	 * page is sent as the start parameter and never changes after onCreateView, so every request
	 * asks from the first record; limit grows by 10 on each load-more.
	 */
	private int page;
	private int limit;

	private String responseJson;
	private SendEntity entity;

	private View rootView;
	private int paymentUserId;
	private int paymentUserIdType;

	private UserInfo userInfo;

	/**
	 * Last list received by bindData; it is null until the first successful reply and is read by
	 * the load-more handlers to choose the finish state.
	 */
	private List<ListSendInfo> records;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.send_fragment, null);
		page = 1;
		limit = 10;
		initViews();
		return rootView;
	}

	private void initViews() {

		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.send_refresh_view);
		userIcon = (CircularImage) rootView.findViewById(R.id.send_user_icon);
		authImage = (ImageView) rootView.findViewById(R.id.send_auth_iv);

		countView = (TextView) rootView.findViewById(R.id.sendFragment_tv);
		countView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				ApiHelper.textSizeSp);
		amountView = (TextView) rootView.findViewById(R.id.sendRmb_tv);
		amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				ApiHelper.textSizeLarge);
		amountView.setTextSize(30);
		listView = (ListView) rootView.findViewById(R.id.send_lv);
		listView.setEnabled(false);
		// Stays null when no user is signed in or neither branch below matches, which skips the
		// avatar load; paymentUserId and paymentUserIdType then keep their default 0.
		String headimg = null;
		userInfo = AccountManager.getInstance().getCurrentUser();
		if (userInfo != null) {
			if (userInfo.getAutoname() != null) {
				ApiHelper.setCertificationIcon(authImage,
						userInfo.getAutoname());
			}
			// id type 1: own account, 2: unbound third-party account
			if (userInfo.getLoginType() == 0
					|| userInfo.isBinding()) {
				headimg = userInfo.getHeadimg();
				paymentUserId = userInfo.getId();
				paymentUserIdType = 1;
			} else if (userInfo.getLoginType() == 1
					&& !userInfo.isBinding()) {
				headimg = userInfo.getThirdImg();
				paymentUserId = userInfo.getThirdId();
				paymentUserIdType = 2;
			}
		}

		refreshLayout.autoRefresh();
		// First load: start 1, limit 10, with whichever id and id type were chosen above.
		loadRecords(url, paymentUserId, paymentUserIdType, page, limit);
		if (headimg != null) {
			String url = ApiHelper.imageResizeUrl(headimg,
					userIcon.getWidth(), 0);
			ImageLoader loader = new ImageLoader(getActivity());
			loader.loadImage(url, new ImageLoader.ImageLoadListener() {

				@Override
				public void imageLoaded(Bitmap bitmap, String uri) {
					if (bitmap != null) {
						userIcon.setImageBitmap(bitmap);
					} else {
						userIcon.setImageResource(R.drawable.img_mediaself_portrait);
					}
				}
			});
		}

		refreshLayout.setOnRefreshListener(refreshListener);
	}

	private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@SuppressLint("HandlerLeak")
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作

			loadRecords(url, paymentUserId, paymentUserIdType, page, limit);

			// The refresh indicator is finished with state 0 after a fixed 3000 ms, whether or not
			// the request has replied by then.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					refreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 3000);
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			limit += 10;

			// finish state 0: success, 1: failed, 2: everything loaded
			if (records != null) {
				// Load-more re-requests only once a first list has arrived; the request still
				// starts at record 1 but asks for 10 more rows than before.
				loadRecords(url, paymentUserId, paymentUserIdType, page, limit);
				new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// Reads records as left by the latest reply within the 3 s; with limit 20,
						// a list of 20 rows gives 0 (more may exist), while 14 rows gives 2 (all
						// loaded).
						if (records == null) {
							refreshLayout
									.loadmoreFinish(1);
						} else if (limit <= records.size()) {
							refreshLayout
									.loadmoreFinish(0);
						} else {
							refreshLayout
									.loadmoreFinish(2);
						}
					}
				}.sendEmptyMessageDelayed(0, 3000);
			}

			// This timer runs on every load-more, including when records is still null, in which
			// case it reports state 1.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (records == null) {
						refreshLayout
								.loadmoreFinish(1);
					} else if (limit <= records.size()) {
						refreshLayout
								.loadmoreFinish(0);
					} else {
						refreshLayout
								.loadmoreFinish(2);
					}
				}
			}.sendEmptyMessageDelayed(0, 3000);

		}
	};

	private void loadRecords(String url, int id, int idType, int page, int limit) {
		// With id 5, type 1, page 1 and limit 20, this appends
		// ?payment_user_id=5&payment_user_id_type=1&start=1&limit=20 to the base url.
		String requestUrl = url + "?payment_user_id=" + id
				+ "&payment_user_id_type=" + idType + "&start=" + page
				+ "&limit=" + limit;
		HttpRequest request = new HttpRequest2(getActivity());
		request.setUrl(requestUrl);
		request.send(new ResponseCallback() {

			@Override
			public void reply(Reply reply) {
				// Checked first because the getActivity() and getResources() calls below need the
				// fragment to still be attached when the reply arrives.
				if (!isAdded()) { // the user has left the screen
					return;
				}
				JSONObject json = ValueConverter.parseObject(reply.getContent());
				if (json != null) {
					responseJson = json.toString();
					bindData(responseJson);
				} else {
					// A reply that does not parse as a JSON object reports load-more failure
					// (state 1) and leaves the current list and totals as they are.
					refreshLayout.loadmoreFinish(1);
					Toast.makeText(getActivity(), "获取数据失败，服务器故障！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void bindData(String json) {
		// Each reply replaces the whole list and adapter, since every request returns rows 1 to
		// limit.
		entity = ApiHelper.getGson().fromJson(json, SendEntity.class);
		records = entity.getRecord();
		PayeeListAdapter adapter = new PayeeListAdapter(getActivity(),
				entity.getRecord());

		listView.setAdapter(adapter);
		listView.setFocusable(false);
		new ListViewHelper().setListViewHeight(listView);
		int count = entity.getAll_count();
		float amount = entity.getSum_amount();
		// Concatenating with an empty string turns the numbers into text; the amount prints as a
		// float, for example 12.5.
		countView.setText(count + "");
		countView.setTextColor(getResources().getColor(R.color.red));
		amountView.setText(amount + "");
	}

}
