/*
 * Shows the logged-in user's profile and lets the user change the avatar, edit details or log out.
 * onResume checks the login, shows the cached user, then reloads it through UserSession, and
 * UserInfoLoadCallback passes the result to refreshUserInfo. Avatar changes run through
 * onActivityResult: a gallery pick (request 5) or a camera shot (request 6) goes to
 * CropImageActivity (request 7), and the cropped file is encoded with FileEncoder and uploaded
 * while loading dialog 1 shows.
 */
package com.ng.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bw.information.CropImageActivity;

import com.ng.R;
import com.ng.core.manager.UserSession;
import com.ng.title.TitleBar;
import com.ng.dialog.LoadingDialog;
import com.smc.pms.core.pojo.UserInfo;
import com.smc.pms.util.FileEncoder;

import java.io.File;
import java.io.IOException;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.QLAlertDialog;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.util.log.Logger;

/**
 * 用户个人信息显示界面
 */
public class UserInfoActivity extends ActActivity implements OnClickListener {
    public static final File storageDir = Environment.getExternalStorageDirectory();

    public static final File weixinDir = new File(storageDir, "My_weixin");

    /**
     * Folder from which the camera result named photoName is read when request 6 returns.
     */
    public static final File screenshotDir = new File(weixinDir, "images/screenshots");

    ImageView avatarView;

    private TextView nicknameText, emailText, accountText, sexText, birthText;
    private ImageView accountTypeIcon;

    private ImageLoader imageLoader;
    private Button editButton;

    /**
     * Static entry for the load callback; it runs showUserInfo with the fresh data.
     */
    static void refreshUserInfo(UserInfoActivity activity, UserInfo info) {
        activity.showUserInfo(info);
    }

    private void showUserInfo(UserInfo info) {
        nicknameText.setText(info.getNickname());
        emailText.setText(info.getEmail());
        accountText.setText(info.getAccount());
        birthText.setText(info.getBirthDate());
        // Sex 0 shows 女; any other value shows 男.
        sexText.setText(info.getSex() == 0 ? "女" : "男");

        int type = info.getAccountType();
        // Only account types 4 and 5 get a badge icon; other types hide it.
        if (type == 4 || type == 5) {
            accountTypeIcon.setVisibility(View.VISIBLE);
            accountTypeIcon.setImageResource(type == 4 ? R.drawable.ic_account_type_4 : R.drawable.ic_account_type_5);
        } else {
            accountTypeIcon.setVisibility(View.GONE);
        }
        // The avatar loads only when a head image URL is set; HeadImageLoadCallback receives the
        // result.
        if (!TextUtils.isEmpty(info.getHeadImg())) {
            String url = info.getHeadImg();
            imageLoader.loadImage(url, new HeadImageLoadCallback(this));

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Logger.d("UserInfoActivity", "requestCode = " + requestCode + ",resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {// 获取本地图片
            if (data != null) {
                Uri originalUri = data.getData();
                String picturePath;
                // A URI with an authority is resolved through the content resolver's DATA column;
                // without one, the URI path itself is used as the file path.
                if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                    String[] projection = {
                        MediaStore.Images.Media.DATA
                    };

                    Cursor cursor = getContentResolver().query(originalUri, projection, null, null, null);
                    // A missing cursor, no row or no DATA column all end in the not-found toast,
                    // and no crop starts.
                    if (cursor == null || !cursor.moveToFirst()
                            || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                    } else {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        Logger.info(tag, "path=" + picturePath);
                        Intent intent = new Intent(UserInfoActivity.this, CropImageActivity.class);
                        intent.putExtra("path", picturePath);
                        startActivityForResult(intent, 7);
                    }
                } else {
                    Logger.info(tag, "path=" + originalUri.getPath());
                    Intent intent = new Intent(UserInfoActivity.this, CropImageActivity.class);
                    intent.putExtra("path", originalUri.getPath());
                    startActivityForResult(intent, 7);
                }

            }

        } else if (requestCode == 6 && resultCode == RESULT_OK) {// 拍照截屏返回
            // photoName is static and starts empty; request 6 expects it to name the photo saved
            // in screenshotDir.
            File temp = new File(screenshotDir, photoName);
            Intent intent = new Intent(UserInfoActivity.this, CropImageActivity.class);
            intent.putExtra("path", temp.getAbsolutePath());
            startActivityForResult(intent, 7);
        } else if (requestCode == 7 && resultCode == RESULT_OK) {// 图片裁剪返回
            if (data != null) {
                String path = data.getStringExtra("path");
                Logger.info(tag, "截取到的图片路径是 = " + path);

                // If encoding fails, the upload still runs with an empty string.
                String encoderImgContent = "";
                try {
                    encoderImgContent = FileEncoder.encode(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showDialog(1);
                UserInfo thisUser = UserSession.getInstance().getUser();
                // HeadImageUploadCallback gets the cropped path along with the result.
                UserSession.getInstance().uploadHeadImage(this, thisUser.getAccount(), encoderImgContent, new HeadImageUploadCallback(this, path));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar and the reset button open the same chooser between gallery and camera.
            case R.id.user_avatar:
            case R.id.user_avatar_reset:// 重新设置头像
                QLAlertDialog dlg = new QLAlertDialog(this);
                dlg.setItems(new String[] { "本地相册", "相机拍照"}, new PhotoSourceListener(this));
                dlg.show();

                break;

            case R.id.user_edit:
                startActivity(new Intent(this, UserInfoEditActivity.class));
                break;

            case R.id.user_logout:// 注销账号
                // Logging out ends the session and closes this screen.
                UserSession.getInstance().logout();
                this.finish();
                break;

            default:
                break;
        }
    }

    static String photoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(new TitleBar());
        setContentView(R.layout.user_info);
        imageLoader = new ImageLoader(this);
        nicknameText = (TextView) findViewById(R.id.user_nickname);
        emailText = (TextView) findViewById(R.id.user_email);
        accountText = (TextView) findViewById(R.id.user_account);
        sexText = (TextView) findViewById(R.id.user_sex);
        birthText = (TextView) findViewById(R.id.user_birth);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        accountTypeIcon = (ImageView) findViewById(R.id.user_account_type);
        editButton = (Button) findViewById(R.id.user_edit);
        findViewById(R.id.user_avatar).setOnClickListener(this);
        findViewById(R.id.user_avatar_reset).setOnClickListener(this);
        findViewById(R.id.user_logout).setOnClickListener(this);
        editButton.setOnClickListener(this);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new LoadingDialog(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo user = UserSession.getInstance().checkLogin(this, true);
        // Account type 1 is sent to login in the same way as a missing user.
        if (user == null || user.getAccountType() == 1) {
            UserSession.toLogin(this);
            this.finish();
        } else {
            // Cached data shows at once; the reload then replaces it via refreshUserInfo.
            showUserInfo(user);
            showDialog(1);
            UserSession.getInstance().loadUserInfo(this, user.getId(), new UserInfoLoadCallback(this));
        }
    }

}
