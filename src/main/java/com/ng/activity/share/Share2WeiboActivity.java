/*
 * Composes a text post and sends it to whichever of Sina and Tencent Weibo are selected. onCreate
 * fills in the text from the intent extras and preselects every platform already bound for the
 * user. Tapping a platform icon either deselects it or starts binding through a connect listener.
 * The commit button validates the input, shows loading dialog 100 and calls AppConfig.shareToWeibo
 * once per selected platform. pendingSends holds one flag per platform (index 0 Sina, 1 Tencent),
 * and finishIfDone closes both the dialog and the screen once every flag is true.
 */
package com.ng.activity.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.core.AppConfig;
import com.ng.dialog.LoadingDialog;
import com.ng.title.TitleBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.ql.activity.customtitle.ActActivity;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

public class Share2WeiboActivity extends ActActivity implements
		OnClickListener {
	EditText contentInput;
	TextView hintText;
	ImageView sinaIcon, tencentIcon;
	private ImageView previewIcon, extraIcon;
	private String content;
	/** 要分享的内容id */
	private int contentId;
	/** 要分享的内容类型 */
	private int contentType;
	/** 图片地址 */
	private String picPath;
	/** 分享方式选择 */
	final Map<WeiboPlatform, WeiboAccount> selectedPlatforms = new HashMap<WeiboPlatform, WeiboAccount>();
	private WeiboAuthManager shareManager;
	private int userId = -1;
	/**
	 * A true entry means that platform has nothing left to wait for. On commit, a platform that is
	 * not selected stays true, so it never holds up finishIfDone.
	 */
	boolean[] pendingSends = new boolean[] { false, false };

	/**
	 * Counts each gb2312 byte as half a character and rounds up. For example, "ab中" is 4 bytes,
	 * giving 2, and "a中" is 3 bytes, giving 1.5 rounded to 2. A null value gives 0.
	 */
	public static int getTextLength(String value) {
		int valueLength = 0;
		/* 按 gb2312 编码字节数的一半（向上取整）计算长度 */
		if (value == null) {
			return 0;
		}
		try {
			// Decoding the gb2312 bytes as iso-8859-1 maps each byte to exactly one char, so
			// value.length() afterwards equals the byte count. If gb2312 is unsupported, the
			// exception is printed and the original char count is used instead.
			value = new String(value.getBytes("gb2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		// This is true exactly when the byte count is odd, because the double division keeps the
		// half that integer division drops.
		if (value.length() / (double) 2 > value.length() / 2) {
			valueLength = (value.length() / 2) + 1;
		} else {
			valueLength = value.length() / 2;
		}
		return valueLength;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weibo_commit: {
			if (selectedPlatforms.isEmpty()) {
				Toast.makeText(this, "请选择一种分享方式", Toast.LENGTH_LONG).show();
				return;
			}

			String text = contentInput.getText().toString();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入分享文字", Toast.LENGTH_LONG).show();
				return;
			}

			// Dialog id 100 is built by onCreateDialog and removed under the same id in
			// finishIfDone.
			showDialog(100);

			// Both flags start true and only the selected platforms are cleared. With only Sina
			// selected, the array becomes {false, true}, so finishIfDone waits for the Sina entry
			// alone.
			pendingSends[0] = true;
			pendingSends[1] = true;

			if (selectedPlatforms.get(WeiboPlatform.SINA_WEIBO) != null) {
				pendingSends[0] = false;
				AppConfig.shareToWeibo(this, contentId, contentType,
						 text, picPath, WeiboPlatform.SINA_WEIBO,
						new SinaSendListener(this));
			}

			if (selectedPlatforms.get(WeiboPlatform.TENCENT_WEIBO) != null) {
				pendingSends[1] = false;
				AppConfig.shareToWeibo(this, contentId, contentType,
						 text, picPath, WeiboPlatform.TENCENT_WEIBO,
						new TencentSendListener(this));
			}
		}
			break;
		case R.id.share_weibo_sina: {
			// Deselecting drops the map entry and dims the icon. Selecting goes through bind with
			// SinaConnectListener; this method itself adds nothing to selectedPlatforms on that
			// path.
			if (selectedPlatforms.containsKey(WeiboPlatform.SINA_WEIBO)) {
				selectedPlatforms.remove(WeiboPlatform.SINA_WEIBO);
				sinaIcon.setImageResource(R.drawable.icon_sina_off);
			} else
				shareManager.bind(this.userId, WeiboPlatform.SINA_WEIBO,
						new SinaConnectListener(this));
		}
			break;
		case R.id.share_weibo_tencent: {
			// This mirrors the Sina branch, using TencentConnectListener for binding.
			if (selectedPlatforms.containsKey(WeiboPlatform.TENCENT_WEIBO)) {
				selectedPlatforms.remove(WeiboPlatform.TENCENT_WEIBO);
				tencentIcon.setImageResource(R.drawable.icon_tencent_off);
			} else
				shareManager.bind(this.userId, WeiboPlatform.TENCENT_WEIBO,
						new TencentConnectListener(this));
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomTitle(new TitleBar());// 初始化顶部标题栏
		// A missing "userId" defaults to -1 here, unlike AccountBindActivity.
		userId = this.getIntent().getIntExtra("userId",
				-1);
		content = this.getIntent().getStringExtra("content");
		contentId = this.getIntent().getIntExtra("contentId", 0);
		contentType = this.getIntent().getIntExtra("contentType", 0);
		picPath = this.getIntent().getStringExtra("picPath");
		if (content == null)
			content = "";
		shareManager = new WeiboAuthManager(this);

		setContentView(R.layout.share_weibo_activity);
		contentInput = (EditText) findViewById(R.id.share_weibo_input);
		previewIcon = (ImageView) findViewById(R.id.share_picture_preview);
		hintText = (TextView) findViewById(R.id.share_weibo_text_hint);
		sinaIcon = (ImageView) findViewById(R.id.share_weibo_sina);
		tencentIcon = (ImageView) findViewById(R.id.share_weibo_tencent);
		extraIcon = (ImageView) findViewById(R.id.share_weibo_extra);
		sinaIcon.setOnClickListener(this);
		tencentIcon.setOnClickListener(this);
		extraIcon.setOnClickListener(this);
		findViewById(R.id.share_weibo_commit).setOnClickListener(this);
		// The watcher is attached before setText, so it also sees the filled-in content.
		contentInput.addTextChangedListener(new ContentTextWatcher(this));
		contentInput.setText(content);

		// A stored binding both selects the platform and lights its icon; an unbound platform
		// starts deselected and dimmed.
		WeiboAccount account = shareManager.getBinding(userId,
				WeiboPlatform.SINA_WEIBO);
		if (account != null) {
			selectedPlatforms.put(WeiboPlatform.SINA_WEIBO, account);
			sinaIcon.setImageResource(R.drawable.icon_sina_on);
		} else
			sinaIcon.setImageResource(R.drawable.icon_sina_off);
		account = shareManager.getBinding(userId,
				WeiboPlatform.TENCENT_WEIBO);

		if (account != null) {
			selectedPlatforms.put(WeiboPlatform.TENCENT_WEIBO, account);
			tencentIcon.setImageResource(R.drawable.icon_tencent_on);
		} else
			tencentIcon.setImageResource(R.drawable.icon_tencent_off);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id yields a LoadingDialog; the only id this class shows is 100.
		return new LoadingDialog(Share2WeiboActivity.this);
	}

	/** 如果所有模块都已经完成，那么就删除对话框 */
	synchronized void finishIfDone() {
		// Any false entry means a send is still pending. removeDialog runs before finish, so the
		// loading dialog is gone when the activity closes.
		boolean allDone = true;
		for (boolean pending : pendingSends) {
			if (!pending) {
				allDone = false;
				break;
			}
		}
		if (allDone) {
			removeDialog(100);
			finish();
		}
	}
}
