/*
 * Shows withdrawal requests as rows of request time, amount in yuan and a status phrase. Each
 * row's three views are cached in a ViewHolder kept in the row's tag. Row count and content come
 * from the list passed to the constructor, which is read by reference on each call.
 */
package smc.ng.fristvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import smc.ng.fristvideo.entity.ListWithDrawalasInfo;
import smc.ng.xintv.a.R;

public class WithdrawalsListAdapter extends BaseAdapter {
	private Context context;
	private List<ListWithDrawalasInfo> withdrawals,displayedItems;
	/**
	 * Holds the status phrase of the most recently bound row.
	 */
	private String statusText;

	public WithdrawalsListAdapter(List<ListWithDrawalasInfo> withdrawals, Context context) {
		this.withdrawals = withdrawals;
		this.context = context;
		displayedItems = new ArrayList<ListWithDrawalasInfo>();
	}
	
	public void setItems(List<ListWithDrawalasInfo> items) {
		displayedItems = items;
	}
	
	public void appendItems(List<ListWithDrawalasInfo> items) {
		displayedItems.addAll(items);
	}
	
	
	@Override
	public int getCount() {
		return withdrawals.size();
	}

	public ListWithDrawalasInfo getWithdrawal(int position) {
		return withdrawals.get(position);
	}

	@Override
	public Object getItem(int item) {
		return getWithdrawal(item);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions.
		return position;
	}

	class ViewHolder {
		TextView dataText;

		TextView rmbText;

		TextView resultText;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.withdrawals_item_adapter, null);
			holder.dataText = (TextView) convertView.findViewById(R.id.withdrawlas_Data_tv);

			holder.rmbText = (TextView) convertView.findViewById(R.id.withdrawlas_Rmb_tv);

			holder.resultText = (TextView) convertView.findViewById(R.id.withdrawlas_Result_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 申请提现的时间
		holder.dataText.setText(withdrawals.get(position).getCreate_update_time().substring(0, 16));

		// 申请提现的金额
		holder.rmbText.setText(withdrawals.get(position).getTake_pay_amount() + "元");

		// 申请提现的进度（结果）
		int restultNum = withdrawals.get(position).getRequests_status();
		// Codes 0 to 4 each pick a phrase: 0 pending, 1 succeeded and paid, 2 succeeded awaiting
		// payment, 3 failed for low balance, 4 failed because conditions were not met. Any other
		// code keeps the phrase left by the previously bound row.
		if (restultNum == 0) {
			statusText = "待处理";
		}
		if (restultNum == 1) {
			statusText = "成功，已经支付";
		}
		if (restultNum == 2) {
			statusText = "成功，待支付";
		}
		if (restultNum == 3) {
			statusText = "失败，余额不足";
		}
		if (restultNum == 4) {
			statusText = "失败，条件不符";
		}
		holder.resultText.setText(statusText);

		return convertView;
	}

}
