/*
 * Supplies the icons, and outside comment mode the names, for a list of share targets, and sends a
 * ShareInfo to one of five social platforms through ShareSDK. A caller reads entries by index
 * through getCount, getName and getIconId, and the same index passed to share picks the platform.
 * Each platform method fills that platform's ShareParams and starts the share with the shared
 * actionListener. The listener forwards each callback as a message to handler, which shows a toast
 * for success, failure or cancel.
 */
package com.ng.custom.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.ArrayList;
import java.util.HashMap;

import smc.ng.data.pojo.ShareInfo;
import smc.ng.xintv.a.R;

public class ShareHelper {

    private Context context;

    private final int MSG_SUCCESS = 0;

    private final int MSG_ERROR = 1;

    private final int MSG_CANCEL = 2;

    private String[] names;

    private ArrayList<Integer> iconIds;

    /**
     * In comment mode only the comment icon array is loaded and names stays null, so getName must
     * not be called on such an instance. Otherwise the names and the pressed-state icons are
     * loaded. Each TypedArray is recycled only after its resource ids have been copied into
     * iconIds.
     */
    public ShareHelper(Context context, boolean comment) {
        this.context = context;
        this.iconIds = new ArrayList<Integer>();
        if (comment) {
            TypedArray icon = context.getResources().obtainTypedArray(R.array.share_app_icon_comment);
            for (int i = 0; i < icon.length(); i++) {
                iconIds.add(icon.getResourceId(i, 0));
            }
            icon.recycle();
        } else {
            this.names = context.getResources().getStringArray(R.array.share_app_names);
            TypedArray icon = context.getResources().obtainTypedArray(R.array.share_app_icon_press);
            for (int i = 0; i < icon.length(); i++) {
                iconIds.add(icon.getResourceId(i, 0));
            }
            icon.recycle();
        }

    }

    public String getName(int index) {
        return names[index];
    }

    public int getIconId(int index) {
        return iconIds.get(index);
    }

    public int getCount() {
        // Without names, the icon list counts double: 10 comment icons give 5 entries. With names,
        // the shorter of the two arrays sets the count, so getName and getIconId stay in range for
        // any index below it.
        return names != null ? Math.min(names.length, iconIds.size()) : iconIds.size() / 2;
    }

    /**
     * Index order is WechatMoments 0, Wechat 1, QZone 2, QQ 3, SinaWeibo 4; any other index starts
     * no share and shows no toast.
     */
    public void share(int index, ShareInfo shareInfo) {
        switch (index) {
            case 0:
                shareWechatMoments(shareInfo);
                break;
            case 1:
                shareWechat(shareInfo);
                break;
            case 2:
                shareQZone(shareInfo);
                break;
            case 3:
                shareQQ(shareInfo);
                break;
            case 4:
                shareSinaWeibo(shareInfo);
                break;
        }
    }

    private void shareWechat(ShareInfo shareInfo) {
        Platform.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(shareInfo.getName(true));
        String text = shareInfo.getDescription();
        sp.setText(text);
        String imageUrl = shareInfo.getPoster();
        sp.setImageUrl(imageUrl);
        String url = shareInfo.getUrl();
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wx = ShareSDK.getPlatform(context, Wechat.NAME);
        wx.setPlatformActionListener(actionListener);
        wx.share(sp);
    }

    private void shareWechatMoments(ShareInfo shareInfo) {
        Platform.ShareParams sp = new WechatMoments.ShareParams();
        // Types 1111 and 1112 use the description as the title, and every other type uses
        // getName(true). No text is set here, unlike in shareWechat.
        switch (shareInfo.getType()) {
            case 1111:
            case 1112:
                sp.setTitle(shareInfo.getDescription());
                break;
            default:
                sp.setTitle(shareInfo.getName(true));
        }
        String imageUrl = shareInfo.getPoster();
        sp.setImageUrl(imageUrl);
        String url = shareInfo.getUrl();
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wx = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wx.setPlatformActionListener(actionListener);
        wx.share(sp);
    }

    private void shareQZone(ShareInfo shareInfo) {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(shareInfo.getName(true));
        sp.setTitleUrl(shareInfo.getUrl());
        String text = shareInfo.getDescription();
        sp.setText(text);
        String imageUrl = shareInfo.getPoster();
        sp.setImageUrl(imageUrl);
        // QZone also gets the app name from resources as its site field.
        sp.setSite(context.getResources().getString(R.string.app_name));
        Platform wx = ShareSDK.getPlatform(context, QZone.NAME);
        wx.setPlatformActionListener(actionListener);
        wx.share(sp);
    }

    private void shareQQ(ShareInfo shareInfo) {
        QQ.ShareParams sp = new QQ.ShareParams();
        // QQ takes getName() without the true argument that the other platforms pass.
        String name = shareInfo.getName();
        String des = shareInfo.getDescription();
        sp.setTitle(name);
        sp.setTitleUrl(shareInfo.getUrl());
        sp.setText(des);
        String imageUrl = shareInfo.getPoster();
        sp.setImageUrl(imageUrl);
        Platform wx = ShareSDK.getPlatform(context, QQ.NAME);
        wx.setPlatformActionListener(actionListener);
        wx.share(sp);
    }

    private void shareSinaWeibo(ShareInfo shareInfo) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Weibo gets no separate title or url field, so the name and the link go into the text
        // joined by one space: name "Foo" and url "u" give "Foo u".
        sp.setText(shareInfo.getName(true) + " " + shareInfo.getUrl());
        String imageUrl = shareInfo.getPoster();
        sp.setImageUrl(imageUrl);
        Platform wx = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        wx.setPlatformActionListener(actionListener);
        wx.share(sp);
    }

    /**
     * A single listener serves every platform. Each callback only posts a message, so the toasts
     * run on handler's thread rather than on whichever thread makes the callback.
     */
    private PlatformActionListener actionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The Throwable travels as msg.obj so that handleMessage can choose a toast by its
            // type.
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, throwable));
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
            handler.sendEmptyMessage(MSG_SUCCESS);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handler.sendEmptyMessage(MSG_CANCEL);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ShareHelper. That
     * thread therefore needs a Looper, as the main thread has, or construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR:
                    // A missing WeChat or QQ client gets its own install prompt; any other error
                    // gets the generic failure toast.
                    if (msg.obj instanceof WechatClientNotExistException) {
                        Toast.makeText(context, "请先安装微信客户端，再进行分享！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof QQClientNotExistException) {
                        Toast.makeText(context, "请先安装QQ客户端，再进行分享！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_CANCEL:
                    Toast.makeText(context, "取消分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
