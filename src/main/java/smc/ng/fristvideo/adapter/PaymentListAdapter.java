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
import smc.ng.fristvideo.entity.ListGiveInfo;
import smc.ng.fristvideo.views.CircularImage;
import smc.ng.xintv.a.R;
import com.ng.custom.util.image.ImageLoader;

/**
 * 捐赠记录
 * 
 */
public class PaymentListAdapter extends BaseAdapter {
	private List<ListGiveInfo> payments;
	private ImageLoader imageLoader;
	private Context context;

	public PaymentListAdapter(List<ListGiveInfo> list, Context context) {
		payments = list;
		this.context = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		imageLoader = new ImageLoader((Activity) context);
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	public ListGiveInfo getPayment(int position) {
		return payments.get(position);
	}

	@Override
	public Object getItem(int item) {
		return getPayment(item);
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

		// 头像
		holder.userIcon.setImageResource(R.drawable.img_mediaself_portrait);
		String payment_headImg = payments.get(position).getPayment_headImg();
		if (position == 0) {
			holder.userName.setText("++");
		}

		// 头像
		String headUrl = "http://203.0.113.10:9090/" + payment_headImg;
		if (payment_headImg.contains("http://")) {
			headUrl = payment_headImg;
		}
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
		holder.userName.setText(payments.get(position).getPayment_user_name());

		// 作品类型（名称）
		String pay_self_video_id_name = payments.get(position).getPay_self_video_id_name();
		// Titles of 12 or more characters are cut to 12 and followed by "..."; a 20-character
		// title shows 12 characters then the dots.
		if (pay_self_video_id_name.length() >= 12) {
			holder.description.setText(pay_self_video_id_name.substring(0, 12) + "...");
		} else {
			holder.description.setText(pay_self_video_id_name);
		}

		// 捐赠数量
		holder.amount.setText("" + payments.get(position).getAmount());

		// 捐赠时间
		String pay_time_str = payments.get(position).getPay_time_str().substring(5, 16);
		// Characters 5 through 15 of the time text are shown; text shorter than 16 characters
		// makes the substring above throw.
		holder.time.setText(pay_time_str);

		// 点击头像，跳转到创作者主页
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MediaSelfHomeActivity.class);
				intent.putExtra("visitor", false);
				// The first five characters of the user id are dropped before parsing, so
				// "abcde42" gives 42; shorter text throws StringIndexOutOfBoundsException, and a
				// non-numeric rest throws NumberFormatException.
				int media_self_id = Integer.parseInt(payments.get(position).getPayment_user_id().substring(5));
				intent.putExtra("media_self_id", media_self_id);
				context.startActivity(intent);
			}
		});

		// 播放作品详情
		holder.description.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int videoType = payments.get(position).getPay_self_type();
				// Both ids are parsed again on each tap, with the same five-character drop as the
				// avatar tap.
				int media_self_id = Integer.parseInt(payments.get(position).getPayment_user_id().substring(5));
				int videoId = Integer.parseInt(payments.get(position).getPay_self_video_id());
				ContentLauncher.launchByType(context, videoType, media_self_id, videoId, null);
			}
		});

		return convertView;
	}

}
