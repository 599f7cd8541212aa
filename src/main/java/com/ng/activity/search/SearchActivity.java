/*
 * Lets the user search section content by typed keyword or by voice, and shows matches in tabbed
 * result pages. onCreate wires the views and calls loadInitialData, which starts two section loads
 * and a load-all request whose listeners receive this activity. A typed search goes through
 * doSearch, which refills the pager's pages and hands each one the keyword. refreshEmptyState
 * picks between the results, the no-data panel and the hint panel. Voice input uses the system
 * recognizer when one is installed and speechDialog otherwise; either way the recognised text
 * fills resultListView, and tapping a row runs doSearch with it.
 */
package com.ng.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.R;
import com.ng.activity.search.pojo.ContentType;
import com.ng.dialog.LoadingDialog;
import com.ng.title.TitleBar;
import com.smc.pms.core.pojo.SectionContent;
import com.smc.pms.loader.SectionLoader;

import java.util.ArrayList;
import java.util.List;

import org.ql.activity.customtitle.FragmentActActivity;
import org.ql.util.ItemAdapter;
import org.ql.views.listview.QLXListView;
import org.ql.views.pagerindicator.TabPageIndicator;

public class SearchActivity extends FragmentActActivity implements View.OnClickListener, com.iflytek.ui.c {

	/**
	 * Filled only with recognised speech, in onActivityResult and a(error); a tap on a row copies
	 * its name into the search box and searches for it.
	 */
	QLXListView resultListView;
	EditText searchEditText;
	Button searchButton;
	ImageView voiceImage;
	/**
	 * 加载等待视图
	 */
	View progressView;
	/**
	 * 搜索结果视图
	 */
	private View resultsContainer;
	/**
	 * 搜索引导视图栏
	 */
	private View hintContainer;
	/**
	 * 空视图
	 */
	private View emptyView;
	private ViewPager viewPager;
	TabPageIndicator tabIndicator;	
		
	List<SectionContent> sectionList = new ArrayList<SectionContent>();
	
	List<SectionContent> resultList= new ArrayList<SectionContent>();
	ItemAdapter<SectionContent> resultAdapter;
	
	PagerAdapters pagerAdapter;
	
	/**
	 * Set true by onTextChanged whenever the box becomes non-empty, and reset only in onClick;
	 * while it is true, a tap on voiceImage clears the box instead of starting voice input.
	 */
	boolean isVoiceSearch = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题
		setTitleFlags(new int[]{-16});
		setCustomTitle(new TitleBar());
		setContentView(R.layout.search_layout);
		
		resultListView = (QLXListView)findViewById(R.id.list_view);
		searchEditText = (EditText)findViewById(R.id.search_edit_text);
		searchButton = (Button)findViewById(R.id.search_btn);
		voiceImage = (ImageView)findViewById(R.id.search_voice_img);
		progressView = findViewById(R.id.search_progress_view);
		resultsContainer = findViewById(R.id.search_results_view);
		hintContainer = findViewById(R.id.search_hint_view);
		emptyView = findViewById(R.id.no_data_layout);
		
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		tabIndicator = (TabPageIndicator)findViewById(R.id.tab_page_indicator);
		//设置缓存的 Fragment 数目
		viewPager.setOffscreenPageLimit(20);
		getSupportFragmentManager();
		pagerAdapter = new PagerAdapters();
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
				
		// Starts empty and is attached to resultListView only when recognised text arrives.
		resultAdapter = new SearchResultAdapter(this,this, new ArrayList<SectionContent>());
		
