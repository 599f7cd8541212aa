package com.ng.title;

import org.ql.activity.customtitle.CustomTitle;

/**
 * 应用各页面的标题栏
 */
public class TitleBar extends CustomTitle {
}
