/*
 * Keeps one album's episode list and the selected index, and starts playback from them. The list
 * comes from a network request or from setAlbums. Either way an index is chosen, the activity
 * plays that episode, the navigation flags and selection events go out, and both adapters refresh.
 * The two inner adapters draw the same shared list and index: one full width with numbered text,
 * one half width and concise. Both switch to a digit layout when episode names are numeric. Each
 * change of selection, from playNext, a row click or a load, ends by notifying both adapters so
 * their highlight stays in step.
 */
package smc.ng.activity.player.panel;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.AlbumItem;
import smc.ng.xintv.a.R;

/**
 * 连续剧选集数播放逻辑处理
 */
public class SeriesManager {
	/**
	 * Used for playback, resources, inflating rows and toasts.
	 */
	private VideoPlayerActivity activity;

	/**
	 * 专辑内容列表
	 */
	private List<AlbumItem> albums;
	/**
	 * 当前选中索引
	 */
	private int currentIndex;

	private NavigationListener navigationListener;

	/**
	 * 样式为数字
	 */
	private boolean numbered;

	/**
	 * Both adapters read the same albums list and currentIndex, so every change here is followed
	 * by notifying both of them.
	 */
	private SeriesAdapter textAdapter;
	private SeriesAdapter conciseAdapter;

	/**
	 * Each callback gets two booleans: the first is true after a whole list is loaded or set and
	 * false after a single episode switch; the second is the current numbered flag.
	 */
	private List<ValueCallback<Boolean, Boolean>> selectionListeners;

	public SeriesManager(VideoPlayerActivity activity) {
		this.activity = activity;
		this.albums = new ArrayList<AlbumItem>();
		this.textAdapter = new SeriesAdapter(false);
		this.conciseAdapter = new SeriesAdapter(true);
		this.selectionListeners = new ArrayList<ValueCallback<Boolean, Boolean>>();
	}

	public SeriesAdapter getTextAdapter() {
		return textAdapter;
	}

	public SeriesAdapter getConciseAdapter() {
		return conciseAdapter;
	}

	/**
	 * 获取当前专辑
	 */
	public AlbumItem getCurrentAlbum() {
		// Reads through the adapter, which is the same as albums.get(currentIndex).
		return albums.isEmpty() ? null : textAdapter.getAlbumItem(currentIndex);
	}

	public void addSelectionListener(ValueCallback<Boolean, Boolean> listener) {
		selectionListeners.add(listener);
	}

	public void setNavigationListener(NavigationListener listener) {
		this.navigationListener = listener;
	}

