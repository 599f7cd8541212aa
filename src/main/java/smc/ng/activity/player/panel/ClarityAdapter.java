/*
 * Holds the clarity entries for a video, each a map with "name" and "url", and decides which one
 * to play. getVideoUrl picks an entry by the clarity name saved in PlayerSettings, falling back to
 * "高清" and then to the first entry. It records the choice both in selectedPosition, through
 * setSelectedPosition so that listeners are told, and in the static preferredIndex. loadUrl joins
 * that choice with signUrl and hands the signed address to a callback.
 */
package smc.ng.activity.player.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import smc.ng.data.ApiHelper;
import smc.ng.settings.PlayerSettings;

/**
 * 视频清晰度
 */
public class ClarityAdapter {
    private Context context;
    private List<Map<String, String>> entries;
    /**
     * Index into entries of the current choice. getVideoUrl changes it only through
     * setSelectedPosition, so listeners see each of those changes.
     */
    private int selectedPosition = 0;
    /**
     * Each listener receives (old index, new index) whenever setSelectedPosition runs.
     */
    private List<ValueCallback<Integer, Integer>> changeListenerList;

    /**
     * 最近选中的清晰度在列表中的下标
     */
    public static int preferredIndex = 4;

    public ClarityAdapter(Context context) {
        this.context = context;
        entries = new ArrayList<>();
        changeListenerList = new ArrayList<>();
    }

    /**
     * 获取url
     */
    public String getVideoUrl() {
        Logger.log("ClarityAdapter", "getVideoUrl()");
        // A null or empty list returns "" without reading settings or changing the selection.
        if (entries == null || entries.size() < 1) {
            return "";
        }
        PlayerSettings settings = new PlayerSettings(context);
        String settingValue = settings.getClarityName();
        String url = null;
        for (int i = 0; i < entries.size(); i++) {
            Map<String, String> item = entries.get(i);
            Logger.log("ClarityAdapter", settingValue + " : " + i + " : " + item.get("name"));
            // The saved name must match exactly, and the first matching entry wins; the chosen
            // index is stored in both selectedPosition and preferredIndex.
            if (settingValue.equals(item.get("name"))) {
                url = item.get("url");
                setSelectedPosition(i);
                preferredIndex = i;
                break;
            }
        }
        // Second pass, used only when no entry carries the saved name. For example, entries [标清,
        // 高清] with an unmatched setting pick index 1.
        if (url == null) {
            for (int i = 0; i < entries.size(); i++) {
                Map<String, String> item = entries.get(i);
                Logger.log("ClarityAdapter", "高清" + " : " + i + " : " + item.get("name"));
                if ("高清".equals(item.get("name"))) {
                    url = item.get("url");
                    setSelectedPosition(i);
                    preferredIndex = i;
                    break;
                }
            }
        }
        // Last resort is index 0, so a non-empty list always ends with a selection.
        if (url == null) {
            url = entries.get(0).get("url");
            preferredIndex = 0;
            setSelectedPosition(0);
        }
        Logger.log("ClarityAdapter", "selectPosition is " + selectedPosition);
        Logger.log("ClarityAdapter", "url is " + url);
        return url;
    }

    /**
     * The signature is computed over the unsigned url and joined with "&" if the url already has a
     * query, or "?" if not. Only afterwards is any "[msisdn]" placeholder replaced with "9"
     * followed by the current epoch milliseconds.
     */
    public String signUrl(String url) {
        String sec = ApiHelper.buildUrlSignature(url);
        String urlFinal = null;
        if (url.indexOf("?") != -1) {
            urlFinal = url + "&sec=" + sec;
        } else {
            urlFinal = url + "?sec=" + sec;
        }

        if (urlFinal.indexOf("[msisdn]") != -1) {
            urlFinal = urlFinal.replace("[msisdn]", "9" + System.currentTimeMillis());
        }
        return urlFinal;
    }

    public interface UrlCallback {
        void onUrlReady(String url);
    }

    @SuppressLint("NewApi")
    public void loadUrl(Context context, final UrlCallback callback) {
        // With no entries, the callback gets "" only when context is an Activity that is not
        // finishing; otherwise nothing is called.
        if (entries == null || entries.size() < 1) {
            if (context != null && context instanceof Activity
                    && !((Activity) context).isFinishing()) {
                callback.onUrlReady("");
                return;
            }
            return;
        }
        String url = signUrl(getVideoUrl());
        if (callback != null) {
            callback.onUrlReady(url);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Listeners run before the field changes, so getSelectedPosition still returns the old
        // index inside a callback. They are called even when the old and new index are equal.
        for (ValueCallback<Integer, Integer> listener : changeListenerList) {
            listener.onCallBack(this.selectedPosition, selectedPosition);
        }
        this.selectedPosition = selectedPosition;
    }

    public void addPositionListener(ValueCallback<Integer, Integer> listener) {
        changeListenerList.add(listener);
    }

    /**
     * Stores the given list as is and leaves selectedPosition unchanged.
     */
    public void setEntries(List<Map<String, String>> entries) {
        this.entries = entries;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public Map<String, String> getEntry(int position) {
        return entries.get(position);
    }

    public int getCount() {
        return entries.size();
    }

    /** 各清晰度（或各直播源）：名称与地址 */
    public List<Map<String, String>> getEpisodes() {
        return entries;
    }
}
