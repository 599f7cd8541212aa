/*
 * Lets the user share text, and optionally an image or video file, to the Sina and Tencent Weibo
 * accounts bound to the current user. onCreate reads the intent extras (type, info, path, text,
 * content), shows a preview and sets each platform icon on or off from the stored binding. The
 * weiboBindings map holds the current selection: onCreate fills it, icon taps remove platforms
 * from it, and share sends to the platforms in it. sendFinished keeps one flag per platform, and
 * finishIfDone closes loading dialog 100 and the screen once both flags are true.
 */
package com.ng.activity.more;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.R;
import com.ng.activity.share.ShareSuffix;
import com.ng.core.manager.UserSession;
import com.ng.title.TitleBar;
import com.ng.upload.core.UploadInfo;
import com.ng.dialog.LoadingDialog;
import com.smc.pms.core.pojo.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.ql.activity.customtitle.ActActivity;
import com.ng.custom.util.image.ImageLoader;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 节目分享
 *
 */
public class ShearSite extends ActActivity implements OnClickListener
{

    TextView titleText;
    private WeiboAuthManager weiboManager;
    ImageView sinaIcon,tencentIcon;
    private ImageView thirdIcon;
    /**
     * Stays -1 when no user is logged in, and is still passed to getBinding and bind in that case.
     */
    private int userId = -1;
    /**
     * Prefix put before the typed text when sending; onCreate turns a null from the intent into an
     * empty string.
     */
    private String shareContent = null;
    EditText contentInput;
    /**
     * Platforms chosen for sending, with their accounts; onCreate fills it from stored bindings,
     * and tapping the icon of a present platform removes it.
     */
    final Map<WeiboPlatform, WeiboAccount> weiboBindings = new HashMap<WeiboPlatform, WeiboAccount>();
    UploadInfo uploadInfo;
    String filePath;
    /**
     * 1 shares text only; 2 previews the file in the path extra; any other value previews the
     * UploadInfo file, and 3 labels it as a video.
     */
    int shareType=1;
    
    // 按 GB2312 字节数的一半（向上取整）计算字数
    public static int halfLength(String s){
    	// A null string counts as 0.
    	if(s==null) return 0;
        int sumIndex = 0;   
        try {   
         // Re-reading the GB2312 bytes as ISO-8859-1 maps each byte to one char, so length()
         // becomes the byte count; if encoding fails, s is left as is and chars are counted.
         s = new String(s.getBytes("gb2312"), "iso-8859-1");   
        } catch (UnsupportedEncodingException e) {   
         e.printStackTrace();   
        }   
        // Half the count, rounded up: "a中" is 3 GB2312 bytes, 1.5 > 1, so the result is 2; "ab中"
        // is 4 bytes, so exactly 2.
        double index = s.length() / 2.0;   
        if(index > s.length() / 2){   
         sumIndex = s.length() / 2 + 1;   
        }else{   
         sumIndex = s.length() / 2;   
        }   
        return sumIndex;  
    }
    @Override
    protected Dialog onCreateDialog(int id) {
	return new LoadingDialog(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(new TitleBar());
        setTitle("视频信息");
        setContentView(R.layout.shear_site);
        shareType=getIntent().getIntExtra("type", 1);
        // With type 1 no file is read, and uploadInfo and filePath stay null.
        if(shareType==1){//只分享文字
            findViewById(R.id.share_content_area).setVisibility(View.GONE);//隐藏分享内容
            
        }else{
            uploadInfo = (UploadInfo) getIntent().getSerializableExtra("info");
            // Type 2 takes the file from the path extra; other types read it from the UploadInfo
            // extra, which must then be present.
            filePath=shareType==2?getIntent().getStringExtra("path"):uploadInfo.getFilePath();
            ImageView screenshot = (ImageView) findViewById(R.id.image);

            File file = null;
            Bitmap bitmap = null;
            ImageLoader.getInstance();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(filePath);
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height (a sixteenth of the pixels) to
                    // keep the preview small.
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                }
            }
            // bitmap stays null when storage isn't mounted or the file is missing, which leaves
            // the preview empty.
            screenshot.setImageBitmap(bitmap);
            ((TextView) findViewById(R.id.share_content_label)).setText(shareType==3?"视频上传：":"图片上传：");
        }
        contentInput = (EditText) findViewById(R.id.share_input);
        contentInput.setText(getIntent().getStringExtra("text"));
        UserInfo user = UserSession.getInstance().getUser();
        userId = user != null ? user.getId() : -1;
        shareContent = getIntent().getStringExtra("content");
        shareContent = shareContent == null ? "" : shareContent;
        weiboManager = new WeiboAuthManager(this);
        // 初始化控件
        contentInput = (EditText) findViewById(R.id.share_input);
        titleText = (TextView) findViewById(R.id.share_title);
        sinaIcon = (ImageView) findViewById(R.id.share_sina);
        tencentIcon = (ImageView) findViewById(R.id.share_tencent);
        thirdIcon = (ImageView) findViewById(R.id.share_third);
        sinaIcon.setOnClickListener(this);
        tencentIcon.setOnClickListener(this);
        thirdIcon.setOnClickListener(this);
        findViewById(R.id.share_send).setOnClickListener(this);