	/**
	 * If currentIndex is already the last position, albums.get(currentIndex + 1) throws before the
	 * increment. The catch then shows the "no next episode" toast and the index stays unchanged.
	 */
	public void playNext() {
		try {
			activity.playContent(albums.get(currentIndex + 1).getId(),
					albums.get(currentIndex).getType());
			// The index moves only after playContent returns, so the toast below names the episode
			// just started.
			currentIndex++;
			textAdapter.notifyDataSetChanged();
			conciseAdapter.notifyDataSetChanged();
			if (navigationListener != null) {
				// Flags are previous-enabled unless at the first item and next-enabled unless at
				// the last; with 3 episodes and index 2 this sends (true, false).
				navigationListener.onNavigationChanged(currentIndex != 0,
						currentIndex != albums.size() - 1);
			}
			for (ValueCallback<Boolean, Boolean> callback : selectionListeners) {
				callback.onCallBack(false, numbered);
			}

			Toast.makeText(
					activity,
					"正在切换到下一集:" + activity.getPlayData().getAlbum().getAlbumname()
							+ ":"
							+ albums.get(currentIndex).getName() + "，请稍候...",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(activity, "没有下一集了，请返回上一级选择其他集数播放",
					Toast.LENGTH_SHORT).show();
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void loadAlbumContent(int albumId) {
		// Fetches up to 1000 entries from start 1 in one request, so the whole album is expected
		// in one page.
		HttpRequest httpRequest = new HttpRequest2(activity);
		httpRequest.setDescription("获取专辑内容列表");
		String url = ApiHelper
				.apiUrl("/topic-service/albuminfo/getContentByAlbum.to?portal=4");
		httpRequest.setUrl(url);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("albumId", albumId);
		paramMap.put("start", 1);
		paramMap.put("limit", 1000);
		httpRequest.setParams(paramMap);
		httpRequest.send(new ResponseCallback() {

			@Override
			public void reply(Reply result) {
				// The list is cleared before the reply is parsed, so a failed or empty reply
				// leaves both adapters showing nothing after the final notify.
				albums.clear();

				if (result != null) {
					JSONObject obj = ValueConverter.parseObject(result
							.getReplyString());
					if (obj != null) {
						// The episode array is read from the "jsonObject" field, and "[]" is used
						// when that field is absent.
						String albumsJson = ValueConverter.toText(
								obj.get("jsonObject"), "[]");

						albums = ApiHelper.getGson().fromJson(albumsJson,
								new TypeToken<List<AlbumItem>>() {
								}.getType());

						if (albums != null && !albums.isEmpty()) {
							// Resumes at the series index stored in the play info, falling back to
							// the first episode when that index is past the end of the new list.
							currentIndex = activity.getPlayData().getPlayInfo().getSeriesIndex();
							if(currentIndex>=albums.size()){
								currentIndex = 0;
							}
							activity.playContent(albums.get(currentIndex).getId(),
									albums.get(currentIndex).getType());
							// The digit layout is used only when the selected episode's name
							// parses as an integer, for example "12" gives numbered true and a
							// non-numeric name gives false.
							try {
								Integer.parseInt(albums.get(currentIndex)
										.getName());
								numbered = true;
							} catch (Exception e) {
								numbered = false;
							}
						}

						if (navigationListener != null) {
							navigationListener.onNavigationChanged(
									currentIndex != 0, currentIndex != albums
											.size() - 1);
						}

						for (ValueCallback<Boolean, Boolean> callback : selectionListeners) {
							callback.onCallBack(true, numbered);
						}
					}
				}
				// Runs whether or not the reply parsed, so the adapters always redraw after a
				// response.
				textAdapter.notifyDataSetChanged();
				conciseAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 设置专辑源
	 * 
	 * @param setNewIndex
	 *            是否设置新的选下角标
	 * @param index
	 *            新的选中角标
	 */
	public void setAlbums(List<AlbumItem> albums, boolean setNewIndex, int index) {
		// The given list is kept as the shared list, not copied.
		this.albums = albums;
		if (albums != null && !albums.isEmpty()) {
			if (setNewIndex) {
				// With setNewIndex the caller's index is used as given; otherwise the stored
				// series index is used, reset to 0 when out of range as in loadAlbumContent.
				currentIndex = index;	
			} else {
				currentIndex = activity.getPlayData().getPlayInfo().getSeriesIndex();
				if(currentIndex>=albums.size()){
					currentIndex = 0;
				}
			}
			
			activity.playContent(albums.get(currentIndex).getId(), albums
					.get(currentIndex).getType());
			// Lists set this way always use the text layout.
			numbered = false;
		}

		if (navigationListener != null) {
			navigationListener
					.onNavigationChanged(currentIndex != 0, currentIndex != albums.size() - 1);
		}

		for (ValueCallback<Boolean, Boolean> callback : selectionListeners) {
			callback.onCallBack(true, numbered);
		}
		textAdapter.notifyDataSetChanged();
		conciseAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据名称选中
	 */
	public void selectByName(String name) {
		// Selects the first episode whose name equals the argument; nothing changes when none
		// matches. Only the highlight is refreshed: no playback, navigation or selection
		// callbacks.
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).getName().equals(name)) {
				currentIndex = i;
				textAdapter.notifyDataSetChanged();
				conciseAdapter.notifyDataSetChanged();
				break;
			}

		}
	}

	public interface NavigationListener {
		void onNavigationChanged(boolean previousEnable, boolean nextEnable);
	}

	/**
	 * 节目列表数据显示
	 */
	public class SeriesAdapter extends BaseAdapter {
		/**
		 * True for the half-width, centred variant without a download button.
		 */
		private boolean concise;
		/**
		 * Taken from the parent view's tag on each getView call; it stays 0 until a parent carries
		 * a tag.
		 */
		private int textColor;

		public SeriesAdapter(boolean concise) {
			this.concise = concise;
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return getAlbumItem(position);
		}

		public AlbumItem getAlbumItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (parent.getTag() != null) {
				// The parent's tag must hold an integer colour as text; parseInt throws if it does
				// not.
				textColor = Integer.parseInt(parent.getTag().toString());
			}
			if (numbered) {
				return buildDigitalView(position, convertView);
			} else {
				return buildTextView(position, convertView);
			}
		}

		/**
		 * 数字样式
		 */
		private View buildDigitalView(final int position, View convertView) {
			HashMap<String, View> dic;
			// Row views are reused through a tag map of child views. A new row is inflated only
			// when there is no recycled view or it carries no map.
			if (convertView == null
					|| (dic = (HashMap<String, View>) convertView.getTag()) == null) {
				convertView = View.inflate(activity,
						R.layout.item_series_digital, null);
				final int screenWidth = ApiHelper.getScreenWidth(activity);

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.item_series_layout);

				layout.getLayoutParams().width = screenWidth;
				// Row height is screen width divided by 6.5, e.g. 1080 px gives 166 px.
				layout.getLayoutParams().height = (int) (screenWidth / 6.5);

				TextView tvText = (TextView) convertView
						.findViewById(R.id.text);
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						ApiHelper.textSize);
				tvText.setTextColor(textColor);
				tvText.setPadding(20, 0, 40, 0);
				dic = new HashMap<String, View>();
				dic.put("text", tvText);

				View btnDown = convertView.findViewById(R.id.btn_download);

				dic.put("btnDown", btnDown);
				convertView.setTag(dic);
			}
			TextView tvText = (TextView) dic.get("text");

			tvText.setText(albums.get(position).getName());
			// 如果当前索引为选中项
			if (position == currentIndex) {
				tvText.setTextColor(activity.getResources().getColor(
						R.color.app_style));
				convertView
						.setBackgroundDrawable(activity
								.getResources()
								.getDrawable(
										R.drawable.shape_defull_backgound));
			} else {
				tvText.setTextColor(textColor);
				convertView
						.setBackgroundDrawable(activity
								.getResources()
								.getDrawable(
										R.drawable.shape_defull_backgound));
			}
			// A new listener is set on each bind so it captures this row's position. A click plays
			// that episode and updates the index, the highlight and the listeners the same way
			// playNext does.
			tvText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentIndex = position;
					activity.playContent(albums.get(currentIndex).getId(), albums.get(
							currentIndex).getType());

					textAdapter.notifyDataSetChanged();
					conciseAdapter.notifyDataSetChanged();
					if (navigationListener != null) {
						navigationListener
								.onNavigationChanged(currentIndex != 0,
										currentIndex == albums.size() - 1 ? false
												: true);
					}

					for (ValueCallback<Boolean, Boolean> callback : selectionListeners) {
						callback.onCallBack(false, numbered);
					}
				}
			});
			View background = dic.get("btnDown");
			background.setVisibility(View.VISIBLE);
			return convertView;
		}

