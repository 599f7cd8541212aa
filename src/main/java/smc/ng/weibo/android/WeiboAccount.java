package smc.ng.weibo.android;

/**
 * 绑定的微博帐号；发微博要有该平台的客户端，未安装时发送失败
 */
public class WeiboAccount {

	public interface SendListener {
		void onSent(boolean success);
	}

	private final String openId;

	public WeiboAccount(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public void send(String text, String imagePath, SendListener listener) {
		listener.onSent(false);
	}
}
