// Stand-in for ShareSDK's platform: sharing reports what a device without the platform's client
// reports (see ShareSDK).
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	/** What is shared: title, text, image and link. */
	public static class ShareParams {
		public String title, titleUrl, text, imageUrl, url, site;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike ShareSDK, nothing is shared: without a listener this does nothing, and otherwise it
	 * reports only an error or a cancel, never onComplete.
	 */
	public void share(ShareParams params) {
		if (listener == null) {
			return;
		}
		if (name.startsWith("Wechat")) {
			listener.onError(this, ACTION_SHARE, new WechatClientNotExistException());
		} else if (name.startsWith("QQ") || name.startsWith("QZone")) {
			listener.onError(this, ACTION_SHARE, new QQClientNotExistException());
		} else {
			listener.onCancel(this, ACTION_SHARE);
		}
	}
}
