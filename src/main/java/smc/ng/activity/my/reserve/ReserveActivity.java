/*
 * Shows the signed-in user's live-broadcast reservations fetched from a server, with the same
 * screen-width sizing of header and empty panel as the play record screen. The list request runs
 * only when an account is logged in; otherwise the empty panel is shown and no request is made.
 * The adapter is attached to the list only after a non-empty reply, and tapping a row passes that
 * reservation to LivePlayer and switches to the "Tab2" tab. The header button toggles edit mode;
 * pressing it in edit mode sends the selected ids to ReserveStore.deleteRemote with the loading
 * view shown, and the callback drops the rows only on success before leaving edit mode.
 */
package smc.ng.activity.my.reserve;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

import com.ng.activity.home.MainTabActivity;
import smc.ng.activity.main.live.LivePlayer;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ReserveStore;
import smc.ng.data.pojo.ReserveInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.xintv.a.R;

/**
 * 预约界面
 */
public class ReserveActivity extends Activity {

	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;

	/**
	 * 预约界面适配器
	 */
	private ReserveAdapter adapter;

	/**
	 * 提示面板
	 */
	private View emptyPanel;

	/**
	 * 需要刷新
	 */
	private boolean needRefresh;
	/**
	 * 预约数据
	 */
	private List<ReserveInfo> reserves;

	/**
	 * 列表
	 */
	private ListView listView;

	/**
	 * 等待数据指示
	 */
	private View loadingView;

