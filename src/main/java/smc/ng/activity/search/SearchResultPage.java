/*
 * Shows one page of search results: it builds a list view bound to a SearchResultAdapter, wires
 * pull-to-refresh and load-more to an HTTP query, and routes item clicks. When searchList is true
 * it queries the program-list service with tabIndex as contentType; otherwise it queries the topic
 * service by type and pageIndex. Each reply handler fills or extends the adapter, turns load-more
 * on or off, and reports an empty result to the ResultPagerAdapter. After that, whether or not the
 * reply parsed, it stops both list spinners and calls notifyRequestDone. The constructor ends with
 * startRefresh, so creating a page starts its first request.
 */
package smc.ng.activity.search;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.view.listview.QLXListView;
import com.ng.custom.view.listview.QLXView;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.activity.main.MainActivity;
import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.SiteHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.pojo.SearchInfo;
import smc.ng.xintv.a.R;

/** 这是搜索结果的一个子页面，因为搜索结果可能是多页*/
class SearchResultPage {

	private Context context;
	private View rootView;
	private ResultPagerAdapter pagerAdapter;
	private SearchResultAdapter resultAdapter;
	public QLXListView listView;
    public final TextView emptyView;

	private String keywords;
	/**
	 * In list search, 0 means the first reply replaces the adapter contents and any other value
	 * appends. In topic search it starts at 1 and is sent as the start parameter.
	 */
	private int pageIndex;
	
	private String type; // 搜索类型
	/** true 表示搜索节目列表 false:表示搜索话题 */
	private  boolean searchList;
	/** 节目列表下面对应的标签索引 */
	private int tabIndex;

