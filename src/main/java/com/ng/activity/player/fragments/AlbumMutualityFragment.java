/*
 * Lists content related to one object in a pull-to-refresh list, 18 items per page. onRefresh
 * requests from offset 0 and onLoadMore from the next page's offset. requestRelated keeps
 * pageIndex in step and posts to the search_related endpoint. onResult replaces or extends items,
 * enables loading more while the server reports more items than are held, and stops the list's
 * refresh and load indicators. listView.startRefresh in onCreateView begins the first load. A
 * click opens the chosen item with type 12, either in the current player or by launching it and
 * closing this screen.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.ng.R;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.common.launcher.ContentLauncher;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.CommonContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.utils.JsonUtils;
import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpRequest;
import org.ql.utils.http.HttpResult;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.util.log.Logger;
import org.ql.views.listview.QLXListView;
import org.ql.views.listview.QLXListView.IXListViewListener;

import smc.ng.net.ApiRequest;

public final class AlbumMutualityFragment extends BaseFragment implements OnScrollListener, OnItemClickListener,
        HttpCallback, IXListViewListener {

    private int objectId;
    /**
     * Total from the last response that had data; it is compared with items.size() to decide
     * whether more can be loaded.
     */
    int totalCount;
    private List<CommonContent> items;
    private View rootView;
    private QLXListView listView;
    private MutualityAdapter adapter;
    View loadingView;
    TextView emptyView;
    /**
     * Zero-based number of the last page requested; its offset is pageIndex × 18.
     */
    private int pageIndex = 0;
    ImageLoader loader;

    public AlbumMutualityFragment() {
        super();
    }

    public static AlbumMutualityFragment newInstance(TabInfo t) {
        AlbumMutualityFragment fragment = new AlbumMutualityFragment();
        // Only the tab's contentId is kept, and it is the objectId of every request.
        fragment.objectId = t.contentId;
        return fragment;
    }

    // 获取相关视频列表
    private void requestRelated(int objectId, int start) {
        emptyView.setVisibility(View.GONE);
        // 刷新加载
        if (start == 0) {
            pageIndex = 0;
        } else {
            // Load-more advances pageIndex before the response arrives; onResult steps it back if
            // that response carries no data.
            pageIndex++;
        }
        HttpRequest albumRequest = new ApiRequest(getActivity());
        albumRequest.setUrl(AppConfig.getUrl("/pms-service/common/search_related"));
        Map params = new HashMap();
        params.put("objectId", String.valueOf(objectId));
        // Object and content type are both sent as 2, with sort 1 and a page size of 18. The 18
        // must match the multiplier in onLoadMore.
        params.put("objectType", "2");
        params.put("contentType", "2");
        params.put("sort", "1");
        params.put("start", start);
        params.put("limit", 18);
        albumRequest.setParams(params);
        albumRequest.send(this);
    }

    @Override
    public void onResult(HttpResult result) {
        loadingView.setVisibility(View.GONE);
        if (result.getData() != null) {
            JSONObject page = JsonUtils.parseObject(result.getData().toString());
            if (page != null) {
                String fileString = JsonUtils.getString(page.get("results"), "[]");
                totalCount = JsonUtils.toInt(page.get("totalCount"));
                // pageIndex decides between a fresh list and a page appended to the existing
                // items.
                if (pageIndex == 0) {
                    items = AppConfig.getGson().fromJson(fileString, new RelatedListType(this).getType());
                } else {
                    items.addAll((Collection<CommonContent>) AppConfig.getGson().fromJson(fileString,
                            new RelatedMoreListType(this).getType()));
                }
            }
        } else {
            // 没有更多数据时，必须判断pageIndex是否提前+1了，如果是，则要-1
            if (pageIndex > 0) {
                pageIndex--;
            }
        }

        // 设置是否能加载更多
        if (totalCount > items.size()) {
            // With totalCount 40, two pages (36 items) keep loading enabled, and the third page
            // brings 40 and turns it off. A failed first load leaves the empty list and totalCount
            // 0, so loading stays off.
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }

        adapter.setList(items);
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
        // Created here and released in onDestroy.
        loader = new ImageLoader(getActivity());
        Logger.debug("ddd AlbumMutualityFragment onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mutality, null, false);
        listView = (QLXListView) rootView.findViewById(R.id.pullToRefreshListView);
        items = new ArrayList<CommonContent>();
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        adapter = new MutualityAdapter(this, getActivity(), items);

        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        // 设置滚动时不加载图片
        listView.setOnScrollListener(this);
        // 设置监听器
        listView.setXListViewListener(this);
        // 监听item点击事件
        listView.setOnItemClickListener(this);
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:// 不滚动
            // 当不滚动时
            adapter.setBusy(false);
            adapter.notifyDataSetChanged();
            break;
        case OnScrollListener.SCROLL_STATE_FLING:// 滚动做出了抛的动作
            adapter.setBusy(true);
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
            adapter.setBusy(true);
            break;
        default:
            break;
        }

    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当点击item是播放对应的视频
        if (getActivity() instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) getActivity()).initViews(12, items.get(position - 1).getId(), 1);
        } else {
            // Both branches index items with position − 1, so the row at position 1 opens
            // items[0]. Outside VideoPlayerActivity the content is launched anew and this host
            // finishes.
            ContentLauncher.launch(getActivity(), 12, items.get(position - 1).getId(), 1);
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        requestRelated(objectId, 0);
    }

    @Override
    public void onLoadMore() {
        // pageIndex 0 gives start 18 and pageIndex 1 gives 36; requestRelated then advances
        // pageIndex to that page.
        requestRelated(objectId, (pageIndex + 1) * 18);
    }

}