	/**
	 * 编辑/删除
	 */
	private TextView editButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve);

		// 自适应布局
		int w = ApiHelper.getScreenWidth(this);

		// 顶部
		View top = findViewById(R.id.top);
		top.getLayoutParams().height = (int) (w / 7.2); // 高度

		// 返回按钮
		View btnBack = top.findViewById(R.id.btn_back);
		btnBack.getLayoutParams().width = (int) (w * 0.16);
		btnBack.setPadding((int) (w * 0.06), (int) (w * 0.045), 0,
				(int) (w * 0.045));
		btnBack.setOnClickListener(onClickListener);

		// 标题
		TextView title = (TextView) top.findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		title.setText("我的预约");

		// 编辑/删除按钮
		editButton = (TextView) top.findViewById(R.id.btn_delete);
		editButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		editButton.setText("编辑");
		editButton.setOnClickListener(onClickListener);
		((RelativeLayout.LayoutParams) editButton.getLayoutParams()).rightMargin = 20;

		// 列表
		imageLoader = new ImageLoader(this);
		// The adapter is created here but set on the list only in the request callback, once
		// reservations have arrived.
		adapter = new ReserveAdapter(this, imageLoader); // 适配器
		listView = (ListView) findViewById(R.id.list); // 列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReserveInfo info = adapter.getReserve(position);
				// The reservation is handed to the live player before the tab switch, and this
				// screen closes afterwards.
				LivePlayer.getInstance().setReservation(true, info);
				needRefresh = true;
				MainTabActivity.switchTab("Tab2");
				finish();
			}
		});

		// 等待数据指示
		loadingView = findViewById(R.id.loadding);
		RelativeLayout.LayoutParams progressBarLp = (RelativeLayout.LayoutParams) loadingView
				.findViewById(R.id.loadding_progress).getLayoutParams();
		progressBarLp.width = w / 5;
		progressBarLp.height = progressBarLp.width;

		// 提示
		emptyPanel = findViewById(R.id.empty_panel);
		// Runs before any data is requested, so it reflects the adapter's state before loading.
		updateEmptyView();

		// 提示图标
		LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) emptyPanel
				.findViewById(R.id.empty_icon).getLayoutParams();
		iconLp.width = w / 5;
		iconLp.height = iconLp.width;

		// 提示文字
		TextView emptyTitle = (TextView) emptyPanel
				.findViewById(R.id.empty_title); // 提示标题
		emptyTitle
				.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		emptyTitle.setText("您还没有预约任何直播噢");
		((LinearLayout.LayoutParams) emptyTitle.getLayoutParams()).setMargins(
				0, 30, 0, 30);

		// 到处逛逛按钮
		TextView emptyBtn = (TextView) emptyPanel.findViewById(R.id.btn_empty);
		emptyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		emptyBtn.setText("到处逛逛");
		emptyBtn.setOnClickListener(onClickListener);
		LinearLayout.LayoutParams emptyBtnLp = (LinearLayout.LayoutParams) emptyBtn
				.getLayoutParams();
		emptyBtnLp.width = w / 4;
		emptyBtnLp.height = (int) (emptyBtnLp.width / 2.5);

		// Logged-out users get the empty panel directly, and loadReserves is never called for
		// them.
		if (AccountManager.getInstance().isLoggedIn()) {
			loadReserves();
		} else {
			emptyPanel.setVisibility(View.VISIBLE); // 显示提示
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		imageLoader.release();
		super.onDestroy();
	}

	/**
	 * 按钮监听器
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back: // 返回
				finish();
				break;
			case R.id.btn_delete: // 编辑/删除
				// 当前为编辑模式
				if (adapter.isEditMode()) {
					// 删除
					int[] ids = adapter.getSelectedIds();
					// 有指定删除Id
					if (ids != null && ids.length != 0) {
						// The loading view stays up until deleteRemote reports back.
						loadingView.setVisibility(View.VISIBLE);
						ReserveStore.getInstance().deleteRemote(
								ReserveActivity.this, new ValueCallback<Boolean, Void>() {
									@Override
									public void onCallBack(Boolean result, Void data) {
										// Rows are removed locally only when the server delete
										// succeeds; on failure the list is left as it was.
										if (result) {
											adapter.deleteSelected();
											Toast.makeText(
													ReserveActivity.this,
													"删除预约成功！",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													ReserveActivity.this,
													"删除预约失败！",
													Toast.LENGTH_LONG).show();
										}
										// Runs for both outcomes, so edit mode, the button label,
										// the loading view and the empty panel are always reset
										// after a request.
										editButton.setText("编辑");
										adapter.setEditMode(false);
										loadingView.setVisibility(View.INVISIBLE);
										updateEmptyView();
									}
								}, ids);
					}
					// 无指定删除Id
					else {
						editButton.setText("编辑");
						adapter.setEditMode(false);
					}
				}
				// 选择模式
				else {
					editButton.setText("删除");
					adapter.setEditMode(true);
				}
				break;
			case R.id.btn_empty: // 到处逛逛
				MainTabActivity.switchTab("Tab2");
				finish();
				break;
			}
		}
	};

	public void updateEmptyView() {
		if (adapter.getCount() == 0) {
			emptyPanel.setVisibility(View.VISIBLE);
		} else {
			emptyPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 加载预约信息
	 */
	public void loadReserves() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		UserInfo user = AccountManager.getInstance().getCurrentUser();
		// Each id is sent only when positive, so a request may carry the user id, the third-party
		// id, both, or neither.
		if (user.getId() > 0) {
			params.put("userId", user.getId());
		}
		if (user.getThirdId() > 0) {
			params.put("userThirdId", user.getThirdId());
		}
		// One page starting at 1 with up to 1000 entries; further reservations are not requested.
		params.put("start", 1);
		params.put("limit", 1000);

		HttpRequest request = new HttpRequest2(this);
		// No built-in loading dialog for this request, so the screen shows the empty panel or the
		// list directly.
		request.setShowLoading(false);

		request.setTitle("预约列表");
		request.setUrl(ApiHelper.apiUrl("/topic-service/reserveinfo/getListByUser.to?portal=4"));
		request.setParams(params);
		request.setCallback(new ResponseCallback() {

			@Override
			public void reply(Reply reply) {
				if (reply != null) {
					if (reply != null) {
						JSONObject json = ValueConverter.parseObject(reply
								.getReplyString());
						if (json != null) {
							// Reads the "jsonObject" field as text, defaulting to "[]" when it is
							// missing, so Gson then yields an empty list.
							String data = ValueConverter.toText(
									json.get("jsonObject"), "[]");
							reserves = ApiHelper.getGson().fromJson(data,
									new TypeToken<List<ReserveInfo>>() {
									}.getType());
							// The adapter is given the data and attached only for a non-empty
							// list; an empty reply leaves the list without an adapter.
							if (reserves.size() > 0) {
								adapter.setReserves(reserves);
								listView.setAdapter(adapter);
								updateEmptyView();
							} else {
								updateEmptyView();
							}
						} else {
							updateEmptyView();
						}
					} else {
						updateEmptyView();
					}
				} else {
					// Every path through the callback, including a null reply or unparsable JSON,
					// ends by refreshing the empty panel.
					updateEmptyView();
				}
			}
		});
	}
}