	public String getKeywords() {
		return keywords;
	}
	/**
	 * searchList is also passed to the adapter as its horizontal flag, so program-list results use
	 * the horizontal row style.
	 */
	SearchResultPage(ResultPagerAdapter adapter, String keywords, String type, boolean  searchList, int tabIndex) {
		this.pagerAdapter = adapter;
		this.context = adapter.getContext();
		this.keywords = keywords;
		this.type = type;
		this.searchList = searchList;
		this.tabIndex = tabIndex;
		
		rootView = View.inflate(context, R.layout.fragment_search_result, null);
		resultAdapter = new SearchResultAdapter(this.context, adapter.getImageLoader(), type, this.searchList);
		listView = (QLXListView) rootView.findViewById(R.id.list_view);
		listView.setAdapter(resultAdapter);
        emptyView = (TextView) rootView.findViewById(R.id.nodata);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        emptyView.setText("无符合条件的内容");
		listView.setQLXViewListener(new QLXView.QLXViewListener() {
			@Override
			public void onRefresh() {
				if (searchList){
					// Resetting lastItemCount lets the first non-empty reply differ from it, so
					// load-more is enabled again.
					pageIndex = 0;
					lastItemCount = 0;
					// The query uses the pager's current keywords rather than the keywords field
					// saved at construction.
					loadSearchList(pagerAdapter.getKeywords(), pageIndex, 10, tabIndex,false);
				}else{
					pageIndex = 1;
					loadTopicSearch(pagerAdapter.getKeywords());
				}
			}

			@Override
			public void onLoadMore() {
				// List search always starts at 0 and asks for (pageIndex + 1) × 10 rows, for
				// example 20 on the first load-more. With checked set to true, the handler drops
				// rows already shown, so only new rows are appended.
				pageIndex++;
				if (searchList){
					loadSearchList(pagerAdapter.getKeywords(), pageIndex,(pageIndex+1)*10, tabIndex,true);
				}else {
					loadTopicSearch(pagerAdapter.getKeywords());
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header rows are subtracted so the position indexes the adapter's items.
				position -= listView.getHeaderViewsCount();
				SearchInfo info = resultAdapter.getSearchInfo(position);
				if (searchList){// 播放视频
					// Only tab 1 opens the video directly; any other tab switches the main screen
					// to "Tab2".
					if (tabIndex ==1){
						ContentLauncher.setEnabledFlag(0);
						ContentLauncher.openVideo(context, 17, info.getContentType(), 0, info.getId());
					}else {
						MainActivity.switchTab("Tab2");
					}

				}else {
					// 如果是搜索账号，打开自频道界面
					if ("user".equals(type)) {
						// Here the user id comes from getId, whereas the adapter's publisher link
						// parses getCreator.
						int selfId = AccountManager.getInstance().getUserId2();
						int userId = info.getId();

						Intent homeIntent = new Intent(context, MediaSelfHomeActivity.class);
						homeIntent.putExtra("visitor", selfId != userId);
						homeIntent.putExtra("media_self_id", userId);
						context.startActivity(homeIntent);
					} else {
						ContentLauncher.launchByType(context, info.getType(), 0,
								info.getId(), null);

					}
				}

			}
		});

		listView.startRefresh();
	}

	View getRootView() {
		return rootView;
	}
	// 记录上次查询返回的个数，每次查询返回结果都和这个变量对比
	private int lastItemCount = 0;
	 
	/**
	 *  按关键字查询节目列表，tabIndex 作为 contentType 传给接口
	 * @param checked 为 true 时去除与已加载内容重复的条目
     */
	  private void loadSearchList(String keyword, final int from, int size,final int tabIndex, final boolean checked) {
		  HashMap<String, Object> params = new HashMap<String, Object>();
		  params.put("contentType", tabIndex);
		  params.put("keywords", keyword);
		  // start stays 0; growing limit is how later pages are fetched.
		  params.put("start", 0);
		  params.put("limit", size);
		  HttpRequest request = new HttpRequest2(context);
		  request.setDescription("搜索:" + keywords + "keyword:" + keyword);
		  String url = SiteHelper.buildU1Url("/pms-service/common/search_list?");
		  request.setUrl(url);
		  request.setParams(params);
		  request.send(new ResponseCallback() {
			  @SuppressWarnings("unchecked")
			  @Override
			  public void reply(Reply reply) {
				  org.json.simple.JSONObject json = ValueConverter.parseObject(reply.getReplyString());
				  if (json != null) {
					  String data = ValueConverter.toText(json.get("results"), "[]");
					  List<SearchInfo> items = ApiHelper.getGson().fromJson(data,
							  new TypeToken<List<SearchInfo>>() {
							  }.getType());
					  // An empty or missing result list notifies the pager as empty and leaves the
					  // adapter's current rows untouched.
					  if (items != null && !items.isEmpty()) {

						  // 返回个数与上次相同时不再允许加载更多
						  if (items.size() == lastItemCount) {
							  listView.setPullLoadEnable(false);
						  } else {
							  listView.setPullLoadEnable(true);
							  lastItemCount = items.size();// 记录上次大小
						  }
						  if (checked){
							  // 拿items和已加载资源比较 ,如果相同则先移除掉
							  for (int i = items.size() - 1; i >= 0; i--) {
								  int id1 = items.get(i).getId();
								  List<SearchInfo> srcList = resultAdapter.getItems();
								  for (SearchInfo srcitem : srcList) {
									  int id2 = srcitem.getId();
									  if (id1 == id2) {
										  items.remove(i);
										  break;
									  }
								  }
							  }
						  }
						  // from carries pageIndex, so only the refresh reply replaces the list.
						  if (from == 0) {
							  resultAdapter.setItems(items);
						  } else {
							  resultAdapter.addItems(items);
						  }
						  resultAdapter.notifyDataSetChanged();
					  } else {
						  // 通知页面结果为空
						  pagerAdapter.notifyEmpty(SearchResultPage.this);
					  }
				  }

				  // This runs even when the reply is not valid JSON, so the refresh and load-more
				  // indicators always stop.
				  listView.stopRefresh();
				  listView.stopLoadMore();
				  pagerAdapter.notifyRequestDone();
			  }
		  });
	}
	/**
	 * 查询坛子(话题)搜索资源
	 */
	private void loadTopicSearch(String keyword) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("keywords", keyword);
		// The topic service receives pageIndex itself as start, beginning at 1.
		params.put("start", pageIndex);
		params.put("limit", 10);

		HttpRequest request = new HttpRequest2(context);
		request.setDescription("搜索:" + keywords + "keyword:" + keyword);
		String url = "http://api.search-host.example:8080/topic-service/search/search.to?portal=4";

		request.setUrl(url);
		request.setParams(params);
		request.send(new ResponseCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void reply(Reply reply) {
				JSONObject json = ValueConverter.parseObject(reply.getReplyString());
				if (json != null) {
					// Results are read from the "jsonObject" key, with "[]" as the fallback text.
					// An absent key therefore parses to an empty list and reports an empty page.
					String data = ValueConverter.toText(json.get("jsonObject"), "[]");
					List<SearchInfo> items = ApiHelper.getGson().fromJson(data, new TypeToken<List<SearchInfo>>(){}.getType());
					if (items != null && !items.isEmpty()) {
						// A full batch of 10 allows another load-more; anything shorter is treated
						// as the last page.
						if(10 == items.size()){
							listView.setPullLoadEnable(true);
						}else {
							listView.setPullLoadEnable(false);
						}
						// A pageIndex of 1, as set by refresh, replaces the list; higher pages
						// append.
						if (1 == pageIndex) {
							resultAdapter.setItems(items);
						} else {
							resultAdapter.addItems(items);
						}
						resultAdapter.notifyDataSetChanged();
					}else {
						pagerAdapter.notifyEmpty(SearchResultPage.this);
					}
				}
				
				listView.stopRefresh();
				listView.stopLoadMore();
				pagerAdapter.notifyRequestDone();
			}
		});
	}
	
}
