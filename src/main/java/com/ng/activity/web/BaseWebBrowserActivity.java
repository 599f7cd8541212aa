/*
 * Base class for WebView screens. Subclasses assign webView and then call initWebView, which
 * enables JavaScript, sets the user agent through AppConfig and installs the JS bridge, both
 * client objects and a thin progress bar. showLoading and hideLoading toggle the optional loading
 * view found by initWebView. The back key walks the WebView history before closing the screen.
 */
package com.ng.activity.web;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ng.core.AppConfig;
import com.ng.dialog.LoadingDialog;

import org.ql.activity.customtitle.ActActivity;

import smc.ng.xintv.a.R;

public abstract class BaseWebBrowserActivity extends ActActivity {

	public WebView webView;
	public String url;
	ProgressBar progressBar;
	/** 加载动画 */
	protected View loadingView;
	/** 是否开启 初始化加载动画 */
	protected boolean loadingEnabled = true;
	protected boolean keepTitle = false;
	boolean loadFailed;
	boolean errorShown = false;
	Context context;

	public final void disableLoading() {
		loadingEnabled = false;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Precondition: webView is non-null and the content view is set, since the title container and
	 * loading view are looked up here.
	 */
	protected final void initWebView() {
		View title = findViewById(R.id.title_bar_container);
		// A layout without a title container is skipped.
		if (title != null)
			title.setOnTouchListener(new ContentTouchListener(this));
		this.loadingView = findViewById(R.id.loading);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(viewClient);
		
		webView.getSettings().setUserAgentString(AppConfig.getUserAgent(this, webView.getSettings().getUserAgentString()));
		// 设置js调用
		JSUtils.addToWebView(this, webView);
		// A full-width horizontal bar 3 pixels tall, added as a child of the WebView so it
		// overlays the top of the page.
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 3));
		webView.addView(progressBar);
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * Both clients are created at field initialization with this activity, before onCreate runs,
	 * so they exist by the time initWebView installs them.
	 */
	protected WebChromeClient chromeClient = new BrowserChromeClient(this);

	private WebViewClient viewClient = new BrowserWebViewClient(this);

	public final void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public final void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new LoadingDialog(BaseWebBrowserActivity.this);
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed here, so subclass work that still needs it must run before
		// calling super.onDestroy.
		if (this.webView != null)
			this.webView.destroy();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press hides the loading view, not just back.
		hideLoading();
		// Back returns through the page history first; default handling runs only when there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
