/*
 * Builds two full-screen overlay views for a live video player and hands them out through getters:
 * a settings panel and a share panel. The settings panel has two image toggles, each backed by a
 * flag that SiteHelper persists; the mobile-network toggle also pushes its new value into the
 * LiveVideoPanel's player. The share panel is a ListView whose rows come from a ShareHelper owned
 * by the inner adapter. Positions 4 and 5 open an edit-share screen and a report screen; every
 * other position is passed to ShareHelper.share. Each init method must run before its getter
 * returns a view.
 */
package smc.ng.activity.main.live.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.custom.share.ShareEditActivity;
import com.ng.custom.share.ShareHelper;

import java.util.HashMap;

import smc.ng.activity.inform.InformActivity;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.ApiHelper;
import smc.ng.data.SiteHelper;
import smc.ng.xintv.a.R;

public class LiveVideoPanel {
    private LiveVideoPlayer player;
    private ImageView noWifiRemindSwitch;
    private ImageView wifiAutoSwitch;
    /**
     * Base for proportional sizing: the switches are 20% by 5% of it and the share icons 10%
     * square, so 1080 gives 216×54 switches and 108×108 icons.
     */
    private int screenWidth;
    private Context context;
    private View settingView;
    private View shareView;
    private ListView shareList;
    private ShareAdapter shareAdapter;

    public LiveVideoPanel(LiveVideoPlayer player, Context context, int screenWidth) {
        this.player = player;
        this.context = context;
        this.screenWidth = screenWidth;
    }

    /**
     * Each call inflates a new view and replaces settingView. The switch images start from the
     * stored flags, not from any earlier view's state.
     */
    public void initSettingView() {
        settingView = View.inflate(context, R.layout.video_seting, null);
        settingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        settingView.setPadding(30, 30, 30, 30);

        TextView playerSettingTv = (TextView) settingView.findViewById(R.id.player_setting_text);
        playerSettingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.titleTextSizeSp);
        playerSettingTv.setText("播放设置");

