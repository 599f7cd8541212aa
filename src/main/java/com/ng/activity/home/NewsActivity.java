/*
 * Lists the contents of one section (id 1079) from the content_list endpoint, 18 items per
 * request, and opens a forum screen for a tapped item. loadSections shows the loading state and
 * sends the request with a NewsResponseListener. Pull-to-refresh returns to the first page and
 * load-more advances pageIndex. finishLoading ends both list states and hides loading.
 */
package com.ng.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ng.R;
import com.ng.activity.bbs.BbsActivity;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.SectionContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.util.http.BaseHttpRequest;
import org.ql.views.listview.QLXListView;

import smc.ng.http.HttpRequest;

public class NewsActivity extends BaseHomeTabActivity implements QLXListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Zero-based page counter. Each page holds 18 items, so the request offset is pageIndex * 18.
     */
    int pageIndex = 0;

    QLXListView listView;

    NewsAdapter adapter;
    List<SectionContent> sections;
    int lastCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_activity);

        adapter = new NewsAdapter(this);
        listView = (QLXListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // Load-more starts disabled, so only pull-to-refresh is active until load-more is enabled.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(NewsActivity.this);
        listView.setOnItemClickListener(this);

        loadSections(0);

    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadSections(0);
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        // For example, the second load-more call gives pageIndex 2 and a start offset of 36.
        loadSections(pageIndex * 18);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // BbsActivity
        Intent intent = new Intent(this, BbsActivity.class);
        // The list item id indexes sections, and BbsActivity receives that item's content id.
        intent.putExtra("id", sections.get((int) id).getId());

        startActivity(intent);
    }

    private void loadSections(int start) {
        showLoading();
        BaseHttpRequest httpRequest = new HttpRequest(getApplicationContext());
        httpRequest.setUrl(AppConfig.buildUrl("/pms-service/section/content_list"));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        // The limit must stay 18 to match the offset step used in onLoadMore.
        params.put("limit", 18);
        params.put("id", 1079);
        httpRequest.setParams(params);

        httpRequest.execute(new NewsResponseListener(this));
    }

    // Ends the refresh and load-more states and hides the loading indicator
    static void finishLoading(NewsActivity activity) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setRefreshTime(AppConfig.refreshTime());
        activity.hideLoading();
    }

}
