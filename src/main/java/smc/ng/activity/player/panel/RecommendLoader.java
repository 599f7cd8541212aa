/*
 * Fetches recommendations related to the video playing in a VideoPlayerActivity and keeps up to
 * sixteen of them as RecommendItem objects. loadPage chooses the endpoint and parameters from the
 * activity's PlaybackData, checking the demand type first and then the video type. It converts the
 * reply into BroadcastChannel items for video type 4 and SectionContentInfo items for the rest,
 * and appends them. Every reply ends by calling each listener with (more can be loaded, list not
 * empty). loadMore keeps going from the current page until a reply marks the source as exhausted.
 */
package smc.ng.activity.player.panel;

import android.text.TextUtils;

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
import smc.ng.data.pojo.BroadcastChannel;
import smc.ng.data.pojo.SectionContentInfo;

public class RecommendLoader {

    /**
     * Cap on the items held, not the request size; every request asks for 10.
     */
    private final int pageSize = 16;
    /**
     * Page number sent as "start"; 0 before the first load and 1 after a reset.
     */
    private int page = 0;
    private List<RecommendItem> items = new ArrayList<>();
    private List<ValueCallback<Boolean, Boolean>> listeners = new ArrayList<>();
    /**
     * Set when a reply holds a number of results other than ten; loadMore then does nothing.
     */
    private boolean exhausted = false;

    public void addListener(ValueCallback<Boolean, Boolean> listener) {
        listeners.add(listener);
    }

