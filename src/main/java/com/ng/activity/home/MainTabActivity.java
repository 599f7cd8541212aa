/*
 * Hosts the app's five home tabs as activities embedded in a TabHost through a
 * LocalActivityManager, using its own buttons and a sliding indicator image instead of standard
 * tab widgets. A button click resets every button background, highlights one, moves the indicator
 * and posts a delayed message carrying the tab index to the handler. switchTab lets other code
 * trigger the same click through a weak static reference to the live instance. Create, pause and
 * resume are forwarded to the embedded activities. onActivityResult turns a picked video, a video
 * chosen by id, or a camera photo into a launch of the share screen, using saveThumbnail for
 * videos.
 */
package com.ng.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.ng.R;
import com.ng.Startup;
import com.ng.activity.home.tv.TVParentSectionActivity;
import com.ng.activity.more.ShearSite;
import com.ng.activity.my.MyActivity;
import com.ng.core.AppConfig;
import com.ng.dialog.LoadingDialog;
import com.ng.upload.core.UploadInfo;
import com.umeng.fb.b_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ql.util.FileUtils;

public class MainTabActivity extends Activity implements View.OnClickListener {

    /**
     * TabHost
     */
    TabHost tabHost;
    /**
     * 子Activity管理器，可以将Activity以View的形式嵌入
     */
    LocalActivityManager activityManager;
    public Button recommendButton;
    private Button myButton;
    public Button tvButton;
    private Button channelButton;
    private Button newsButton;
    private ImageView indicator;
    private Animation slideAnimation;

    /**
     * Divides the screen width into equal slots for the indicator; it must match the five buttons
     * and the five tabs added in onCreate.
     */
    private final int tabCount = 5;
    /**
     * Width of one tab slot in pixels, set once in onCreate. A 720-pixel display gives 144, so tab
     * index 3 puts the indicator 432 pixels from the left.
     */
    private int tabWidth = 0;

    /**
     * Becomes true only at the end of onCreate, after Startup.run has been called; other code
     * reads it through isReady.
     */
    private boolean ready = false;

    private final int initialTab = 0;

    /**
     * Receives the tab index as the message's what value from onClick, 50 ms after the click.
     */
    private final Handler handler = new TabHandler(this);

