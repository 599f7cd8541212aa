/*
 * Binds a list of ListSendInfo records to ListView rows, each an inflated list_item_adapter layout
 * whose child views are cached in a ViewHolder kept in the row's tag. Each bind resets the avatar
 * to a default portrait and starts an asynchronous head-image load. It then fills the user name,
 * the work title, the amount and a shortened time. Tapping the avatar opens MediaSelfHomeActivity
 * for the record's user, and tapping the title hands the work to ContentLauncher.launchByType. The
 * list is held by reference, so later changes to it show on the next refresh.
 */
package smc.ng.fristvideo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.fristvideo.entity.ListSendInfo;
import smc.ng.fristvideo.views.CircularImage;
import smc.ng.xintv.a.R;
import com.ng.custom.util.image.ImageLoader;

/**
 * 打赏记录
 * 
 */
public class PayeeListAdapter extends BaseAdapter {
	private Context context;
	private List<ListSendInfo> payees;
	private ImageLoader imageLoader;

	public PayeeListAdapter(Context context, List<ListSendInfo> list) {
		this.context = context;
		payees = list;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		imageLoader = new ImageLoader((Activity) context);
	}

	@Override
	public int getCount() {
		return payees.size();
	}

	public ListSendInfo getPayee(int position) {
		return payees.get(position);
	}

	@Override
	public Object getItem(int item) {
		return getPayee(item);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change whenever the list is reordered.
		return position;
	}

	/**
	 * Holds one row's five child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView userName;

		TextView description;

		TextView time;

		TextView amount;

		CircularImage userIcon;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With no parent given, the layout parameters on the XML root are not applied; the
			// lint warning about this is suppressed above.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_adapter, null);

			holder = new ViewHolder();
			holder.userIcon = (CircularImage) convertView.findViewById(R.id.user_icon);

			holder.userName = (TextView) convertView.findViewById(R.id.userName);

			holder.description = (TextView) convertView.findViewById(R.id.describe);

			holder.amount = (TextView) convertView.findViewById(R.id.forRmb);

			holder.time = (TextView) convertView.findViewById(R.id.forTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default portrait is set first so a recycled row does not show the previous record's
		// avatar while the new one loads.
		holder.userIcon.setImageResource(R.drawable.img_mediaself_portrait);
		String headUrl = "http://203.0.113.10:9090/" + payees.get(position).getPayee_headImg();
		// The icon's current width is passed, and it is 0 until the view has been laid out.
		headUrl = ApiHelper.imageResizeUrl(headUrl, holder.userIcon.getWidth(), 0);
		final CircularImage icon = holder.userIcon;
		// The row keeps the address it waits for; a late image of a recycled row's earlier item is dropped.
		icon.setTag(headUrl);
		imageLoader.load(headUrl, new ImageLoader.ImageLoadListener() {
			@Override
			public void imageLoaded(Bitmap bitmap, String url) {
				if (bitmap != null && url.equals(icon.getTag())) {
					icon.setImageBitmap(bitmap);
				}
			}
		});

		// 用户昵称
		holder.userName.setText(payees.get(position).getPayee_user_name());

		// 作品类型（名称）
		String pay_self_video_id_name = payees.get(position).getPay_self_video_id_name();
		// Titles of 12 or more characters are cut to 12 and followed by "..."; a 15-character
		// title shows its first 12 characters then the dots, and one of exactly 12 also gains the
		// dots.
		if (pay_self_video_id_name.length() >= 12) {
			holder.description.setText(pay_self_video_id_name.substring(0, 12) + "...");
		} else {
			holder.description.setText(pay_self_video_id_name);
		}

		// 捐赠数量
		holder.amount.setText("" + payees.get(position).getAmount());

		// 捐赠时间
		String pay_time_str = payees.get(position).getPay_time_str().substring(5, 16);
		// The time shown is characters 5 through 15 of the record's time text, 11 characters in
		// all; text shorter than 16 characters makes the substring above throw.
		holder.time.setText(pay_time_str);
		
		// The listener captures the final position and rereads the list on every tap; the user id
		// must parse as an int, or the tap throws NumberFormatException.
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MediaSelfHomeActivity.class);
				intent.putExtra("visitor", false);
				int media_self_id = Integer.parseInt(payees.get(position).getPayee_user_id());
				intent.putExtra("media_self_id", media_self_id);
				context.startActivity(intent);
			}
		});

		// 播放作品详情
		holder.description.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type, owner id and video id are read at tap time, and both ids are parsed from
				// text.
				int videoType = payees.get(position).getPay_self_type();
				int media_self_id = Integer.parseInt(payees.get(position).getPayee_user_id());
				int videoId = Integer.parseInt(payees.get(position).getPay_self_video_id());
				ContentLauncher.launchByType(context, videoType, media_self_id, videoId, null);
			}
		});

		return convertView;
	}

}