        TextView STTextTv = (TextView) settingView.findViewById(R.id.btn_wifi_auto_text);
        STTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.titleTextSizeSp);
        STTextTv.setText("WIFI环境自动播放");

        wifiAutoSwitch = (ImageView) settingView.findViewById(R.id.btn_wifi_auto_switch);
        wifiAutoSwitch.getLayoutParams().width = (int) (screenWidth * 0.2);
        wifiAutoSwitch.getLayoutParams().height = (int) (screenWidth * 0.05);
        wifiAutoSwitch.setImageResource(SiteHelper.loadWifiAuto() ? R.drawable.btn_switch_press : R.drawable.btn_switch_default);

        TextView MobileNetworkTextTv = (TextView) settingView.findViewById(R.id.btn_nowifi_remind_text);
        MobileNetworkTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.titleTextSizeSp);
        MobileNetworkTextTv.setText("移动网络播放提醒");

        noWifiRemindSwitch = (ImageView) settingView.findViewById(R.id.btn_nowifi_remind_switch);
        noWifiRemindSwitch.getLayoutParams().width = (int) (screenWidth * 0.2);
        noWifiRemindSwitch.getLayoutParams().height = (int) (screenWidth * 0.05);
        noWifiRemindSwitch.setImageResource(SiteHelper.loadMobileTip() ? R.drawable.btn_switch_press : R.drawable.btn_switch_default);

        wifiAutoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is read again on each click, so the toggle always flips the
                // persisted value, and the image is set to match the new value.
                if (SiteHelper.loadWifiAuto()) {
                    wifiAutoSwitch.setImageResource(R.drawable.btn_switch_default);
                    SiteHelper.saveWifiAuto(false);
                } else {
                    wifiAutoSwitch.setImageResource(R.drawable.btn_switch_press);
                    SiteHelper.saveWifiAuto(true);
                }
            }
        });
        noWifiRemindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SiteHelper.loadMobileTip()) {
                    // Unlike the wifi-auto toggle, this one also updates the player directly, so
                    // the change takes effect without the player rereading the stored flag.
                    player.setNeedShowWifiTip(false);
                    noWifiRemindSwitch.setImageResource(R.drawable.btn_switch_default);
                    SiteHelper.saveMobileTip(false);
                } else {
                    player.setNeedShowWifiTip(true);
                    noWifiRemindSwitch.setImageResource(R.drawable.btn_switch_press);
                    SiteHelper.saveMobileTip(true);
                }
            }
        });
    }

    /**
     * Yields null until initSettingView has run; the conditional returns exactly what the field
     * holds.
     */
    public View getSettingView() {
        return settingView != null ? settingView : null;
    }

    public View getShareView() {
        return shareView != null ? shareView : null;
    }

    /**
     * playbackData is captured for the click listener, and buildShareInfo is called again at each
     * click rather than once here, so the share data reflects playbackData at the moment of the
     * click.
     */
    public void initShareView(final PlaybackData playbackData) {
        shareView = View.inflate(context, R.layout.video_player_landscape_share_panel, null);
        shareView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView shareTextTv = (TextView) shareView.findViewById(R.id.share_text);
        shareTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.titleTextSizeSp);
        shareTextTv.setText("分享至");
        ((LinearLayout.LayoutParams) shareTextTv.getLayoutParams()).bottomMargin = 15;

        shareAdapter = new ShareAdapter();
        shareList = (ListView) shareView.findViewById(R.id.share_list);
        shareList.setAdapter(shareAdapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 4://编辑分享
                        // The share info is serialised to JSON with the shared Gson instance and
                        // passed under "share_info".
                        Intent intent = new Intent(view.getContext(), ShareEditActivity.class);
                        intent.putExtra("share_info", ApiHelper.getGson().toJson(playbackData.buildShareInfo(context)));
                        context.startActivity(intent);
                        break;
                    case 5://网友后报
                        // The id and contentType query parameters of the share URL become the
                        // report's video id and type, with 0 passed as the default; for example, a
                        // URL ending in ?id=12&contentType=3 gives videoId 12 and videoType 3.
                        Uri uri = Uri.parse(playbackData.buildShareInfo(context).getUrl());

                        Intent intent2 = new Intent(view.getContext(), InformActivity.class);
                        intent2.putExtra("videoId", ApiHelper.parseIntOrDefault(uri.getQueryParameter("id"), 0));
                        intent2.putExtra("videoType", ApiHelper.parseIntOrDefault(uri.getQueryParameter("contentType"), 0));
                        intent2.putExtra("video_name", playbackData.buildShareInfo(context).getName(false));
                        context.startActivity(intent2);
                        break;
                    default:
                        // The list position is used directly as ShareHelper's index, so rows and
                        // share targets stay aligned only while the adapter shows ShareHelper's
                        // entries in its own order.
                        shareAdapter.shareData.share(i, playbackData.buildShareInfo(context));
                        break;
                }
            }
        });
    }

    /**
     * Owns the one ShareHelper used for both row content and the share action, created with the
     * outer context.
     */
    private class ShareAdapter extends BaseAdapter {
        private ShareHelper shareData;

        public ShareAdapter() {
            shareData = new ShareHelper(context, false);
        }

        @Override
        public int getCount() {
            // Reports one row fewer than ShareHelper holds, so ShareHelper's last entry is never
            // shown; a helper with 7 entries gives rows 0 to 5.
            return shareData.getCount() - 1;
        }

        @Override
        public Object getItem(int i) {
            // Item and id are just the position, since row content is looked up from ShareHelper
            // by index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their icon and label views in a tag map. A new row is inflated
            // when no view is passed in or the passed view has no tag, and only then are text
            // size, margins and icon size applied.
            HashMap<String, Object> temp2 = view == null ? null : (HashMap<String, Object>) view.getTag();
            if (temp2 == null) {
                view = View.inflate(context, R.layout.item_video_player_landscape_share, null);
                TextView textTv = (TextView) view.findViewById(R.id.text);
                textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                ((LinearLayout.LayoutParams) textTv.getLayoutParams()).setMargins(30, 15, 0, 15);

                View img = view.findViewById(R.id.img);
                ((LinearLayout.LayoutParams) img.getLayoutParams()).setMargins(0, 15, 0, 15);
                // The icon is square at 10% of screenWidth.
                img.getLayoutParams().width = (int) (screenWidth * 0.1);
                img.getLayoutParams().height = (int) (screenWidth * 0.1);

                temp2 = new HashMap<>();
                temp2.put("img", img);
                temp2.put("text", textTv);
                view.setTag(temp2);
            }

            ((ImageView) (temp2.get("img"))).setImageResource(shareData.getIconId(i));
            ((TextView) (temp2.get("text"))).setText(shareData.getName(i));
            return view;
        }
    }
}
