/*
 * Shows a topic whose HTML page is at a path the service returns. onCreate sends the topic-detail
 * request with this activity as listener, and onResponse parses TopicInfo and loads its htmlPath
 * into the WebView. setTitle copies every title into the layout's own title view, onClick handles
 * back, refresh and close, with back moving through the WebView history first, and onDestroy
 * reports the visit span measured from startTime.
 */
package com.ng.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ng.R;
import com.ng.core.AppConfig;
import com.smc.pms.api.StatisticsService;
import com.smc.pms.core.pojo.TopicInfo;
import smc.ng.net.RequestBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.ng.custom.util.log.Logger;
import org.ql.util.net.HttpRequest;
import org.ql.util.net.HttpResponse;
import org.ql.util.net.HttpResponseListener;

public class TopicActivity extends BaseWebBrowserActivity implements HttpResponseListener {

	private TextView titleView;

	private TopicInfo topicInfo;

	private int topicId;

	private int contentType;

	private Date startTime;
	private Date endTime;

	private boolean fromPush = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = new Date(System.currentTimeMillis());
		
		setWindowFlags(new int[] { -1 });
		setContentView(R.layout.topic_detail);

		// A missing "id" or "contentType" extra gives 0, and both go to the service and the visit
		// report.
		topicId = getIntent().getIntExtra("id", 0);
		contentType = getIntent().getIntExtra("contentType", 0);
		fromPush = getIntent().getBooleanExtra("isPush", false);
		
		// titleView must be found before setTitle is first called below, because the override
		// writes to it.
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.web_view);
		// Loads the inherited url before the response arrives; onResponse replaces it with the
		// topic's page.
		webView.loadUrl(url);

		initWebView();
		keepTitle = true;
		loadingEnabled = false;
		setTitle("");

		HttpRequest request = new RequestBuilder(this);
		request.setUrl(AppConfig
				.getServiceUrl("/pms-service/topic/topic_detail"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", "" + topicId);
		params.put("contentType", contentType);
		// Marks requests opened from a push with push=1.
		if (fromPush) {
		  params.put("push", "1");
		}
		
		request.setParams(params);
		request.send(this);
	}

	@Override
	public void onDestroy() {
		endTime = new Date(System.currentTimeMillis());
    if (startTime != null && endTime != null) {
      // Reports the topic id, type and formatted start and end times before the base class is
      // destroyed.
      StatisticsService.reportVisit(topicId, contentType, null, null, AppConfig.dateFormat.format(startTime), AppConfig.dateFormat.format(endTime));
    }
		super.onDestroy();
	}
	
	@Override
	public void setTitle(CharSequence title) {

		super.setTitle(title);
		titleView.setText(title);
	}

	@Override
	public final void onResponse(HttpResponse resp) {
		// A failed request leaves whatever page is already loaded.
		if (resp.getResult() == null) {
			return;
		}

		topicInfo = AppConfig.getGson().fromJson(resp
				.getBody(), TopicInfo.class);
		// The page shown is the htmlPath from the service response, loaded as given.
		String htmlPath = topicInfo.getHtmlPath();
		Logger.info(TAG, "url=" + htmlPath);
		webView.loadUrl(htmlPath);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_web_back:
			// Back steps through the page history and closes the activity only when there is
			// nothing to go back to.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.btn_refresh: {
			webView.reload();
			
			break;
		}
		case R.id.btn_close:
			finish();
			break;
		}
	}
}
