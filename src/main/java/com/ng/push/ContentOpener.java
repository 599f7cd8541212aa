package com.ng.push;

import com.ng.common.launcher.ContentLauncher;

/**
 * 按内容类型打开推送的内容：即 ContentLauncher
 */
class ContentOpener extends ContentLauncher {
}
