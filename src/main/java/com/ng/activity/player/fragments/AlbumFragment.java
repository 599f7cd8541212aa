/*
 * Shows an album's episodes in a grid and steps through them for the host player. onCreateView
 * requests the episode list with this fragment as callback. onResult then fills videos, marks each
 * episode's download state, sets the column count and at once requests the first episode's detail.
 * playPrevious and playNext move currentIndex and request the chosen episode's detail through
 * detailCallback, then updateNavigation enables the host's buttons from currentIndex. The view
 * must exist before any of these run, since they use loadingView, gridView, adapter and
 * downloadManager, which are set in onCreateView.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ng.R;
import com.ng.activity.player.BroadcastActivity;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.core.AppConfig;
import com.ng.downloader.manager.DownloadManager;
import com.smc.pms.core.pojo.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.utils.JsonUtils;
import org.ql.utils.ToastUtils;
import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpRequest;
import org.ql.utils.http.HttpResult;

import smc.ng.net.ApiRequest;

public final class AlbumFragment extends BaseFragment implements HttpCallback {

    private int albumId;
    View loadingView;

    int showMode;

    public List<VideoInfo> videos;
    private GridView gridView;
    AlbumVideoAdapter adapter;

    int index;
    String title;
    public TabInfo params;
    private View rootView;


    HttpCallback detailCallback = new VideoDetailCallback(this);

    HttpCallback listCallback = new AlbumListCallback(this);
    /**
     * Index into videos of the episode being played; playNext and updateNavigation read it.
     */
    public int currentIndex = 0;

    private DownloadManager downloadManager;

    /**
     * The tab's contentId becomes the album id sent with the list request.
     */
    public static AlbumFragment newInstance(TabInfo t) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.albumId = t.contentId;
        fragment.params = t;
        return fragment;
    }

    /**
     * episod is an index into videos, not an episode id; the id sent is that video's getId().
     */
    private void playEpisode(int episod) {
        requestVideoDetail(videos.get(episod).getId(), detailCallback);

        currentIndex = episod;
    }

    /**
     * Does nothing while the fragment is detached. Otherwise it shows the loading view and posts
     * the video id to the video_detail endpoint, and the answer goes to the given callback, not to
     * onResult.
     */
    final void requestVideoDetail(int videoId, HttpCallback callback) {
        if (getActivity() != null) {
            loadingView.setVisibility(View.VISIBLE);
            HttpRequest moreRequest = new ApiRequest(getActivity());
            moreRequest.setUrl(AppConfig.getUrl("/pms-service/video/video_detail"));
            Map params = new HashMap();
            params.put("id", videoId);
            moreRequest.setParams(params);
            moreRequest.send(callback);
        }
    }

    public final void playPrevious() {
        if (currentIndex > 0) {
            // currentIndex is decremented first, and playEpisode stores the same value again.
            playEpisode(--currentIndex);
            ToastUtils.show(getActivity(), "正在切换到上一集，请稍后...");
        }
        updateNavigation();
    }

    @Override
    public final void onResult(HttpResult result) {
        // 解析选集列表并显示到界面上

        loadingView.setVisibility(View.GONE);

        if (result.getData() != null) {
            JSONObject page = JsonUtils.parseObject(result.getData().toString());
            if (page != null) {
                String fileString = JsonUtils.getString(page.get("results"), "[]");
                // Whatever results parses to replaces videos outright; it is not merged with the
                // previous list.
                videos = AppConfig.getGson().fromJson(fileString, new VideoListType(this).getType());
                showMode = JsonUtils.getInt(page.get("showMode"), 1);

                if (videos != null && videos.size() > 0) {

                    // The first episode's detail is requested as soon as the list arrives, and
                    // it becomes the current one.
                    requestVideoDetail(videos.get(0).getId(), detailCallback);
                    currentIndex = 0;

                    if (null != videos && videos.size() > 0) {
                        for (VideoInfo v : videos) {
                            int id = v.getId();
                            // Each episode takes its download state from the DownloadManager,
                            // queried with 1 and the video id.
                            v.setDownload(downloadManager.getDownloadState(1, id));
                        }
                    }
                }

                // showMode 1, which is also the fallback when it is absent, gives three columns;
                // any other value gives one.
                switch (showMode) {
                case 1:
                    gridView.setNumColumns(3);
                    break;
                default:
                    gridView.setNumColumns(1);
                    break;
                }

            }
        }
        // Runs even when the response had no data; the adapter then keeps the list it already
        // held.
        adapter.setList(videos);
        adapter.notifyDataSetChanged();

    }

    public final void playNext() {
        // Nothing moves when the current episode is the last in the list.
        if (currentIndex < videos.size() - 1) {
            // 判断是倒序还是顺序，如果是倒序，则播放“前一个”，顺序才播放“后一个”
            try {
                // Names are compared as integers to tell the list order. With names 1,2,3 at index
                // 0, 1 < 2, so index 1 plays. With names 10,9,8 at index 1, 9 > 8, so index 0
                // plays.
                if (Integer.parseInt(videos.get(currentIndex).getName()) < Integer.parseInt(videos.get(currentIndex + 1).getName())) {
                    playEpisode(currentIndex + 1);
                } else if (currentIndex > 0) {
                    playEpisode(currentIndex - 1);
                } else { // a list counting down starts with the latest episode
                    return;
                }
                // The toast appears only on this numeric path; when a name is not an integer, the
                // catch plays the following index without it.
                ToastUtils.show(getActivity(), "正在切换到下一集，请稍后...");
            } catch (NumberFormatException e) {
                // 解析数字时，如果集名称不是整数，则直接播放顺序的下一个
                playEpisode(currentIndex + 1);
            }
        }
        updateNavigation();
    }

    /**
     * Enables the host's previous and next buttons (VideoPlayerActivity or BroadcastActivity).
     * Previous is disabled at index 0 and next at the last index, so a one-episode list disables
     * both.
     */
    public final void updateNavigation() {

        View previousButton, nextButton;
        if (getActivity() instanceof BroadcastActivity) {
            previousButton = ((BroadcastActivity) getActivity()).lastButton;
            nextButton = ((BroadcastActivity) getActivity()).nextButton;
        } else {
            // Any host that is not a BroadcastActivity is cast to VideoPlayerActivity.
            VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) getActivity();
            previousButton = videoPlayerActivity.previousButton;
            nextButton = videoPlayerActivity.nextButton;
        }
        previousButton.setEnabled(true);
        nextButton.setEnabled(true);
        if (currentIndex == 0) {
            previousButton.setEnabled(false);
        }
        if (currentIndex == videos.size() - 1) {
            nextButton.setEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        if (getActivity() == null) {
            return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<VideoInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        downloadManager = DownloadManager.getInstance();
        rootView = inflater.inflate(R.layout.fragment_album, null, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        adapter = new AlbumVideoAdapter(this, getActivity(), videos);
        gridView.setAdapter(adapter);
        loadingView = rootView.findViewById(R.id.fragment_loading);

        int albumId = this.albumId;

        loadingView.setVisibility(View.VISIBLE);
        HttpRequest moreRequest = new ApiRequest(getActivity());
        // The album id goes as a string, and the response arrives in onResult because this
        // fragment is the callback.
        moreRequest.setUrl(AppConfig.getUrl("/pms-service/album/album_video_list"));
        Map params = new HashMap();
        params.put("albumId", String.valueOf(albumId));
        moreRequest.setParams(params);
        moreRequest.send(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
