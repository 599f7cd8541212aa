/*
 * Shows the comments of one content item in a pull-to-refresh list, newest id first, 18 per page.
 * onRefresh and onLoadMore call requestComments with an offset, which keeps pageIndex in step and
 * posts contentId and contentType to the comment_list endpoint. onResult replaces or extends
 * comments, sets whether more can be loaded, and shows the empty view when the total is zero.
 * listView.startRefresh in onCreateView begins the first load.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.R;
import com.ng.core.AppConfig;
import com.ng.core.adapter.CommentAdapter;
import com.smc.pms.core.pojo.CommentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.utils.JsonUtils;
import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpRequest;
import org.ql.utils.http.HttpResult;
import org.ql.views.listview.QLXListView;
import org.ql.views.listview.QLXListView.IXListViewListener;

import smc.ng.net.ApiRequest;

/**
 * Fragment - 评论
 * 
 */
public final class CommentListFragment extends BaseFragment implements HttpCallback, IXListViewListener {


    /**
     * Both come from the TabInfo; for comment tabs FragmentAdapter sets contentType to its tab
     * type (1, 12, 9 or 7).
     */
    private int contentId, contentType;
    /**
     * Kept from the last response that had data, so a response without data leaves the earlier
     * total in place.
     */
    private int totalCount;
    private List<CommentInfo> comments;
    private View rootView;
    private QLXListView listView;
    private CommentAdapter adapter;
    private View loadingView;
    private TextView emptyView;

    private int pageIndex = 0;

    public CommentListFragment() {
        super();
    }

    public static CommentListFragment newInstance(TabInfo t) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.contentId = t.contentId;
        fragment.contentType = t.contentType;

        return fragment;
    }

    // 获取评论列表
    private void requestComments(int contentId, int start) {
        // 刷新加载
        if (start == 0) {
            pageIndex = 0;
        } else {
            // Load-more advances pageIndex before sending, so onResult sees the number of the page
            // being answered.
            pageIndex++;
        }
        emptyView.setVisibility(View.GONE);
        HttpRequest commentList = new ApiRequest(getActivity());
        commentList.setUrl(AppConfig.getUrl("/pms-service/comment/comment_list"));
        Map params = new HashMap();
        params.put("contentId", String.valueOf(contentId));
        params.put("contentType", contentType + "");
        // Sorted by id descending, 18 per page. The 18 must match the multiplier in onLoadMore.
        params.put("sort", "id");
        params.put("dir", "desc");
        params.put("start", start);
        params.put("limit", 18);
        commentList.setParams(params);
        commentList.send(this);
    }

    @Override
    public void onResult(HttpResult result) {
    	 loadingView.setVisibility(View.GONE);
        if (result.getData() != null) {
            JSONObject page = JsonUtils.parseObject(result.getData().toString());
            if (page != null) {
                String fileString = JsonUtils.getString(page.get("results"), "[]");
                totalCount = JsonUtils.toInt(page.get("totalCount"));
                // The first page replaces the list; later pages are appended.
                List<CommentInfo> received = AppConfig.getGson().fromJson(fileString, new CommentListType(this).getType());
                if (pageIndex == 0) {
                    comments = received;
                } else {
                    comments.addAll(received);
                }

            }
        }

        // 设置是否能加载更多
        if (totalCount <= comments.size()) {
            // With totalCount 25, the first page of 18 leaves loading enabled. The second request
            // starts at 18 and brings 7 more, and since 25 ≤ 25, loading is turned off.
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }

        // The empty view, hidden whenever a request goes out, comes back only when the server
        // reports zero comments.
        if (totalCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.setList(comments);

        adapter.notifyDataSetChanged();

        listView.stopRefresh();
        listView.stopLoadMore();
        // 刷新时间
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, null, false);
        listView = (QLXListView) rootView.findViewById(R.id.pullToRefreshListView);

        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // Starts empty, so onResult can compare its size even if the first response has no data.
        comments = new ArrayList<CommentInfo>();
        adapter = new CommentAdapter(getActivity(), comments);

        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);

        // 设置监听器
        listView.setXListViewListener(this);

        loadingView = rootView.findViewById(R.id.fragment_loading);

        // 发送请求
        listView.startRefresh();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        requestComments(contentId, 0);
    }

    @Override
    public void onLoadMore() {
        // requestComments moves pageIndex on to the page it asks for.
        requestComments(contentId, (pageIndex + 1) * 18);
    }

}
