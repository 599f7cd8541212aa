/*
 * Runs the Weibo authorization screen. onCreate reads a user id, passes the app key and redirect
 * URL strings to b_2.a, builds weiboAuth from this activity and that result, and calls its a
 * method with an OauthListener. Every later activity result is forwarded to weiboAuth. Back
 * broadcasts a cancel action and closes the screen.
 */
package smc.ng.weibo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.weibo.sdk.android.b_2;

public class SinaWeiboOauthActivity extends Activity {
    final String tag = SinaWeiboOauthActivity.class.getSimpleName();

    int userId;

    /**
     * 微博授权处理类
     */
    private com.weibo.sdk.android.b.a_2 weiboAuth;

    /**
     * 微博授权认证信息类
     */
    private b_2 authInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 若使用SSO登陆，则需要将该方法的调用放到Activity的onActivityResult中
         */
        if (weiboAuth != null) {
            weiboAuth.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle getSaveData) {
        super.onCreate(getSaveData);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Holds -1 when the launching intent has no userId extra.
        userId = getIntent().getIntExtra("userId", -1);

        // 创建微博实例
        authInfo = b_2.a(getResources().getString(org.ql.R.string.weibo_sign_appkey), getResources()
                .getString(org.ql.R.string.weibo_sign_redirect_url));

        weiboAuth = new com.weibo.sdk.android.b.a_2(this, authInfo);

        // 开始微博授权认证
        weiboAuth.a(new OauthListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // 发送授权取消广播
                Intent intent = new Intent("action.weibo.oauth.canceled");
                // Receivers of this action learn that authorization was abandoned. Returning true
                // marks the key as handled, so super.onKeyDown is not called for Back.
                sendBroadcast(intent);
                finish();
            }
                break;
            default:
                // Keys other than Back keep the default Activity handling and its result.
                result = super.onKeyDown(keyCode, keyEvent);
                break;
        }
        return result;
    }
}
