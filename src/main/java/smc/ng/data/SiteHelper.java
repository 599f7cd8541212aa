/*
 * Static site settings and helpers shared across the app: URL builders for three hosts, client
 * config fetched from the server, two persisted network preferences, a time formatter and the
 * wiring of a loading/reload overlay. loadClientConfig fills configLoaded, configCode and feeFlag
 * asynchronously, so readers see the defaults until a reply arrives. The wifi-auto and mobile-tip
 * flags live in one SharedPreferences file named after the package. wifiAuto is only an in-memory
 * copy that setWifiAuto changes without saving it. setupLoadingView returns a callback that the
 * caller drives to switch between spinner, reload prompt and content.
 */
package smc.ng.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.http.SimpleHttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

import smc.ng.AppContext;
import smc.ng.data.downloader.http.NetworkChecker;
import smc.ng.xintv.a.R;

public class SiteHelper {

    /**
     * These hold their defaults until a config reply sets them. configCode gets one marker for an
     * empty jsonParam and another for a loaded one.
     */
    public static boolean configLoaded = false;
    public static String configCode = "0x77";
    public static int feeFlag = 2;
    public static boolean wifiAuto;

    /**
     * Each builder prepends a fixed scheme, host and port to path exactly as given, so path needs
     * its own leading slash.
     */
    public static String buildImageUrl(String path){
        return "http://dimg.video-portal.example:8080" + path;
    }

    public static String buildCt1Url(String path){
        return "http://ct1.video-portal.example:2080" + path;
    }

    public static String buildU1Url(String path){
        return "http://u1.video-portal.example:2080" + path;
    }

    public static String extractFeeFlag(String jsonParam){
        // Matches the first feeFlag key followed directly by digits in the raw JSON text. For
        // {"feeFlag":3,...} it returns "3". A quoted value or a space after the colon finds no
        // match and yields null.
        String regExp = "feeFlag\":(\\d+)";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(jsonParam);
        if(m.find()){
            return m.group(1);
        }
        return null;
    }

    public static void setWifiAuto(boolean wifiFlag){
        wifiAuto = wifiFlag;
    }

    private static SharedPreferences getPrefs(){
        Context ctx = AppContext.getContext();
        // Both saved flags share this file. MODE_MULTI_PROCESS makes Android re-check the file on
        // load, so writes from other processes are seen.
        return ctx.getSharedPreferences(ctx.getPackageName() + "_SAVE_WifiAuto",
                Context.MODE_MULTI_PROCESS);
    }

    public static void saveWifiAuto(boolean wifiFlag) {
        SharedPreferences.Editor  editor = getPrefs().edit();
        editor.putBoolean("SAVE_WifiAuto", wifiFlag);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    public static boolean loadWifiAuto() {
        SharedPreferences prefs = getPrefs();
        // Both stored flags default to false when they have never been saved.
        return prefs.getBoolean("SAVE_WifiAuto", false);
    }

    public static void saveMobileTip(boolean mobileTip) {
        SharedPreferences.Editor  editor = getPrefs().edit();
        editor.putBoolean("SAVE_MobileTip", mobileTip);
        editor.commit();
    }

    public static boolean loadMobileTip() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("SAVE_MobileTip", false);
    }

    public static String formatTime(String createTime) {
        // Parses text in yyyy-MM-dd HH:mm:ss form and keeps only hour and minute, so a time part
        // of 18:05:30 becomes 18:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
        createTime=simpleDateFormat1.format(date);
        return createTime;
    }