		voiceImage.setOnClickListener(this);
		// Both handlers do nothing; pull refresh and pull load are switched off each time the list
		// is filled.
		resultListView.setXListViewListener(new QLXListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				
			}
		});
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof SectionContent) {
					SectionContent result = (SectionContent) item;
					searchEditText.setText(result.getName());
					doSearch(result.getName());
				}
			}
		});
		
		// Only the ACTION_UP of Enter with a non-empty keyword is consumed and turned into a
		// search button click. Every other key, including the ACTION_DOWN of Enter, returns false
		// so the EditText handles it normally.
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				
				String keyword = searchEditText.getText().toString();
				boolean isKeywordEmpty = TextUtils.isEmpty(keyword);
				if(!isKeywordEmpty && keyCode==KeyEvent.KEYCODE_ENTER 
						&& event.getAction()==KeyEvent.ACTION_UP) {
					searchButton.performClick();
					return true;
				} else {
					return false;
				}
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Empty text swaps the icon back to the voice drawable and returns to the hint
				// panel; non-empty text shows the delete drawable.
				boolean isSearchEmpty = TextUtils.isEmpty(s);
				
				voiceImage.setImageResource(isSearchEmpty?
						R.drawable.pms_search_voice:R.drawable.pms_search_del);
				
				if (isSearchEmpty) {
					showResultsView(false);
				} else {
					isVoiceSearch = true;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doSearch(searchEditText.getText().toString());
			}
		});
		loadInitialData();
	}
		
	/**
	 * Synchronized on the activity, like refreshEmptyState and filterByContentType. Hides the soft
	 * keyboard, shows loading dialog 10, then clears and refills the pager's pages so that no page
	 * keeps its previous search.
	 */
	private synchronized void doSearch(String keyword) {
		showResultsView(true);
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(), 
				InputMethodManager.HIDE_NOT_ALWAYS);
		
		// refreshEmptyState removes dialog 10 when every page turns out empty.
		showDialog(10);
		//移除原view
		viewPager.removeAllViews();
		pagerAdapter.clear();
		pagerAdapter.addPages(this);
		//设置现在的item
		viewPager.setCurrentItem(0);
		// 刷新
		tabIndicator.notifyDataSetChanged();

		int count = pagerAdapter.getCount();
		// Order matters per page: reset first, then the new keyword, then load(true), so the load
		// runs with this keyword.
		for (int i = 0; i < count; i++) { 
			SearchResultPage searchPage = pagerAdapter.getPage(i);
			searchPage.reset();
			searchPage.setKeyword(keyword);
			searchPage.load(true);
		}
	}
	
	/**
	 * Always hides the no-data panel; true shows the results and hides the hint, false does the
	 * reverse.
	 */
	private void showResultsView(boolean showResultsView) {
		emptyView.setVisibility(View.GONE);
		resultsContainer.setVisibility(showResultsView ? 
				View.VISIBLE : View.GONE);
		hintContainer.setVisibility(!showResultsView ? 
				View.VISIBLE : View.GONE);
	}
	
	boolean allLoaded = false;
	
	boolean[] loadFlags = new boolean[] {false,false};
	
	/**
	 * 全部加载完成后关闭加载对话框
	 */
	synchronized void dismissLoadingDialog() {
		// Removes dialog 100 only when allLoaded is true and every entry of loadFlags is true; a
		// single false entry leaves the dialog showing.
		boolean doDismiss = true;
		for (boolean loadFlag : loadFlags) {
			if (!loadFlag || !allLoaded) {
				doDismiss = false;
				break;
			}
		}
		if (doDismiss) {
			removeDialog(100);
		}
	}
	
	final synchronized void loadInitialData() {

		// Both flags are cleared before the requests start, so no flag is left true from an
		// earlier run. The load-all request is skipped once allLoaded is true.
		showDialog(100);
		loadFlags[0] = false;
		loadFlags[1] = false;

		//加载栏目信息
		SectionLoader.load(this,
				1077,
				1000,
				new FirstLoadListener(this));
		
		SectionLoader.load(this,
				1078,
				Integer.MAX_VALUE,
				new SecondLoadListener(this));
		
		if (!allLoaded) {
			SectionLoader.loadAll(this,
					new LoadCompleteListener(this));
		}
	}
	
	/**
	 * 依据 ContentType 过滤 
	 */
	public final synchronized void  
	filterByContentType(ContentType contentType) {
		
		// The page views are removed and the adapter gets the new content type; then the tab
		// indicator and the adapter are both notified so the tabs and the pages match.
		viewPager.removeAllViews();
		pagerAdapter.setContentType(contentType);
		//设置现在的item
		viewPager.setCurrentItem(0);
		// 刷新
		tabIndicator.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Walks the pages from last to first and stops at the first non-empty one. If none has
	 * results, it shows the no-data panel when the pager has no pages at all and the hint panel
	 * otherwise. Dialog 10 is removed only in this all-empty case.
	 */
	public final synchronized void  
	refreshEmptyState() {
		boolean empty = true;
		for (int i = pagerAdapter.getCount() - 1; i >= 0; i--) {
			SearchResultPage item = pagerAdapter.getPage(i);
			if (!item.isEmpty()) {
				empty = false;
				break;
			}
		}
		if (empty) {
			// With zero pages the loop never runs and empty stays true, so this branch is what a
			// search with no pages reaches.
			if (pagerAdapter.getCount() == 0) {
				hintContainer.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				((ImageView)findViewById(R.id.no_data_icon)).
				setImageResource(R.drawable.pms_empty_search);
				((TextView)findViewById(R.id.no_data_msg)).
				setText("无符合条件的内容");
			}else {
				showResultsView(false);
			}
			removeDialog(10);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id, 10 and 100 alike, gets the same LoadingDialog.
		return new LoadingDialog(this, true);
	}
	@Override
	public void  onClick(View view) {

		switch (view.getId()) {
		case R.id.search_voice_img:
			if(isVoiceSearch) {
				isVoiceSearch = false;
				searchEditText.setText("");
				voiceImage.setImageResource(
						R.drawable.pms_search_voice);
			}else {
				// Asks the package manager whether any activity handles ACTION_RECOGNIZE_SPEECH;
				// if one does, it is started with request code 100, which onActivityResult checks.
				boolean supportSpeech = false;
				List<ResolveInfo> activites = 
						getPackageManager().queryIntentActivities(
								new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 
								0);
				supportSpeech = (activites != null && !activites.isEmpty());
				if (supportSpeech) {
					Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				    speechIntent.putExtra(
				    		RecognizerIntent.EXTRA_LANGUAGE_MODEL, 
				    		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				    speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, 
				    		this.getResources().getString(R.string.speech_prompt));
				    startActivityForResult(speechIntent, 100);
				}
				else {
					String appid = "appid=" + getString(R.string.app_id);				
					// Built once with the app id string and then reused; this activity is passed
					// to it and implements the interface whose two a(...) overrides sit at the end
					// of this class.
					if (speechDialog == null) {
						speechDialog = new com.iflytek.ui.b(this, appid);
						speechDialog.a(this);
					}
					speechDialog.a(getString(R.string.search_name), "");
					// Matches the rate resource exactly against four names; any other value falls
					// back to rate16k.
					String rate = getString(R.string.rate);
					if (rate.equals("rate8k")) {
						speechDialog.a(com.iflytek.d.c.rate8k);
					}
					else if (rate.equals("rate11k")) {
						speechDialog.a(com.iflytek.d.c.rate11k);
					}
					else if (rate.equals("rate16k")) {
						speechDialog.a(com.iflytek.d.c.rate16k);
					}
					else if (rate.equals("rate22k")) {
						speechDialog.a(com.iflytek.d.c.rate22k);
					}
					else {
						speechDialog.a(com.iflytek.d.c.rate16k);
					}
					speechDialog.show();
				}        
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 matches startActivityForResult above; other codes and cancelled results are
		// ignored.
		if (requestCode==100 && resultCode==RESULT_OK) {
			ArrayList<String> results = 
					data.getStringArrayListExtra(
							RecognizerIntent.EXTRA_RESULTS);
			if(results != null && !results.isEmpty()) {
				
				// Each candidate becomes a SectionContent holding only its name, so every
				// alternative appears as a row that searches when tapped. The list is fixed, so
				// both pulls are disabled.
				showResultsView(true);
				progressView.setVisibility(View.GONE);
				resultListView.setAdapter(resultAdapter);
				resultListView.setPullRefreshEnable(false);
				resultListView.setPullLoadEnable(false);
				resultAdapter.clear();
				for (String result : results) {
					SectionContent section = new SectionContent();
					section.setName(result);
					resultAdapter.add(section);
				}
			}
		}
	}
	
	private com.iflytek.ui.b speechDialog;

	/**
	 * Collects text across calls to a(ArrayList) and is consumed by a(error); null means nothing
	 * has been collected yet.
	 */
	private StringBuilder recognizedText = null;
	
	@Override
	public final void a(
			com.iflytek.d.d error) {
		// With no error and collected text, the joined text is shown as one tappable row.
		// recognizedText is cleared in every case, so the next session starts empty.
		if (error == null && recognizedText != null) {
			String text = recognizedText.toString();
			
			showResultsView(true);
			progressView.setVisibility(View.GONE);
			
			resultListView.setAdapter(resultAdapter);
			resultListView.setPullRefreshEnable(false);
			resultListView.setPullLoadEnable(false);
			resultAdapter.clear();
			
			SectionContent result = new SectionContent();
			result.setName(text);
			resultAdapter.add(result);
		}
		recognizedText = null;
	}

	@Override
	public final void a(
			ArrayList<com.iflytek.d.a_2> result) {
		// Created on the first batch; each element's a field is appended in order, with no
		// separator.
		if(recognizedText == null) {
			recognizedText = new StringBuilder();
		}
		for (com.iflytek.d.a_2 s : result) {
			recognizedText.append(s.a);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
