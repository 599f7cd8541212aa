/*
 * Loads play data for one live channel and hands its streams to registered callbacks, through a
 * shared instance created on first use. fetchPlayInfo sends a fee-flag request and a
 * channel-detail request as one batch. Once both reply, it parses the fee flag, builds a
 * BroadcastChannel from the detail and calls loadStreams. For type 1, loadStreams gives the
 * non-RTSP streams to the stream callback through buildStreamList, then resolves a source URL
 * whose arrival saves the request as the current one. setStreamCallback must be called before a
 * type-1 load finds streams, because buildStreamList calls it directly.
 */
package smc.ng.activity.main.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ReplyBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import smc.ng.activity.main.LiveFragment;
import smc.ng.activity.main.live.videoplayer.VideoItem;
import smc.ng.activity.player.ChannelStreamFilter;
import smc.ng.activity.player.panel.ClarityAdapter;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.BroadcastChannel;
import smc.ng.data.pojo.ReserveInfo;

public class LivePlayer {

  private static LivePlayer instance;

  private PlaybackData playRequest;
  public int mode = 2;
  private boolean feeRequired;
  private List<Map<String, String>> streamList;
  private ValueCallback<PlaybackData, List<VideoItem>> streamCallback;
  /**
   * Public hook stored by setResultCallback.
   */
  public ValueCallback<Boolean, Boolean> resultCallback;
  /**
   * Reservation state set together with reserveInfo by setReservation.
   */
  public boolean reserved = false;
  public ReserveInfo reserveInfo = null;

  public LivePlayer() {

  }

  public PlaybackData getPlayRequest() {
    return playRequest;
  }

  public void setPlayRequest(PlaybackData playRequest) {
    this.playRequest = playRequest;
  }

  public boolean isFeeRequired() {
    return this.feeRequired;
  }

  /**
   * Creates the shared instance on the first call and returns that same one afterwards.
   */
  public static LivePlayer getInstance() {
    if (instance == null) {
      instance = new LivePlayer();
    }
    return instance;
  }

  public void fetchPlayInfo(boolean feeRequired, final Context context, final PlaybackData playbackData2play) {

    // Kept for isFeeRequired; it does not change which requests are sent.
    this.feeRequired = feeRequired;

    // Switches the fragment's two views for loading; every error path below swaps them back.
    LiveFragment.LiveFragmentHelper.setViewVisibility(View.VISIBLE, View.INVISIBLE);
    Map<String, String> params = new HashMap<String, String>();
    params.put("contentId", "" + playbackData2play.getVideoId());
    params.put("sectionId", "" + playbackData2play.getSectionId());

    final HttpRequest valueReq = new HttpRequest2(context);
    valueReq.setDescription("获取直播收费标识");
    valueReq.setUrl(ApiHelper.apiUrl("/topic-service/pms/get.to"));
    valueReq.setParams(params);

    Map<String, String> params2 = new HashMap<String, String>();
    params2.put("id", "" + playbackData2play.getVideoId());
    params2.put("contentType", "" + playbackData2play.getVideoType());
    params2.put("sectionId", "" + playbackData2play.getSectionId());

    final HttpRequest infoReq = new HttpRequest2(context);
    infoReq.setDescription("获取直播信息");
    // Only the detail request suppresses its loading indicator; the fee request keeps the default.
    infoReq.setShowLoading(false);
    infoReq.setUrl(ApiHelper.u1Url("/pms-service/broadcast/broadcast_detail?portal=4"));
    infoReq.setParams(params2);

    ReplyBatch replyBatch = new ReplyBatch();
    replyBatch.addRequest(infoReq);
    replyBatch.addRequest(valueReq);
    // The result map is keyed by the request objects, which is why both requests are held in final
    // locals.
    replyBatch.execute(new ReplyBatch.ResultCallback() {

      @Override
      public void onComplete(HashMap<HttpRequest, Reply> result) {

        // Fee defaults to 1 and changes only if the reply holds a non-empty jsonObject array whose
        // first object has feeFlag.
        int fee = 1;
        // 解析valueRep
        Reply valuesRep = result.get(valueReq);
        if (valuesRep.getReplyString() != null) {
          JSONObject jsonV = ValueConverter.parseObject(valuesRep.getReplyString());
          if (jsonV != null) {
            JSONArray array = ValueConverter.asJsonArray(jsonV.get("jsonObject"));
            if (!array.isEmpty()) {
              jsonV = ValueConverter.asJsonObject(array.get(0));
              if (jsonV != null) {
                fee = ValueConverter.toInt(jsonV.get("feeFlag"), 1);
              }
            }
          }
        }
        // 解析infoRep
        Reply infoRep = result.get(infoReq);
        // A missing reply message, or reply text starting with "[" (a JSON array rather than an
        // object), counts as no resource.
        if (infoRep.getReplyMsg() == null || infoRep.getReplyString().startsWith("[")) {
          LiveFragment.LiveFragmentHelper.setViewVisibility(View.INVISIBLE, View.VISIBLE);
          Toast.makeText(context, "抱歉，暂无此资源", Toast.LENGTH_LONG).show();
        } else {
          Gson gson = ApiHelper.getGson();
          BroadcastChannel bCInfo = gson.fromJson(infoRep.getReplyMsg().toString(), BroadcastChannel.class);
          playbackData2play.setBroadcastChannel(bCInfo);
          if (playbackData2play != null && playbackData2play.getBroadcastChannel() != null) {
            // The fee flag from the fee request overwrites whatever the detail reply carried.
            playbackData2play.getBroadcastChannel().setFeeFlag(fee);
            loadStreams(context, playbackData2play, 1, new ClarityAdapter.UrlCallback() {

              @Override
              public void onUrlReady(String sourceUrl) {
                // 保存当前播放请求
                playbackData2play.setSourceUrl(sourceUrl);
                // The request becomes current only once its URL callback fires, even if the URL is
                // empty.
                setPlayRequest(playbackData2play);

                // 是否获取到了播放地址
                if (!TextUtils.isEmpty(sourceUrl)) {
                  ImageView im = new ImageView(context);
                  im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                  LiveFragment.LiveFragmentHelper.loadScreenshot(playbackData2play.getBroadcastChannel().getScreenshotURL(), im);
                }
              }
            });
          }
        }

      }
    });
  }

