/*
 * Lists the current user's cash withdrawal records in a list that supports pull-to-refresh and
 * load-more. initView picks the user id to query and fires the first loadRecords with start 1 and
 * limit 10. Later refreshes and load-mores re-request from record 1 with a limit of page*10, so
 * each reply carries every row shown so far. The reply callback rebuilds the adapter, enables
 * load-more only when a full batch came back, and always stops both list spinners.
 */
package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.view.listview.QLXListView;
import com.ng.custom.view.listview.QLXView;

import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.data.ApiHelper;
import smc.ng.fristvideo.entity.ListWithDrawalasInfo;
import smc.ng.fristvideo.entity.WithDrawablaEntity;
import smc.ng.fristvideo.adapter.WithdrawalsListAdapter;
import smc.ng.xintv.a.R;

public class WithDrawalsActivity extends Activity implements View.OnClickListener{

	
	private ImageView backImage;
	private QLXListView listView;
	private WithdrawalsListAdapter adapter;
	private List<ListWithDrawalasInfo> records;
	
	private int userId;
	private String url = "http://203.0.113.10:8080/dShang/UserTakeCashRecord";
	/**
	 * Number of 10-row pages requested so far; only onLoadMore raises it, and nothing resets it.
	 */
	private int page = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_withdrawals);
		
		initView();
	}
	
	private void initView(){
		
		backImage = (ImageView)findViewById(R.id.withdrawals_back_iv);
		TextView titleTV = (TextView)findViewById(R.id.withdrawals_title_tv);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeLarge);
		titleTV.setTextSize(20);
		
		listView = (QLXListView)findViewById(R.id.withdrawals_lv);
		
		backImage.setOnClickListener(this);
		
		// The own account id is used for a direct login or a bound account, and the third-party id
		// only for an unbound login of type 1; any other case leaves userId at 0.
		UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
		
		// login type 0: own account, 1: third-party account
		if(userInfo.getLoginType() == 0
				|| userInfo.isBinding()){
			userId = userInfo.getId();
		}else if(userInfo.getLoginType() == 1
				&& !userInfo.isBinding()){
			userId = userInfo.getThirdId();
		}
		
		listView.startRefresh();
		loadRecords(url,userId,page,10);
		
		listView.setQLXViewListener(new QLXView.QLXViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh keeps the current depth: with page 3 it reloads rows 1 to 30.
				loadRecords(url,userId,1,page*10);
			}
			
			@Override
			public void onLoadMore() {
				// Going from page 1 to 2 re-requests rows 1 to 20 rather than fetching rows 11 to
				// 20 alone.
				page++;
				loadRecords(url,userId,1,page*10);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdrawals_back_iv:
			finish();
			break;
		}
	}
	
	private void loadRecords(String url,int userId,int start,int limit){
		String requestUrl = url + "?user_id=" + userId + 
				"&start=" + start + "&limit=" + limit;
		HttpRequest request = new HttpRequest2(this);
		request.setUrl(requestUrl);
		request.send(new ResponseCallback() {
			
			@Override
			public void reply(Reply reply) {
				JSONObject json = ValueConverter.parseObject(reply.getContent());
				if(json != null){
					String responseStr = json.toString();
					WithDrawablaEntity entity = ApiHelper.getGson().fromJson(responseStr, WithDrawablaEntity.class);
					records = entity.getRecord();
					adapter = new WithdrawalsListAdapter(records,WithDrawalsActivity.this);
					listView.setAdapter(adapter);
					// A full reply means more rows may exist: page 2 asks for 20, so 20 rows keep
					// load-more on while 13 turn it off.
					if(records.size() == limit){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
					if(page == 1){
						adapter.setItems(records);
					}else{
						adapter.appendItems(records);
					}
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(WithDrawalsActivity.this, "获取数据失败，服务器故障！", Toast.LENGTH_LONG).show();
				}
				// Both spinners are stopped on success and on failure, so whichever gesture
				// started the request always ends.
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}
}
