/*
 * Loads comments page by page for the media shown in the hosting activity and gathers them in one
 * list. fetchComments builds request parameters from the activity: the PlaybackData of a
 * VideoPlayerActivity, or the media id and type of any other activity, which is cast to
 * ImgTxtPlayerActivity. It sends them to the comment list endpoint, appends the parsed CommentInfo
 * objects to comments and updates totalCount and hasMore. refresh clears the list and starts at
 * page 1, while loadMore moves to the next page and appends. After each reply, even a null or
 * unparseable one, the primary and secondary LoadCallback both receive (hasMore, isEmpty).
 */
package smc.ng.activity.player.panel;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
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

import smc.ng.activity.player.ImgTxtPlayerActivity;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.AlbumItem;
import smc.ng.data.pojo.CommentInfo;

public class CommentLoader {

    /**
     * Page number sent as "start"; refresh sets it to 1 and loadMore raises it by one.
     */
    private int page;
    /**
     * Count taken from parameterMap.count of the last parsed reply, 0 when that key is absent.
     */
    private int totalCount;
    private boolean hasMore;
    private int mediaType;
    private PlaybackData playerInfo;

    private List<CommentInfo> comments = new ArrayList<>();

    /**
     * Two independent listeners, each notified after every reply; either may be null.
     */
    private LoadCallback callback;
    private LoadCallback secondaryCallback;

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void setSecondaryCallback(LoadCallback callback) {
        this.secondaryCallback = callback;
    }

    private void fetchComments(final Activity activity) {
        Map<String, Object> params = new HashMap<>();
        HttpRequest req = new HttpRequest2(activity);
        if (activity instanceof VideoPlayerActivity) {
            playerInfo = ((VideoPlayerActivity) activity).getPlaybackData();
            if (playerInfo != null) {
                mediaType = playerInfo.getVideoType();
                // 获取点播评论
                if (playerInfo.getDemandType() == 17) {
                    Map<String, Object> p = new HashMap<String, Object>();
                    p.put("mediaId", playerInfo.getVideoId());
                    p.put("mediaType", mediaType + 20000);
                    p.put("portalId", 66);
                    p.put("commontype", 2);
                    // start is the page number, and limit grows by ten per page: page 1 sends
                    // start 1, limit 20; page 2 sends start 2, limit 30.
                    p.put("start", page);
                    p.put("limit", (page + 1) * 10);
                    req.setTitle("获取点播评论");
                    req.setParams(p);

                } else {
                    req.setTitle("自媒体评论");
                    // 评论参数
                    switch (mediaType) {
                        case 111:
                        case 112:
                        case 115:  // 115 获取专辑的mediaId、mediaType
                            // For 115, and for 3 below, the id and type come from the series
                            // controller's current album instead of the playing video.
                            if (115 == mediaType) {
                                AlbumItem item = playerInfo.getSeriesController().getCurrentAlbum();
                                if (item == null) {
                                    // Returning here skips the request, so neither callback fires
                                    // and a page advanced by loadMore stays advanced.
                                    return;
                                }
                                params.put("mediaId", item.getId());
                                params.put("mediaType", item.getType());
                            } else {
                                params.put("mediaId", playerInfo.getVideoId());
                                params.put("mediaType", mediaType);

                            }
                            params.put("commonType", 1);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 1113:
                            if (3 == mediaType) {
                                AlbumItem item = playerInfo.getSeriesController().getCurrentAlbum();
                                if (item == null) {
                                    return;
                                }
                                params.put("mediaId", item.getId());
                                params.put("mediaType", item.getType());
                            } else {
                                params.put("mediaId", playerInfo.getVideoId());
                                params.put("mediaType", mediaType);
                            }
                            params.put("commonType", 2);
                            break;
                        case 4:
                            params.put("mediaId", playerInfo.getVideoId());
                            params.put("mediaType", mediaType);
                            params.put("commonType", 3);
                            break;

                    }
                    params.put("start", page);
                    params.put("limit", (page + 1) * 10);

                    req.setParams(params);
                }
            }
        } else {
            // Any activity that is not a VideoPlayerActivity must be an ImgTxtPlayerActivity, or
            // this cast throws ClassCastException.
            params.put("mediaId", ((ImgTxtPlayerActivity) activity).getMediaId());
            params.put("mediaType", ((ImgTxtPlayerActivity) activity).getMediaType());
            params.put("start", page);
            params.put("limit", (page + 1) * 10);
            req.setTitle("详情评论");
            req.setParams(params);

        }
        req.setUrl(ApiHelper.apiUrl("/topic-service/commentinfo/getCommentList.to?portal=4"));
        req.setShowLoading(false);
        req.execute(new ResponseCallback() {

            @Override
            public void reply(Reply reply) {
                if (reply != null) {
                    // The reply must be a JSON object whose parameterMap holds count and
                    // commentInfoList. A missing list is read as "[]", which leaves comments
                    // unchanged.
                    JSONObject json = ValueConverter.parseObject(reply.getReplyString());
                    if (json != null) {
                        JSONObject mainJson = ValueConverter.asJsonObject(json
                                .get("parameterMap"));
                        if (mainJson != null) {
                            totalCount = ValueConverter.toInt(mainJson.get("count"), 0);
                            String jsonData = ValueConverter.toText(mainJson.get("commentInfoList"), "[]");
                            List<CommentInfo> result = ApiHelper.getGson().fromJson(jsonData, new TypeToken<List<CommentInfo>>() {
                            }.getType());
                            if (!result.isEmpty()) {
                                // Results are appended, so the list holds every page fetched since
                                // the last refresh.
                                comments.addAll(result);
                            }
                            hasMore = (totalCount <= comments.size());
                        }
                    }
                }
                // Runs on every reply. When nothing was parsed, callbacks get the previous hasMore
                // together with the current emptiness of the list.
                if (callback != null) {
                    callback.onLoaded(hasMore, comments.isEmpty());
                }
                if (secondaryCallback != null) {
                    secondaryCallback.onLoaded(hasMore, comments.isEmpty());
                }
            }

        });
    }

    /**
     * Clearing before the fetch means the first reply fills an empty list instead of appending to
     * old comments.
     */
    public void refresh(Activity activity) {
        comments.clear();
        hasMore = false;
        page = 1;
        fetchComments(activity);
    }

    /**
     * Sends no request while hasMore is true; otherwise it advances page and fetches.
     */
    public void loadMore(Activity activity) {
        if (hasMore) {
            return;
        }
        page++;
        fetchComments(activity);
    }

    /**
     * Returns the live list that replies append to.
     */
    public List<CommentInfo> getComments() {
        return comments;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public interface LoadCallback {
        /**
         * isEmpty tells whether the gathered list is empty after the reply.
         */
        void onLoaded(boolean hasMore, boolean isEmpty);
    }

}
