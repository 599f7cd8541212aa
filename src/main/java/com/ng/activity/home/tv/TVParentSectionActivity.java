package com.ng.activity.home.tv;

import com.ng.activity.more.TvListActivity;

/**
 * 电视标签页：电视频道列表
 */
public class TVParentSectionActivity extends TvListActivity {
}
