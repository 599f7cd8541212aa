/*
 * Splash screen that decides where the app starts. onCreate stops at a network-settings dialog
 * when the device is offline and there is no cached user; otherwise it runs a SuperUserHelper
 * check whose listener continues the flow. initWelcome starts auto-login and initAdImage fetches
 * advertisements, both through callbacks. showAdImage flips in a cached ad image or calls enterApp
 * directly. enterApp opens the guide on the first run of each app version, and the main tabs
 * otherwise.
 */
package com.ng.activity.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.ng.R;
import com.ng.activity.home.MainTabActivity;
import com.ng.core.AppConfig;
import com.ng.core.manager.UserSession;
import com.ng.superuser.SuperUserHelper;
import com.ng.widget.FlipAnimation;
import com.smc.pms.api.PmsApi;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.QLAlertDialog;
import com.ng.custom.util.image.ImageLoader;
import org.ql.utils.log.QLog;
import org.ql.util.http.NetworkUtils;
import org.ql.utils.storage.PreferenceStore;

/**
 * App欢迎页
 */
public class Welcome extends ActActivity {
	View backgroundView;
	View animatedView;
	final long startTime = System.currentTimeMillis();
	final Handler handler = new WelcomeHandler(this);

	ImageView adImage;

	void enterApp() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Keying on the version makes the guide show again after each version change.
		String pf_key = "guide_" + AppConfig.getVersion(this);
		boolean validateGuide = pref.getBoolean(pf_key, true);
		if (validateGuide) {
			Intent intent = new Intent(Welcome.this, GuideActivity.class);
			startActivity(intent);
			// The flag is saved before finishing, so the guide shows once per version.
			pref.edit().putBoolean(pf_key, false).commit();
			Welcome.this.finish();
		} else {
			startActivity(new Intent(Welcome.this, MainTabActivity.class));
			finish();
		}

	}

	static void initAdImage(Welcome welcome) {
		QLog.d("t", "initAdImage");
		PmsApi.getAdvertisements(welcome, 1080, 20, new AdImageCallback(welcome));
	}

	static void initWelcome(Welcome welcome) {
		QLog.d("t", "initWelcome");
		UserSession.getInstance().autoLogin(welcome, new WelcomeLoginCallback(welcome));
	}

	// 显示缓存的广告图，没有缓存时直接进入应用
	static void showAdImage(Welcome welcome) {
		QLog.d("t", "showAdImage");
		PreferenceStore store = new PreferenceStore(welcome);
		String url = store.getString("ad_image_url");
		store.close();
		ImageLoader loader = new ImageLoader(welcome);
		loader.setMode(0);
		Bitmap bitmap = loader.loadImage(url, null);
		// A null bitmap skips the animation and enters the app at once.
		if (bitmap == null) {
			welcome.enterApp();
		} else {
			BitmapDrawable drawable = new BitmapDrawable(welcome.getResources(), bitmap);
			// The pivot comes from the ad image's current size, so the image must already be laid
			// out; a zero size puts the pivot at its corner.
			FlipAnimation animation = new FlipAnimation(welcome.adImage.getWidth() / 2,
					welcome.adImage.getHeight() / 2, 0.0F, 90.0F, 0.0F, 400.0F);
			animation.setDuration(1000L);
			// fillAfter keeps the view at its final angle; AdFlipListener receives the ad drawable
			// for the next step.
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator(3.0F));
			animation.setAnimationListener(new AdFlipListener(welcome, drawable));
			welcome.animatedView.startAnimation(animation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleMode(-1, -4, -2);

		setContentView(R.layout.welcome);
		animatedView = findViewById(R.id.welcome_animated);
		adImage = (ImageView) findViewById(R.id.welcome_ad);

		backgroundView = findViewById(R.id.image);
		// Being offline blocks startup only when there is no cached user; a logged-in user carries
		// on offline.
		if (!NetworkUtils.isAvailable(this) && UserSession.getInstance().getUser() == null) {
			QLAlertDialog alertDialog = new QLAlertDialog(this);
			alertDialog.create();
			alertDialog.setTitle("温馨提示");
			alertDialog.setMessage("联网失败，请更改网络配置。");
			alertDialog.setPositiveButton("设置", new NetworkSettingListener(this));
			alertDialog.setNegativeButton("退出", new ExitListener(this));
			alertDialog.show();
		} else {
            SuperUserHelper.check(this, new SuperUserCheckListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and search are consumed so the splash screen can't be left early.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