        contentInput.addTextChangedListener(new ShareTextWatcher(this));
        // 设置新浪微博状态
        WeiboAccount account = weiboManager.getBinding(userId, WeiboPlatform.SINA_WEIBO);
        if (account != null) {
            weiboBindings.put(WeiboPlatform.SINA_WEIBO, account);
            sinaIcon.setImageResource(R.drawable.share_sina_on);
        } else {
            sinaIcon.setImageResource(R.drawable.share_sina_off);
        }
        // 设置腾讯微博状态
        account = weiboManager.getBinding(userId, WeiboPlatform.TENCENT_WEIBO);
        if (account != null) {
            weiboBindings.put(WeiboPlatform.TENCENT_WEIBO, account);
            tencentIcon.setImageResource(R.drawable.share_tencent_on);
        } else {
            tencentIcon.setImageResource(R.drawable.share_tencent_off);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.share_send:
                String content = contentInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入分享文字", Toast.LENGTH_LONG).show();
                    return;
                }
                // Joins the intent prefix and the typed text with a space, e.g. "clip" and "nice"
                // give "clip nice".
                final String messageContent = shareContent + " " + content;
                // Sends only if checkLogin returns a user.
                UserInfo user = UserSession.getInstance().checkLogin(this, true);
                if (user != null) {
                    new ShareTask(this, messageContent, user).execute(new Void[0]);
                }
                break;
            case R.id.share_sina:
                // Tapping a selected platform only drops it from this screen's selection; the
                // stored binding is not changed here.
                if (weiboBindings.containsKey(WeiboPlatform.SINA_WEIBO)) {
                    weiboBindings.remove(WeiboPlatform.SINA_WEIBO);
                    sinaIcon.setImageResource(R.drawable.share_sina_off);
                } else {
                    // The outcome of binding goes to SinaBindListener.
                    weiboManager.bind(userId, WeiboPlatform.SINA_WEIBO, new SinaBindListener(this));
                }
                break;
            case R.id.share_tencent:
                if (weiboBindings.containsKey(WeiboPlatform.TENCENT_WEIBO)) {
                    weiboBindings.remove(WeiboPlatform.TENCENT_WEIBO);
                    tencentIcon.setImageResource(R.drawable.share_tencent_off);
                } else {
                    weiboManager.bind(userId, WeiboPlatform.TENCENT_WEIBO, new TencentBindListener(this));
                }
                break;
            default:
                break;
        }

    }

    // 向已绑定的微博平台发送分享，每个平台发送完成后由回调标记完成
    static void share(ShearSite site, String text, String imagePath) {
        // With no platform selected, nothing is sent and no dialog appears.
        if (!site.weiboBindings.isEmpty()) {
            site.showDialog(100);
            // Both flags start true, so a platform that isn't selected never holds up
            // finishIfDone; each selected one is set back to false before its send (index 0 Sina,
            // 1 Tencent).
            site.sendFinished[0] = true;
            site.sendFinished[1] = true;
            WeiboAccount sina = site.weiboBindings.get(WeiboPlatform.SINA_WEIBO);
            if (sina != null) {
                site.sendFinished[0] = false;
                sina.send(text + ShareSuffix.get(1118481), imagePath, new SinaShareListener(site));
            }
            WeiboAccount tencent = site.weiboBindings.get(WeiboPlatform.TENCENT_WEIBO);
            if (tencent != null) {
                site.sendFinished[1] = false;
                tencent.send(text + ShareSuffix.get(2236962), imagePath, new TencentShareListener(site));
            }
        }
    }

    // 各微博平台（新浪、腾讯）的发送是否已完成
    boolean[] sendFinished = new boolean[] { false, false };

    /**
     * Synchronized so that concurrent calls check the flags one at a time; it finishes only when
     * no flag is false.
     */
    synchronized void finishIfDone() {
        boolean finished = true;
        for (boolean b : sendFinished) {
            if (!b) {
                finished = false;
                break;
            }
        }
        if (finished) {
            removeDialog(100);
            finish();
        }
    }

}
