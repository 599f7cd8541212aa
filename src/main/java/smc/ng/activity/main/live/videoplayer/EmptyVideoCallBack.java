/*
 * A no-op implementation of GSYVideoPlayer's StandardVideoAllCallBack: every callback takes the
 * string argument and the varargs and returns without doing anything. Because the class is
 * concrete, it has to supply a body for each interface method, so a subclass or anonymous instance
 * can override only the events it cares about.
 */
package smc.ng.activity.main.live.videoplayer;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Each override below is empty, so any event not overridden elsewhere is silently dropped.
 */
public class EmptyVideoCallBack implements StandardVideoAllCallBack {
    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    @Override
    public void onAutoComplete(String s, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {

    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {

    }

    /**
     * Preparation and play errors are also ignored here; code that must react to a failed or ready
     * stream has to override these two methods itself.
     */
    @Override
    public void onPrepared(String s, Object... objects) {

    }

    @Override
    public void onPlayError(String s, Object... objects) {

    }
}
