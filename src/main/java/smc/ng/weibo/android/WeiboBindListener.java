/*
 * The map belongs to the caller, so a successful bind changes the selection the share page sends
 * to. A second bind of the same platform replaces the earlier account.
 */
package smc.ng.weibo.android;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Map;

/**
 * 分享页绑定一个微博平台后，把它加入选中的平台并点亮图标；失败则提示
 */
public class WeiboBindListener implements WeiboAuthManager.AuthListener {

	private final Context context;
	private final Map<WeiboPlatform, WeiboAccount> selected;
	private final ImageView icon;
	private final int boundIcon;
	private final String name;

	public WeiboBindListener(Context context, Map<WeiboPlatform, WeiboAccount> selected, ImageView icon, int boundIcon,
			String name) {
		this.context = context;
		this.selected = selected;
		this.icon = icon;
		this.boundIcon = boundIcon;
		this.name = name;
	}

	@Override
	public void onResult(WeiboPlatform platform, WeiboAccount account) {
		if (account == null) {
			Toast.makeText(context, name + "绑定失败", Toast.LENGTH_SHORT).show();
			// On failure, neither the map nor the icon changes.
			return;
		}
		selected.put(platform, account);
		icon.setImageResource(boundIcon);
	}
}
