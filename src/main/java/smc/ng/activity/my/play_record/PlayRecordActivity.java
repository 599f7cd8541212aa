/*
 * Shows the locally stored play history as a list, sizing the header, rows and empty-state panel
 * from the screen width. Tapping a row opens its content through ContentLauncher, choosing the
 * call from the record's demand and content types, and flags the list to reload from
 * PlayRecordStore on the next onResume. The header button toggles the adapter between browse and
 * edit mode; the second press deletes the chosen records from the store and then from the adapter.
 * The empty panel is re-evaluated after creation and after each deletion.
 */
package smc.ng.activity.my.play_record;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.activity.home.MainTabActivity;
import com.ng.custom.util.image.ImageLoader;

import java.util.ArrayList;

import smc.ng.data.ApiHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.PlayRecordStore;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.xintv.a.R;

public class PlayRecordActivity extends Activity {

	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;

	/**
	 * 播放记录适配器
	 */
	private PlayRecordAdapter adapter;

	/**
	 * 提示面板
	 */
	private View emptyPanel;

	/**
	 * 是否需要刷新
	 */
	private boolean needRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_record);

		// 自适应布局
		int w = ApiHelper.getScreenWidth(this);

		// 顶部
		View top = findViewById(R.id.top);
		// Header height is a fixed fraction of screen width, e.g. 720 px wide gives a 100 px
		// header.
		top.getLayoutParams().height = (int) (w / 7.2); // 高度

		// 返回按钮
		View btnBack = top.findViewById(R.id.btn_back);
		// Width and padding scale with the screen: at 720 px the button is 115 px wide (115.2
		// truncated) with 43 px left and 32 px top/bottom padding.
		btnBack.getLayoutParams().width = (int) (w * 0.16);
		btnBack.setPadding((int) (w * 0.06), (int) (w * 0.045), 0,
				(int) (w * 0.045));
		btnBack.setOnClickListener(onClickListener);

		// 标题
		TextView title = (TextView) top.findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		title.setText("播放记录");

		// 编辑/删除按钮
		TextView btnDel = (TextView) top.findViewById(R.id.btn_delete);
		btnDel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		btnDel.setText("编辑");
		btnDel.setOnClickListener(onClickListener);
		((RelativeLayout.LayoutParams) btnDel.getLayoutParams()).rightMargin = 20;

		// 列表
		imageLoader = new ImageLoader(this);
		// The adapter reads every stored record in its constructor, so the list is already filled
		// when updateEmptyView runs below.
		adapter = new PlayRecordAdapter(this, imageLoader); // 适配器
		ListView listView = (ListView) findViewById(R.id.list); // 列表
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PlayRecordInfo info = adapter.getRecord(position);
				// Only demand type 17 is routed to the video openers; content type 2 goes through
				// openVideoFromFavorite after the enabled flag is set from the record's fee flag,
				// other content types through openVideo, and every other demand type through
				// launchByType.
				if (info.getDemandType() == 17) {
					if (info.getContentType() == 2) {
						ContentLauncher.setEnabledFlag(info.getFeeFlag());
						ContentLauncher
								.openVideoFromFavorite(PlayRecordActivity.this,
										17, info.getContentType(),
										info.getSectionId(), info
												.getContentId(), true, 0,
										info.getName());
					}
					else {
						ContentLauncher.openVideo(PlayRecordActivity.this, 17,
								info.getContentType(), info.getSectionId(),
								info.getContentId());
					}
				}
				else {
					ContentLauncher.launchByType(PlayRecordActivity.this,
							info.getContentType(), info.getSectionId(),
							info.getContentId(), null);
				}
				// Set after launching so that returning to this screen reloads the records once in
				// onResume.
				needRefresh = true;
			}
		});

		// 提示
		emptyPanel = findViewById(R.id.empty_panel);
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
		emptyTitle.setText("您还没有播放记录噢");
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
	}

	@Override
	protected void onResume() {
		// The flag is cleared before reloading, so each launch from a row causes exactly one
		// reload.
		if (needRefresh) {
			needRefresh = false;
			adapter.reload();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		imageLoader.release();
		super.onDestroy();
	}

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
					ArrayList<PlayRecordInfo> records = adapter
							.getSelectedItems();
					// getSelectedItems returns null when nothing is selected, so pressing the
					// button then just leaves edit mode without touching the store.
					if (records != null && !records.isEmpty()) {
						// The records were read before deleteSelected runs, because that call
						// removes the rows and clears the selected positions that getSelectedItems
						// looks up.
						PlayRecordStore.getInstance().delete(records);
						adapter.deleteSelected();
						updateEmptyView();
					}
					((TextView) v).setText("编辑");
					// deleteSelected already clears edit mode, but this call also covers the
					// nothing-selected path and redraws rows without their check images.
					adapter.setEditMode(false);
				}
				// 选择模式
				else {
					((TextView) v).setText("删除");
					adapter.setEditMode(true);
				}
				break;
			case R.id.btn_empty: // 到处逛逛
				MainTabActivity.switchTab("Tab1");
				finish();
				break;
			}
		}
	};

	private void updateEmptyView() {
		if (adapter.getCount() == 0) {
			emptyPanel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the panel keeps its place in the layout while hidden.
			emptyPanel.setVisibility(View.INVISIBLE);
		}
	}
}