    /**
     * Only zero versus non-zero matters for offset. Zero clears items and exhausted and starts at
     * page 1; any other value just moves up one page, e.g. loadMore on page 1 passes 20 and asks
     * for page 2.
     */
    public void loadPage(final VideoPlayerActivity activity, int offset) {
        if (offset == 0) {
            items.clear();
            exhausted = false;
            page = 1;
        } else {
            page++;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("start", page);
        params.put("limit", 10);

        HttpRequest httpRequest = new HttpRequest2(activity);
        final PlaybackData playerInfo = activity.getPlaybackData();
        // Demand type 17 queries a fixed related-search address with the video's id and type as
        // objectId and objectType.
        if (playerInfo.getDemandType() == 17) {
            params.put("objectId", playerInfo.getVideoId());
            params.put("objectType", playerInfo.getVideoType());
            httpRequest

                    .setUrl("http://img.media.example:8080/actualSnatch/getVideoInfoListPage?url=http://api.media.example:2080/pms-service/common/search_related");


        } else {
            switch (playerInfo.getVideoType()) {
                case 1:
                case 2:
                case 3:
                case 1113:
                    // A non-zero section id asks for that section's related list. Without one, the
                    // uploader's videos are listed newest first: the user id comes from the album
                    // info for type 3 and from the creator of the demand content otherwise, and
                    // type 1113 is sent as 1.
                    if (playerInfo.getSectionId() != 0) {
                        params.put("sectionId", playerInfo.getSectionId());
                        params.put("mediaId", playerInfo.getVideoId());
                        params.put("mediaType", playerInfo.getVideoType());
                        httpRequest.setUrl(
                                ApiHelper.apiUrl("/topic-service/section/getAbout.to?portal=4"));

                    } else {
                        if (3 == playerInfo.getVideoType()) {
                            params.put("userId", playerInfo.getMediaSelfAlbumInfo().getUserId());
                        } else {
                            params.put("userId", playerInfo.getMediaSelfDemandInfo().getContentInfo().getCreator());
                        }
                        params.put("type", playerInfo.getVideoType() == 1113 ? 1 : playerInfo.getVideoType());
                        params.put("orderBy", "createTime desc");
                        httpRequest.setUrl(
                                ApiHelper.apiUrl("/topic-service/original/getVideoInfoList.to?portal=4"));
                    }
                    break;
                // Type 4 asks ApiHelper.u1Url's service for the section's content list with
                // content type 4; the reply is read as channels below.
                case 4:
                    params.put("id", playerInfo.getSectionId());
                    params.put("contentType", 4);
                    httpRequest.setUrl(
                            ApiHelper.u1Url("/pms-service/section/content_list?portal=4"));
                    break;
                // These types always use the section related list, whatever the section id.
                case 111:
                case 112:
                case 115:
                    params.put("sectionId", playerInfo.getSectionId());
                    params.put("mediaId", playerInfo.getVideoId());
                    params.put("mediaType", playerInfo.getVideoType());
                    httpRequest.setUrl(
                            ApiHelper.apiUrl("/topic-service/section/getAbout.to?portal=4"));

                    break;
            }
        }

        httpRequest.setTitle("获取视频相关推荐信息");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void reply(Reply reply) {
                if (reply != null) {
                    JSONObject json = ValueConverter.parseObject(reply.getReplyString());
                    if (json != null) {
                        String jsonData = null;
                        List result = null;
                        // How the reply is parsed depends on the video type read when it arrives:
                        // type 4 reads "results" as channels, all others read "jsonObject" as
                        // section content.
                        if (4 == activity.getPlaybackData().getVideoType()) {
                            jsonData = ValueConverter.toText(json.get("results"), "[]");
                            result = ApiHelper.getGson().fromJson(jsonData, new TypeToken<List<BroadcastChannel>>() {
                            }.getType());
                        } else {
                            jsonData = ValueConverter.toText(json.get("jsonObject"), "[]");
                            result = ApiHelper.getGson().fromJson(jsonData, new TypeToken<List<SectionContentInfo>>() {
                            }.getType());

                            //过滤一下，把自己过滤掉
                            for (int i = result.size() - 1; i >= 0; i--) {
                                SectionContentInfo contentInfo = (SectionContentInfo) result.get(i);
                                if (activity.getPlaybackData().getVideoId() == contentInfo.getId()) {
                                    result.remove(i);
                                }
                            }
                        }

                        // This check comes after the self-filter, so a page of 10 that included
                        // the playing video counts as 9 and sets exhausted.
                        if (result.size() != 10) {
                            exhausted = true;
                        }
                        //为偶数
                        if (result.size() % 2 != 0) {
                            result.remove(result.size() - 1);
                        }
                        for (Object field : result) {
                            // Appending stops at pageSize, so with 16 items held the rest of the
                            // page is dropped.
                            if (items.size() == pageSize) {
                                break;
                            }
                            // The playing video's section id is passed along; only channel items
                            // use it.
                            items.add(new RecommendItem(field, activity.getPlaybackData().getSectionId()));
                        }
                    }
                } else {
                    // A null reply moves page back one, so the next loadMore asks for the same
                    // page again. exhausted stays as it was.
                    if (page > 0) {
                        page--;
                    }
                }
                // Listeners run after every reply, failed or not, with the current flags.
                for (ValueCallback<Boolean, Boolean> listener : listeners) {
                    listener.onCallBack(!exhausted, !(items.size() == 0));
                }
            }
        });
    }

    public void loadMore(VideoPlayerActivity activity) {
        if (exhausted) {
            return;
        }
        // loadPage only tests the offset against zero, and (page + 1) * 10 is non-zero for any
        // page from 0 up, so this always takes the append path.
        loadPage(activity, (page + 1) * 10);
    }

    public List<RecommendItem> getItems() {
        return items;
    }

    /**
     * True once 16 items are held.
     */
    public boolean isFull() {
        return items.size() >= pageSize;
    }


    /**
     * Flat view of either a section content entry or a channel. The program fields and feeFlag
     * stay at their defaults for section entries, and contentType and createTime stay at defaults
     * for channels.
     */
    public class RecommendItem {

        private int id;
        private int type;

        private int sectionId;
        private String name;
        private String imageUrl;
        private String secondCover;
        private String createTime;

        private String programPlaying;
        private String programNext;
        private String programPlayingStartTime;
        private String programNextStartTime;

        private int feeFlag;

        public int getContentType() {
            return contentType;
        }

        private int contentType;

        /**
         * Any other object type leaves every field at its default.
         */
        RecommendItem(Object object, int sectionId) {
            if (object instanceof SectionContentInfo) {
                fillFromSection((SectionContentInfo) object);
            } else if (object instanceof BroadcastChannel) {
                fillFromChannel((BroadcastChannel) object, sectionId);
            }
        }

        private void fillFromSection(SectionContentInfo item) {
            id = item.getId();
            type = item.getType();
            contentType = item.getContentType();
            this.sectionId = item.getSectionId();
            name = item.getName();
            // An empty cover falls back to the visit path as the image.
            if (TextUtils.isEmpty(item.getCover())) {
                imageUrl = item.getVisitPath();
            } else {
                imageUrl = item.getCover();
            }
            secondCover = item.getCover2();
            createTime = item.getCreateTime();
        }

        private void fillFromChannel(BroadcastChannel item, int sectionId) {
            id = item.getId();
            // Channels always get type 4 and the section id of the playing video, not one of their
            // own.
            type = 4;
            this.sectionId = sectionId;
            name = item.getChannelName();
            imageUrl = item.getChannelLogo();
            if (!TextUtils.isEmpty(item.getScreenshotURL())) {
                // The current milliseconds are appended as flag, so the screenshot address changes
                // each time an item is built.
                secondCover = item.getScreenshotURL() + "?flag=" + System.currentTimeMillis();
            }

            // An empty program name is shown as "暂无节目预告"; the start time is copied as is.
            programPlaying = TextUtils.isEmpty(item.getProgramPlaying()) ? "暂无节目预告" : item.getProgramPlaying();
            programPlayingStartTime = item.getProgramPlayingStartTime();

            programNext = TextUtils.isEmpty(item.getProgramNext()) ? "暂无节目预告" : item.getProgramNext();
            programNextStartTime = item.getProgramNextStartTime();

            feeFlag=item.getFeeFlag();
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the type field: the source type for section entries, 4 for channels.
         */
        public int getType2() {
            return type;
        }

        public int getSectionId() {
            return sectionId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSecondCover() {
            return secondCover;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProgramPlaying() {
            return programPlaying;
        }

        public String getProgramNext() {
            return programNext;
        }

        public String getProgramPlayingStartTime() {
            return programPlayingStartTime;
        }

        public String getProgramNextStartTime() {
            return programNextStartTime;
        }

        public int getFeeFlag() {
            return feeFlag;
        }
    }

}