    /**
     * Writes a 320x240 thumbnail of the video as PNG into the cache thumb folder, named by a
     * timestamp down to milliseconds. Returns its absolute path, or null if no frame was produced
     * or it could not be written. PNG is lossless, so the quality value 40 has no effect.
     */
    public static String saveThumbnail(String videoFilePath) {
        // MINI_KIND asks the platform for a small frame, which extractThumbnail then scales and
        // crops to exactly 320 by 240.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND), 320, 240);
        if (bitmap != null) {
            try {
                String timeFormat = "yyyyMMddHHmmssSSS";
                String thumbName = new SimpleDateFormat(timeFormat).format(new Date()) + ".png";

                File thumbFile = new File(AppConfig.cacheDir(), "thumb/" + thumbName);
                // The thumb folder must exist before the output stream is opened; otherwise
                // FileOutputStream throws and the method returns null.
                if (!thumbFile.getParentFile().exists()) {
                    thumbFile.getParentFile().mkdirs();
                }
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(thumbFile));
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 40, outputStream);
                outputStream.flush();
                outputStream.close();

                // If compress returns false, nothing usable was written, so no path is returned
                // even though the file was created.
                return written ? thumbFile.getAbsolutePath() : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Weak, so this static field does not keep a finished activity in memory. It starts empty, so
     * switchTab does nothing until onCreate runs.
     */
    private static WeakReference<MainTabActivity> instance = new WeakReference<MainTabActivity>(null);

    /**
     * Switches to the tab tagged "Tab1".."Tab5", as a click on its button does.
     */
    public static void switchTab(String tag) {
        MainTabActivity main = instance.get();
        if (main != null) {
            // The array order matches the tags: Tab1 recommend, Tab2 TV, Tab3 channel, Tab4 news,
            // Tab5 my.
            Button[] buttons = {main.recommendButton, main.tvButton, main.channelButton, main.newsButton,
                    main.myButton};
            // The number after the three-character prefix picks the button, so "Tab3" gives 3 - 1
            // = 2, the channel button. The tag must therefore be one of Tab1 to Tab5.
            main.onClick(buttons[Integer.parseInt(tag.substring(3)) - 1]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Published first, so switchTab can reach this instance.
        instance = new WeakReference<MainTabActivity>(this);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        b_2.a(this, com.umeng.fb.a_2.AlertDialog);
        b_2.b();

        com.umeng.b.b.a();
        com.umeng.b.b.a(this);
        com.umeng.a.a_2.c(this);

        JPushInterface.init(getApplicationContext());

        // Loaded once here and reused by showIntroOverlay; its listener receives both the context
        // and this activity.
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_slide);
        slideAnimation.setAnimationListener(new LogoutAnimationListener(this, this));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_tab);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Passing false lets more than one embedded activity exist at once, so switching tabs does
        // not destroy the previous tab's activity.
        activityManager = new LocalActivityManager(this, false);
        // The manager needs the saved state to restore its embedded activities.
        activityManager.dispatchCreate(savedInstanceState);
        indicator = (ImageView) findViewById(R.id.tab_indicator);
        recommendButton = (Button) findViewById(R.id.tab_recommend);
        myButton = (Button) findViewById(R.id.tab_my);
        tvButton = (Button) findViewById(R.id.tab_tv);
        channelButton = (Button) findViewById(R.id.tab_channel);
        newsButton = (Button) findViewById(R.id.tab_news);
        recommendButton.setOnClickListener(this);
        myButton.setOnClickListener(this);
        tvButton.setOnClickListener(this);
        channelButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        // setup with the manager must run before addTab, because tabs whose content is an Intent
        // are launched through the manager.
        this.tabHost.setup(this.activityManager);
        // switchTab parses the tags Tab1 to Tab5, and the order of these calls fixes the tab
        // indices 0 to 4 that onClick posts.
        tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("Tab1")
                .setContent(new Intent(MainTabActivity.this, RecommendActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Tab2")
                .setContent(new Intent(MainTabActivity.this, TVParentSectionActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator("Tab3")
                .setContent(new Intent(MainTabActivity.this, ChannelActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab4").setIndicator("Tab4")
                .setContent(new Intent(MainTabActivity.this, NewsActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab5").setIndicator("Tab5")
                .setContent(new Intent(MainTabActivity.this, MyActivity.class)));

        // Field initializers run at construction, before onCreate, so tabChangeListener is already
        // set here even though it is declared further down.
        tabHost.setOnTabChangedListener(tabChangeListener);
        // The first tab is the one shown at start, so its button starts highlighted.
        recommendButton.setBackgroundResource(R.drawable.tab_recommend_on);

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Integer division: a 1080-pixel display gives 216 pixels per tab, and any remainder
        // pixels are left unused at the right edge.
        tabWidth = display.getWidth() / tabCount;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        // Sizing the indicator to one slot makes leftMargin = tabWidth * index line it up with
        // each button.
        layoutParams.width = tabWidth;

        Startup.run(this, null);
        ready = true;

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id yields a new LoadingDialog.
        return new LoadingDialog(this, false);
    }

    @Override
    public void onPause() {

        // Passes the finishing flag, so the embedded activities learn whether the host is going
        // away or only pausing.
        activityManager.dispatchPause(isFinishing());
        super.onPause();

    }

    @Override
    public void onResume() {

        // Resumes the embedded activities together with the host.
        activityManager.dispatchResume();
        super.onResume();

    }

    private final TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);

    private void moveIndicator(int tabIndex) {
        // The cast requires the indicator to sit inside a RelativeLayout. Only the margin changes,
        // because the width was fixed to one slot in onCreate.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.leftMargin = tabWidth * tabIndex;
        indicator.setLayoutParams(layoutParams);
    }

    private void resetTabButtons() {
        // Sets every button to its off image, so each onClick case only has to switch one button
        // on.
        recommendButton.setBackgroundResource(R.drawable.tab_recommend_off);
        myButton.setBackgroundResource(R.drawable.tab_my_off);
        tvButton.setBackgroundResource(R.drawable.tab_tv_off);
        channelButton.setBackgroundResource(R.drawable.tab_channel_off);
        newsButton.setBackgroundResource(R.drawable.tab_news_off);
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same order: clear all highlights, light this button, post its
        // index to the handler after 50 ms, then move the indicator to the same index. The indices
        // are 0 recommend, 1 TV, 2 channel, 3 news and 4 my. Clicks from views with other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.tab_recommend:
                resetTabButtons();
                recommendButton.setBackgroundResource(R.drawable.tab_recommend_on);
                handler.sendEmptyMessageDelayed(0, 50);
                moveIndicator(0);
                break;
            case R.id.tab_my:
                resetTabButtons();
                myButton.setBackgroundResource(R.drawable.tab_my_on);
                handler.sendEmptyMessageDelayed(4, 50);
                moveIndicator(4);
                break;
            case R.id.tab_tv:
                resetTabButtons();
                tvButton.setBackgroundResource(R.drawable.tab_tv_on);
                handler.sendEmptyMessageDelayed(1, 50);
                moveIndicator(1);
                break;
            case R.id.tab_channel:
                resetTabButtons();
                channelButton.setBackgroundResource(R.drawable.tab_channel_on);
                handler.sendEmptyMessageDelayed(2, 50);
                moveIndicator(2);
                break;
            case R.id.tab_news:
                resetTabButtons();
                newsButton.setBackgroundResource(R.drawable.tab_news_on);
                handler.sendEmptyMessageDelayed(3, 50);
                moveIndicator(3);
                break;
        }

    }

    public final void showIntroOverlay() {
        // Hides the hint, shows the overlay and plays slideAnimation on it; what happens when the
        // animation ends is up to the animation's listener.
        findViewById(R.id.intro_hint).setVisibility(View.GONE);
        findViewById(R.id.intro_overlay).setVisibility(View.VISIBLE);
        findViewById(R.id.intro_overlay).startAnimation(slideAnimation);
    }

    public final boolean isReady() {
        return ready;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String checkItemPath = null;
        Serializable uploadItem = null;
        // Request code 10 delivers the content URI of a picked video. The projection asks only for
        // its path, name, size and duration.
        if (resultCode == Activity.RESULT_OK && requestCode == 10 && data.getData() != null) {
            Uri uri = data.getData();
            String[] select = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
            Cursor cursor = getContentResolver().query(uri, select, null, null, null);

            // Nothing to upload when the picked video has no row.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            // The upload names share one millisecond timestamp. A video at clip.mp4 becomes
            // <timestamp>.mp4, and its PNG thumbnail becomes <timestamp>.png.
            String timeFormat = "yyyyMMddHHmmssSSS";
            String fileName = new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date());

            // Without a thumbnail no upload entry is built, so the share screen is not opened.
            String thumbPath = saveThumbnail(filePath);
            if (!TextUtils.isEmpty(thumbPath)) {
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.setDisplayName(displayName);
                uploadInfo.setFilePath(filePath);
                uploadInfo.setThumbPath(thumbPath);
                uploadInfo.setFileName(fileName + "." + FileUtils.getExtension(new File(filePath)));
                uploadInfo.setThumbName(fileName + "." + FileUtils.getExtension(new File(thumbPath)));
                uploadInfo.setType("video");
                uploadItem = uploadInfo;
            }
            if (uploadItem != null) {
                Intent intent = new Intent();
                intent.setClass(this, ShearSite.class);
                // Type 3 marks a video share that carries the UploadInfo; the camera branch below
                // uses type 2 with a plain file path.
                intent.putExtra("type", 3);
                intent.putExtra("info", uploadItem);
                intent.putExtra("content", "");
                startActivity(intent);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            // Request code 5 returns a MediaStore video id in the "id" extra. The default of 0
            // means nothing was chosen, and then nothing happens.
            long videoId = data.getLongExtra("id", 0);
            if (videoId != 0) {
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Looks the row up in external video storage by its _ID, then builds the entry
                // exactly as the request-code-10 branch does.
                Cursor cursor = getContentResolver().query(videoUri, null, BaseColumns._ID + "=" + videoId, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        String timeFormat = "yyyyMMddHHmmssSSS";
                        String fileName = new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date());
                        String thumbPath = saveThumbnail(filePath);
                        if (!TextUtils.isEmpty(thumbPath)) {
                            UploadInfo uploadInfo = new UploadInfo();
                            uploadInfo.setDisplayName(displayName);
                            uploadInfo.setFilePath(filePath);
                            uploadInfo.setThumbPath(thumbPath);
                            uploadInfo.setFileName(fileName + "." + FileUtils.getExtension(new File(filePath)));
                            uploadInfo.setThumbName(fileName + "." + FileUtils.getExtension(new File(thumbPath)));
                            uploadInfo.setType("video");
                            uploadItem = uploadInfo;
                        }
                    }
                }
                if (uploadItem != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShearSite.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("info", uploadItem);
                    intent.putExtra("content", "");
                    startActivity(intent);


                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            // Request code 20 is the camera: the photo comes back as a Bitmap in the "data" extra.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = (Bitmap) extras.get("data");
                try {
                    // Photo names use second precision and are stored as <timestamp>.jpg in a DCIM
                    // subfolder of external storage.
                    String timeFormat = "yyyyMMddHHmmss";
                    String fileName = new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date());
                    File imageFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/tiyuhiu/" + fileName + ".jpg");
                    if (!imageFile.getParentFile().exists()) {
                        imageFile.getParentFile().mkdirs();
                    }
                    checkItemPath = imageFile.getAbsolutePath();

                    FileOutputStream outputStream = new FileOutputStream(checkItemPath);
                    // Quality 100 is the highest JPEG quality setting.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        checkItemPath = null; // not written, e.g. a full disk: no photo to share
                    }
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    checkItemPath = null; // no photo to share
                }
            }
            // The path is empty when there were no extras, the write failed or an exception
            // occurred, so only a saved photo opens the share screen.
            if (!TextUtils.isEmpty(checkItemPath)) {
                Intent intent = new Intent();
                intent.setClass(this, ShearSite.class);
                intent.putExtra("type", 2);
                intent.putExtra("path", checkItemPath);
                intent.putExtra("content", "视频上传");
                startActivity(intent);


            }
        } else {
            // Any other request code, or any result that is not RESULT_OK, goes to the default
            // handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
