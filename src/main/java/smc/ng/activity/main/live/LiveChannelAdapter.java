/*
 * Renders each live broadcast channel as a list row holding a screenshot, logo, name, current and
 * next program text, a progress bar, and favorite and program-guide buttons. The constructor
 * derives every pixel size from the screen width once. getView inflates and sizes a row only when
 * no recycled view with a tag map is supplied, then fills it from the channel at that position.
 * setChannels must be called before the list asks for views, and the values from setColumnFee and
 * setProgressFull are read on every later getView. The column fee values also set
 * ContentLauncher's enabled flag, which picks the tag both buttons pass to their click handlers.
 */
package smc.ng.activity.main.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.view.textview.MarqueeTextView;
import com.ng.custom.util.image.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.ApiHelper;
import smc.ng.data.SiteHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.pojo.BroadcastChannel;
import smc.ng.data.pojo.live.SectionInfo;
import smc.ng.xintv.a.R;

public class LiveChannelAdapter extends BaseAdapter {

  private List<BroadcastChannel> channels;
  private Context context;
  private ImageLoader imageLoader;
  private SectionInfo section;

  /**
   * When true, a row whose program times cannot be parsed shows a full progress bar instead of an
   * empty one.
   */
  private boolean progressFull;
  /**
   * Column fee values from setColumnFee, copied into every rendered channel and passed to
   * ContentLauncher.updateEnabledFlag; the flag is 2 until setColumnFee changes it.
   */
  private String columnFeeTag;
  private int columnFeeFlag = 2;

  /**
   * Pixel sizes derived from the screen width in the constructor and reused for every row.
   */
  private int screenWidth, progressHeight, posterWidth, posterHeight, feeFlagSize, logoSize;
  /**
   * Scratch layout params reused while sizing a newly inflated row; they carry nothing from one
   * call to the next.
   */
  private RelativeLayout.LayoutParams relativeParams;
  private LinearLayout.LayoutParams linearParams;

  public LiveChannelAdapter(Context context, ImageLoader imageLoader, SectionInfo section) {

    this.context = context;
    this.imageLoader = imageLoader;
    this.section = section;

    // For a 1080-pixel screen: progressHeight 10, posterWidth 359 (359.64 truncated), posterHeight
    // 269, feeFlagSize 115 and logoSize 54.
    screenWidth = ApiHelper.getScreenWidth(context);
    progressHeight = (int) (screenWidth * 0.01);
    posterWidth = (int) (screenWidth * 0.333);
    posterHeight = (int) (posterWidth * 0.75);

    feeFlagSize = (int) (screenWidth / 9.375);
    logoSize = screenWidth / 20;

  }