		/**
		 * 文本样式
		 */
		private View buildTextView(final int position, View convertView) {
			HashMap<String, View> dic;
			if (convertView == null
					|| (dic = (HashMap<String, View>) convertView.getTag()) == null) {
				convertView = View.inflate(activity,
						R.layout.item_series_text, null);
				final int width = ApiHelper.getScreenWidth(activity);
				// Spacing is 5.5% of screen width, e.g. 1080 px gives 59 px left padding in the
				// full variant.
				final int space = (int) (width * 0.055);
				TextView tvText = (TextView) convertView
						.findViewById(R.id.text);
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						ApiHelper.textSize);
				tvText.setTextColor(textColor);

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.item_series_layout);
				if (concise) {
					// The concise variant uses half the screen width, e.g. 540 px for a 1080 px
					// screen.
					layout.getLayoutParams().width = width / 2;
					layout.getLayoutParams().height = (int) (width / 6.5);
					tvText.setPadding(20, 0, 40, 0);
					tvText.setGravity(Gravity.CENTER);
				} else {
					layout.getLayoutParams().width = width;
					layout.getLayoutParams().height = (int) (width / 6.5);
					tvText.setGravity(Gravity.CENTER_VERTICAL);
					tvText.setPadding(space, 0, 0, 0);
				}

				ImageView btnDown = (ImageView) convertView
						.findViewById(R.id.btn_download);

				LayoutParams btnParam = (LayoutParams) btnDown
						.getLayoutParams();
				// With 1080 px the button is 54 px square, with 59 px left and 88 px right
				// margins.
				btnParam.setMargins(space, 0, (int) (space * 1.5), 0);
				btnParam.width = width / 20;
				btnParam.height = btnParam.width;

				dic = new HashMap<String, View>();
				dic.put("text", tvText);
				dic.put("btnDown", btnDown);
				dic.put("item_series_layout", layout);
				dic.put("convertView", convertView);
				convertView.setTag(dic);
			}
			TextView tvText = (TextView) dic.get("text");
			ImageView btnDown = (ImageView) dic.get("btnDown");
			View layoutText = dic.get("convertView");
			// The full variant prefixes a 1-based number, so position 0 shows "1 .name".
			tvText.setText(concise ? albums.get(position).getName() : position
					+ 1 + " ." + albums.get(position).getName());
			// 如果当前索引为选中项
			tvText.setTextColor(position == currentIndex ? activity.getResources()
					.getColor(R.color.app_style) : textColor);
			layoutText
					.setBackgroundDrawable(concise ? activity
							.getResources().getDrawable(
									R.drawable.shape_defull_backgound)
							: activity
									.getResources()
									.getDrawable(
											R.drawable.shape_concise_backgound));
			tvText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentIndex = position;
					activity.playContent(albums.get(currentIndex).getId(), albums.get(
							currentIndex).getType());

					textAdapter.notifyDataSetChanged();
					conciseAdapter.notifyDataSetChanged();
					if (navigationListener != null) {
						navigationListener
								.onNavigationChanged(currentIndex != 0,
										currentIndex == albums.size() - 1 ? false
												: true);
					}

					for (ValueCallback<Boolean, Boolean> callback : selectionListeners) {
						callback.onCallBack(false, numbered);
					}
				}
			});

			// The concise variant removes the download button from layout entirely. The full
			// variant keeps its space but hides it, so text stays aligned.
			if (concise) {
				dic.get("btnDown").setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				dic.get("btnDown").setVisibility(View.INVISIBLE);
			}

			// Set again on each bind; a tap only shows a toast.
			btnDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(activity, "下载", Toast.LENGTH_SHORT).show();
				}
			});
			return convertView;
		}
	}
}