    //获取client.last 的请求加载情况
    public static void loadClientConfig(){
        HttpRequest request = new SimpleHttpRequest(com.alibaba.mtl.log.a_2.c());
        request.setUrl(buildCt1Url("/pms-service/client/client_last?"));

        HashMap<String,Object> param=new HashMap<String,Object>();
        param.put("portalId", ApiHelper.portalId);
        param.put("clientType", "android");
        request.setParams(param);
        // The reply arrives asynchronously. A null or unparseable reply leaves all three fields
        // unchanged.
        request.send(new ResponseCallback() {
            @Override
            public void reply(Reply reply) {
                JSONObject result;
                if(reply!=null&&(result=ValueConverter.parseObject(reply.getReplyString()))!=null){
                    String jsonParam = ValueConverter.toText(result.get("jsonParam"), "");
                    // A missing jsonParam reads as an empty string, so both the missing and the
                    // empty case mark the config as not loaded.
                    if(jsonParam.isEmpty() || (jsonParam == null))
                    {
                        configLoaded = false;
                        configCode = "0x44";
                    }
                    else
                    {
                        // feeFlag is parsed from the jsonParam text before the flag and code mark
                        // the config as loaded.
                        feeFlag = Integer.valueOf(SiteHelper.extractFeeFlag(jsonParam));
                        configLoaded = true;
                        configCode = "0x88";
                    }
                }
            }
        });
    }

    public static ValueCallback<Boolean, Boolean> setupLoadingView(final View dialog, final View content) {
        // Sizes scale with the screen width. For 1080 px the padding is 43, the spinner is 56
        // square and the reload image is 191 by 204.
        int width = ApiHelper.getScreenWidth(dialog.getContext());
        int padding = width / 25;

        final View loadingView = dialog.findViewById(R.id.loading);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView
                .getLayoutParams();
        lp.width = width / 19;
        lp.height = lp.width;

        Drawable drawable = dialog.getContext().getResources()
                .getDrawable(R.drawable.img_reload);
        drawable.setBounds(0, 0, (int)(width / 5.6391), (int)(width / 5.2817));

        final TextView reloadText = (TextView) dialog.findViewById(R.id.reload);
        reloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.dialogTextSize);
        reloadText.setText("抱歉，无法获取页面"+'\n'+"点击屏幕重试");
        float height = reloadText.getLineHeight();
        // The line-spacing multiplier adds about padding/1.5 px to each line. With a 40 px line
        // height and padding 43 it is (40+28.67)/40, about 1.72.
        reloadText.setLineSpacing(0,(height+padding/1.5f)/height);
        reloadText.setCompoundDrawablePadding(padding);
        reloadText.setCompoundDrawables(null, drawable, null, null);

        // (true, anything) shows the spinner and hides the prompt. (false, true) reveals the
        // content and hides the whole overlay. (false, false) shows the reload prompt. setTag
        // records "loading" or "reload" on the callback itself.
        final ValueCallback<Boolean, Boolean> callback = new ValueCallback<Boolean, Boolean>() {

            @Override
            public void onCallBack(Boolean loading, Boolean loaded) {
                // Both branches below have the same effect whether or not the prompt was visible.
                if(loading){
                    if(reloadText.getVisibility() != View.VISIBLE){
                        setTag("loading");
                        loadingView.setVisibility(View.VISIBLE);

                        reloadText.setVisibility(View.GONE);

                    }else{
                        setTag("loading");
                        loadingView.setVisibility(View.VISIBLE);
                        reloadText.setVisibility(View.GONE);
                    }
                }
                else {
                    if(loaded){
                        content.setVisibility(View.VISIBLE);
                        dialog.setVisibility(View.GONE);
                        reloadText.setVisibility(View.GONE);
                    }

                    else{
                        setTag("reload");
                        loadingView.setVisibility(View.GONE);
                        reloadText.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // The dialog's context must be an Activity for this cast. With no network the content is
        // hidden and the overlay starts in the reload state before the callback is returned.
        boolean net = NetworkChecker.isNetworkAvailable((Activity) (dialog.getContext()));
        if (!net) {
            Toast.makeText(dialog.getContext(), "请检查网络数据", Toast.LENGTH_SHORT).show();
            content.setVisibility(View.GONE);
            callback.onCallBack(false, false);
        }
        return callback;
    }
}