  @Override
  public int getCount() {
    // Reports zero rows until setChannels supplies a list, so getView is not reached with a null
    // list.
    return channels == null ? 0 : channels.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not the channel; callers that need channel data read it through
    // getChannels.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressWarnings("unchecked")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Assumes channels is set and position is within it, which getCount guarantees for the list's
    // own calls.
    final BroadcastChannel channel = channels.get(position);

    HashMap<String, View> views = null;
    // A recycled view is reused only if its tag is the name-to-view map built below; otherwise a
    // fresh row is inflated. The tag cast is unchecked, hence the suppression above.
    if (convertView == null || (views = (HashMap<String, View>) (convertView.getTag())) == null) {

      convertView = View.inflate(context, R.layout.item_live_channel, null);

      ////////////////////////// Step 1:基本属性设置
      // 截图
      View screenshotIV = convertView.findViewById(R.id.screenshot);
      // The screenshot view is sized to the poster and then hidden when the row is created.
      relativeParams = (RelativeLayout.LayoutParams) screenshotIV.getLayoutParams();
      relativeParams.width = posterWidth;
      relativeParams.height = posterHeight;
      screenshotIV.setVisibility(View.GONE);
      // 分割线
      relativeParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.divider_line).getLayoutParams();
      relativeParams.setMargins((int) (screenWidth * 0.04), 0, 0, 0);
      // 收费标识
      View feeFlag_iv = convertView.findViewById(R.id.fee_flag);
      relativeParams = (RelativeLayout.LayoutParams) feeFlag_iv.getLayoutParams();
      relativeParams.width = feeFlagSize;
      relativeParams.height = feeFlagSize;
      // 右侧详细信息
      View right_panel_layout = convertView.findViewById(R.id.right_panel);
      relativeParams = (RelativeLayout.LayoutParams) (right_panel_layout).getLayoutParams();
      // The right panel is 85% of the poster height, for example 228 pixels when posterHeight is
      // 269.
      relativeParams.height = (int) (posterHeight * 0.85);
      relativeParams.setMargins((int) (screenWidth * 0.035), 0, 20, 0);
      // channel_layout
      View channel_layout = ((LinearLayout) right_panel_layout.findViewById(R.id.channel_layout));
      linearParams = (LinearLayout.LayoutParams) channel_layout.getLayoutParams();
      linearParams.height = logoSize;
      linearParams.setMargins((int) (screenWidth * 0.01), 0, 0, 0);
      // 台标
      View logo_iv = right_panel_layout.findViewById(R.id.logo);
      linearParams = (LinearLayout.LayoutParams) logo_iv.getLayoutParams();
      linearParams.width = logoSize;
      linearParams.height = logoSize;
      // channel_name
      TextView channel_name_tv = ((TextView) right_panel_layout.findViewById(R.id.channel_name));
      channel_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.dialogTextSize);
      linearParams = (LinearLayout.LayoutParams) channel_name_tv.getLayoutParams();
      // vip_iv
      View vip_iv = right_panel_layout.findViewById(R.id.vip_iv);
      linearParams = (LinearLayout.LayoutParams) vip_iv.getLayoutParams();
      linearParams.width = (int) (screenWidth * 0.05);
      linearParams.height = (int) (screenWidth * 0.03);
      // next_layout
      View next_layoutV = right_panel_layout.findViewById(R.id.next_layout);
      linearParams = (LinearLayout.LayoutParams) ((LinearLayout) next_layoutV).getLayoutParams();
      linearParams.height = logoSize;
      linearParams.setMargins((int) (screenWidth * 0.01), 0, 0, 0);
      // collect_live_btn
      TextView collectIB = (TextView) convertView.findViewById(R.id.collect_live_btn);
      collectIB.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.buttonTextSize);
      // Both buttons get the same size: on a 1080-pixel screen 157 by 73 pixels.
      collectIB.getLayoutParams().width = (int) (screenWidth / 6.85);
      collectIB.getLayoutParams().height = (int) (screenWidth / 14.75);
      collectIB.setGravity(Gravity.CENTER);
      // program_live_btn
      TextView programIB = (TextView) convertView.findViewById(R.id.program_live_btn);
      programIB.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.buttonTextSize);
      programIB.getLayoutParams().width = (int) (screenWidth / 6.85);
      programIB.getLayoutParams().height = (int) (screenWidth / 14.75);
      programIB.setGravity(Gravity.CENTER);
      // 进度条
      View progressV = right_panel_layout.findViewById(R.id.propress);
      // Replaces the progress bar's layout params outright with full width and progressHeight.
      progressV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, progressHeight));
      // now_time
      TextView now_time_tv = (TextView) right_panel_layout.findViewById(R.id.now_time);
      now_time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.programTextSize);
      // now_name
      TextView now_name_tv = (TextView) right_panel_layout.findViewById(R.id.now_name);
      now_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.programTextSize);
      // next_time
      TextView next_time_tv = (TextView) right_panel_layout.findViewById(R.id.next_time);
      next_time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.programTextSize);
      // next_name
      TextView next_name_tv = (TextView) right_panel_layout.findViewById(R.id.next_name);
      next_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.programTextSize);

      // 构建控件列表
      views = new HashMap<String, View>();
      // These keys must match the ones read below when filling the row.
      views.put("screenshot", screenshotIV);
      views.put("feeFlag", feeFlag_iv);
      views.put("logo", logo_iv);
      views.put("channel_name", channel_name_tv);
      views.put("now_time", now_time_tv);
      views.put("now_name", now_name_tv);
      views.put("next_time", next_time_tv);
      views.put("next_name", next_name_tv);
      views.put("progress", progressV);
      views.put("vip_iv", vip_iv);
      views.put("collect_live_btn", collectIB);
      views.put("program_live_btn", programIB);
      convertView.setTag(views);

    }

    // 截图加载状态
    final ImageLoadState screenshotState = new ImageLoadState();

    //////////////////// Step 2: 渲染控件
    final ImageView screenshotImage = (ImageView) views.get("screenshot");
    // The requested URL is kept as the view's tag so the async callback can drop a bitmap that
    // arrives after the row was recycled for another channel.
    screenshotImage.setTag(ApiHelper.withDimensions(channel.getScreenshotURL(), ApiHelper.imageSize, 0));
    // 加载截图和台标
    if (imageLoader.loadImage(screenshotImage.getTag().toString(), new ImageLoader.ImageLoadListener() {

      @Override
      public void imageLoaded(Bitmap bitmap, String momoUrl) {
        // Only applies the bitmap if the view still belongs to the URL that was loaded.
        if (bitmap != null && momoUrl.equals(screenshotImage.getTag().toString())) {
          screenshotImage.setImageBitmap(bitmap);
          screenshotState.loaded = true;
        }
      }
    }) == null) {
      // When loadImage returns null, the placeholder is shown until the listener fires.
      screenshotImage.setImageResource(R.drawable.img_nodata_loading_small);
    }

    final ImageView logo_iv = (ImageView) views.get("logo");
    logo_iv.setTag(ApiHelper.withDimensions(channel.getChannelLogo(), ApiHelper.imageSize, 0));
    if (imageLoader.loadImage(logo_iv.getTag().toString(), new ImageLoader.ImageLoadListener() {

      @Override
      public void imageLoaded(Bitmap bitmap, String momoUrl) {
        if (bitmap != null && momoUrl.equals(logo_iv.getTag().toString())) {
          logo_iv.setImageBitmap(bitmap);
          if (!screenshotState.loaded) {
            screenshotImage.setImageBitmap(bitmap);
          }
        } else {
          logo_iv.setImageResource(R.drawable.img_nodata_loading_small);
        }
      }
    }) == null) {
      logo_iv.setImageResource(R.drawable.img_nodata_loading_small);
    }

    // 渲染收费标识与名称
    if (channel.getFeeFlag() == 0) {
      ((View) views.get("feeFlag")).setVisibility(View.VISIBLE);
    } else {
      ((View) views.get("feeFlag")).setVisibility(View.INVISIBLE);
    }
    // Pushes the adapter's column fee values into the channel each time its row is rendered.
    channel.setColumnFeeFlag_tag(columnFeeTag);
    channel.setColumnFeeFlag(columnFeeFlag);
    ((View) views.get("feeFlag")).setVisibility(View.GONE);
    ((TextView) views.get("channel_name")).setText(channel.getChannelName());

    // 节目时间与名称
    TextView nowTime = ((TextView) views.get("now_time"));
    if (TextUtils.isEmpty(channel.getProgramPlayingStartTime())) {
      nowTime.setText("");
    }

    // now_name
    MarqueeTextView nowName = ((MarqueeTextView) views.get("now_name"));
    if (TextUtils.isEmpty(channel.getProgramPlaying())) {
      nowName.setText("");
    } else if (!nowName.getText().equals(channel.getProgramPlaying())) {
      // Long titles are cut: a 14-character title shows its first 10 characters plus "...".
      if (channel.getProgramPlaying().length() > 10) {
        nowName.setText(channel.getProgramPlaying().substring(0, 10) + "...");
      } else {
        nowName.setText(channel.getProgramPlaying());
      }
    }

    // 节目时间与名称
    TextView nextTime = ((TextView) views.get("next_time"));
    // The next-time field first shows the playing program's start time formatted by SiteHelper;
    // the progress step below may overwrite it.
    if (!TextUtils.isEmpty(channel.getProgramPlayingStartTime())) {
      nextTime.setText(SiteHelper.formatTime(channel.getProgramPlayingStartTime()));
    }

    // next_name
    TextView nextName = ((TextView) views.get("next_name"));
    if (!TextUtils.isEmpty(channel.getProgramPlaying())) {
      // Uses a 12-character cutoff here rather than 10; an empty title shows the no-preview text.
      if (channel.getProgramPlaying().length() > 12) {
        nextName.setText(TextUtils.isEmpty(channel.getProgramPlaying()) ? "暂无节目预告" : channel.getProgramPlaying().substring(0, 12) + "...");
      } else {
        nextName.setText(TextUtils.isEmpty(channel.getProgramPlaying()) ? "暂无节目预告" : channel.getProgramPlaying());
      }
    } else {

      nextName.setText("暂无节目预告");
    }

    // 节目进度
    ProgressBar progress = ((ProgressBar) views.get("progress"));
    // Reset first because a recycled row still shows the previous channel's progress.
    progress.setProgress(0);
    try {
      Date programPlayingStartTime = ApiHelper.dateTimeFormat.parse(channel.getProgramPlayingStartTime());
      Date programNextStartTime = ApiHelper.dateTimeFormat.parse(channel.getProgramNextStartTime());

      long programPlayingTimeSpan = ApiHelper.getServerTimeMillis() - programPlayingStartTime.getTime();
      long programAllTimeSpan = programNextStartTime.getTime() - programPlayingStartTime.getTime();
      nextTime.setText(ApiHelper.timeFormat.format(programPlayingStartTime));

      // Progress is elapsed over total program time in percent: start 10:00, next 11:00, server
      // time 10:15 gives 900000 / 3600000 * 100 = 25.
      progress.setProgress((int) ((double) programPlayingTimeSpan / (double) programAllTimeSpan * 100));
    } catch (Exception e) {
      // Any failure in parsing or computing leaves the bar at 0, or fills it when progressFull is
      // set.
      if (progressFull) {
        progress.setProgress(progress.getMax());
      }
      Log.getStackTraceString(e);
    }

    // 直播收藏状态按钮
    final TextView collectIB = ((TextView) views.get("collect_live_btn"));
    final TextView programIB = ((TextView) views.get("program_live_btn"));

    FavoriteManager favoriteService = FavoriteManager.getInstance();
    // Favorite state is looked up by channel name, so two channels with the same name share it.
    if (favoriteService.isFavoriteByName(channel.getChannelName())) {
      collectIB.setText("已收藏");
    } else {
      collectIB.setText("收藏");
    }
    collectIB.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          PlaybackData playData = new PlaybackData(context, section.getId(), channel.getId(), 4);
          // The Integer tag read here is the 1 or 0 set further down in this getView, which always
          // runs before the user can click.
          playData.toggleFavorite(context, channel.getChannelName(), channel.getChannelLogo(), ((Integer) v.getTag()).intValue(), null, collectIB);
        } catch (Exception e) {
          Toast.makeText(context, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
        }

      }
    });

    // 付费订阅标识
    ImageView vipIB = ((ImageView) views.get("vip_iv"));
    // The enabled flag is recomputed from the column fee and the channel's own fee flag; when it
    // is set, both buttons carry tag 1 and the VIP mark is shown.
    ContentLauncher.updateEnabledFlag(columnFeeTag, columnFeeFlag, channel.getFeeFlag());
    if (ContentLauncher.getEnabledFlag()) {
      collectIB.setTag(1);
      programIB.setTag(1);
      vipIB.setVisibility(View.VISIBLE);
    } else {
      collectIB.setTag(0);
      programIB.setTag(0);
      vipIB.setVisibility(View.GONE);
    }

    // 节目单按钮
    programIB.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {

          // Passes the button's 1 or 0 tag as the fee argument when opening the program guide.
          ContentLauncher.openLiveProgramWithFee(context, channel.getChannelName(), section.getId(), channel.getId(), channel.getChannelLogo(),
              ((Integer) v.getTag()).intValue());
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });

    return convertView;
  }

  /**
   * Only stores the reference; the list redraws only once the caller notifies it of the change.
   */
  public void setChannels(List<BroadcastChannel> channels) {
    this.channels = channels;
  }

  public List<BroadcastChannel> getChannels() {
    return channels;
  }

  public void setProgressFull(boolean progressFull) {
    this.progressFull = progressFull;
  }

  /**
   * Values take effect for rows rendered after this call.
   */
  public void setColumnFee(String tag, int columnFeeFlag) {
    this.columnFeeFlag = columnFeeFlag;
    this.columnFeeTag = tag;

  }

  /**
   * Mutable flag holder so the anonymous listeners, which need final references, can record and
   * read whether the screenshot loaded.
   */
  private class ImageLoadState {

    private boolean loaded = false;
  }
}
