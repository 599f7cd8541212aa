package com.ng.activity.my;

import com.ng.activity.more.MoreActivity;

/**
 * “我的”标签页：更多页的各项（登录或个人中心、上传、消息、绑定、设置、关于……）
 */
public class MyActivity extends MoreActivity {
}