  /**
   * 加载播放流
   */
  public void loadStreams(Context context, PlaybackData channel, int type, ClarityAdapter.UrlCallback mPlaySourceUrlCallback) {
    // Type 1 sends streams to the stream callback and resolves a URL; type 2 only replaces the
    // episode entries. Other types do nothing.
    switch (type) {
      case 1:
        streamList = ChannelStreamFilter.getStreamsByType(channel.getBroadcastChannel(), type);
        if (streamList != null) {
          channel.setEpisodeEntries(streamList);
          // Streams go to the callback only when there are some and a URL callback was given, but
          // loadUrl runs in both cases.
          if (streamList.size() > 0 && mPlaySourceUrlCallback != null) {
            buildStreamList(context, streamList, channel);
          }
          channel.getEpisodeList().loadUrl(context, mPlaySourceUrlCallback);
        } else {
          LiveFragment.LiveFragmentHelper.setViewVisibility(View.INVISIBLE, View.VISIBLE);
          Toast.makeText(context, "抱歉，暂无此资源", Toast.LENGTH_LONG).show();
        }
        break;
      case 2:
        List<Map<String, String>> tmp = ChannelStreamFilter.getStreamsByType(channel.getBroadcastChannel(), type);
        if (tmp != null) {
          channel.setEpisodeEntries(tmp);
          if (tmp.size() > 0) {
            // When streams exist, the entries are replaced by the episode list's own episodes.
            channel.setEpisodeEntries(channel.getEpisodeList().getEpisodes());
          }
        } else {
          LiveFragment.LiveFragmentHelper.setViewVisibility(View.INVISIBLE, View.VISIBLE);
          Toast.makeText(context, "抱歉，暂无此资源", Toast.LENGTH_LONG).show();
        }
        break;
    }
  }

  /**
   * 流地址列表构建
   */
  public void buildStreamList(Context context, List<Map<String, String>> streams, PlaybackData channel) {
    // 连接数据源（创建清晰度列表）
    List<VideoItem> v = new ArrayList<VideoItem>();
    int i = 0;
    while (i < streams.size()) {
      if (!streams.get(i).get("url").startsWith("rtsp")) {
        String name = streams.get(i).get("name");
        String url = streams.get(i).get("url");
        VideoItem videoItem = new VideoItem(name, url);
        videoItem.setExtra(channel.getBroadcastChannel().getChannelName());
        v.add(videoItem);
      }
      i++;
    }
    if (v != null && v.size() > 0) {
      // Sends the channel with its playable items; if every stream was RTSP, a no-resource toast
      // appears instead.
      streamCallback.onCallBack(channel, v);
    } else {
      Toast.makeText(context, "抱歉，暂无此资源", Toast.LENGTH_LONG).show();
    }

  }

  /**
   * 流地址回调
   *
   * @param streamCallback
   */
  public void setStreamCallback(ValueCallback<PlaybackData, List<VideoItem>> streamCallback) {
    this.streamCallback = streamCallback;
  }

  /**
   * 结果回调
   *
   * @param resultCallback
   */
  public void setResultCallback(ValueCallback<Boolean, Boolean> resultCallback) {
    this.resultCallback = resultCallback;
  }

  /**
   * Stores the reservation flag and details together in the public fields.
   */
  public void setReservation(boolean reserved, ReserveInfo reserveInfo) {
    this.reserved = reserved;
    this.reserveInfo = reserveInfo;
  }
}
