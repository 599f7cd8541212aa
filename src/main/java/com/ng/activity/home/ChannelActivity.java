/*
 * Shows a three-column grid of boards fetched from the board_list endpoint, and opens a different
 * screen for each board type when one is tapped. onCreate wires the grid to its adapter, shows the
 * loading state and starts the request with this activity as the callback. onResponse fills the
 * shared boards list, pads it to full rows and hides loading. onItemClick reads that same list
 * using the clicked item's id.
 */
package com.ng.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ng.R;
import com.ng.activity.IInLiveActivity;
import com.ng.activity.SportManActivity;
import com.ng.activity.league.LeagueActivity;
import com.ng.activity.more.TvListActivity;
import com.ng.activity.web.BrowserActivity;
import com.ng.core.AppConfig;
import com.ng.core.navigation.Navigator;
import com.ng.core.view.adapter.BoardAdapter;
import com.smc.pms.core.pojo.BoardInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.ql.util.JsonUtils;
import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import smc.ng.http.HttpRequest;

public class ChannelActivity extends BaseHomeTabActivity implements AdapterView.OnItemClickListener, HttpCallback {

	private GridView gridView;
	private BoardAdapter boardAdapter;
	/**
	 * Filled by onResponse and indexed by onItemClick using the item id; it stays null until the
	 * first response arrives.
	 */
	private List<BoardInfo> boards;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);
		boardAdapter = new BoardAdapter(this);
		gridView = (GridView) findViewById(R.id.channel_grid);
		gridView.setAdapter(boardAdapter);
		gridView.setOnItemClickListener(this);

		showLoading();
		BaseHttpRequest httpRequest = new HttpRequest(getApplicationContext());
		httpRequest.setUrl(AppConfig.buildUrl("/pms-service/board/board_list"));
		httpRequest.execute(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The id, not the position, selects the board. For types 1 to 3 the board's JSON string
		// holds the target parameters, and a string that fails to parse makes the tap do nothing.
		BoardInfo boardInfo = boards.get((int) id);
		switch (boardInfo.getBoardType()) {
		case 1:
			JSONObject sectionJson = JsonUtils.parseObject(boardInfo.getJson());
			if (sectionJson != null) {
				int sectionId = JsonUtils.asInt(sectionJson.get("id"));
				boolean isParent = JsonUtils.asBoolean(sectionJson.get("parent"));
				Navigator.open(this, sectionId, isParent);
			}
			break;
		case 2:
			JSONObject leagueJson = JsonUtils.parseObject(boardInfo.getJson());
			if (leagueJson != null) {
				int leagueId = JsonUtils.asInt(leagueJson.get("id"));
				Intent leagueIntent = new Intent(this, LeagueActivity.class);
				leagueIntent.putExtra("id", leagueId);
				startActivity(leagueIntent);
			}
			break;
		case 3:
			JSONObject pageJson = JsonUtils.parseObject(boardInfo.getJson());
			if (pageJson != null) {
				String url = JsonUtils.asString(pageJson.get("url"));
				Intent browserIntent = new Intent(this, BrowserActivity.class);
				browserIntent.putExtra("url", url);
				startActivity(browserIntent);
			}
			break;

		// For this type the grid id itself picks the screen: ids 0, 1 and 2 open the TV list, the
		// live screen and the sport screen. Any other id does nothing.
		case 10010:
			switch ((int) id) {
			case 0:
				startActivity(new Intent(this, TvListActivity.class));
				break;
			case 1:
				startActivity(new Intent(this, IInLiveActivity.class));
				break;
			case 2:
				startActivity(new Intent(this, SportManActivity.class));
				break;
			}
			break;
		// Padding placeholders have type -1 and land here, so tapping an empty cell is ignored.
		default:
			break;
		}
	}

	@Override
	public final void onResponse(HttpResponse response) {

		if (response.getResult() != null) {
			// Gson needs a full generic Type, not a Class, to build a List of BoardInfo from the
			// body.
			Type boardType = new BoardListType(this).getType();
			boards = AppConfig.gson().fromJson(response.getBody(), boardType);
			boardAdapter.setBoards(boards);
			boardAdapter.notifyDataSetChanged();
		}
		// Reached when the request had no result and no earlier list exists, or when the body
		// parsed to null. An empty list keeps the padding code and later taps from working on
		// null.
		if (boards == null) {
			boards = new ArrayList<>();
			boardAdapter.setBoards(boards);
			boardAdapter.notifyDataSetChanged();
		}
		// Pad the last grid row with empty placeholder boards
		int column = 3;
		// For example, 7 boards give 3 - 1 = 2 placeholders, filling 9 cells. With 6 or 0 boards
		// the surplus is 3, which fails the check below, so nothing is added.
		int surplus = column - (boards.size() % column);
		if (surplus < column) {
			for (int i = 0; i < surplus; i++) {
				BoardInfo boardInfo = new BoardInfo();
				boardInfo.setBoardName("");
				boardInfo.setBoardType(-1);
				boards.add(boardInfo);
			}

		}
		hideLoading();
	}

}
