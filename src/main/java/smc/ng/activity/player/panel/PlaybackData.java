/*
 * Holds the state of one playback screen: section, video and demand ids taken from the launching
 * intent or passed in, the play record loaded from PlayRecordStore for those ids, and the detail
 * objects (demand, media-self demand, album, audio, channel) that callers set once loaded. Most
 * detail setters copy a name and poster into the play record, and getPlaySeek reads that record to
 * choose a resume position. Sharing, praise and favorite methods pick their source object or
 * current album item by videoType and demandType. The setters and getPlaySeek need playRecord
 * loaded, which the player-activity and context constructors, setVideo and reloadPlayRecord do.
 */
package smc.ng.activity.player.panel;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueCallback;
import com.yixia.camera.util.Log;

import java.util.List;
import java.util.Map;

import smc.ng.activity.main.live.LiveProgramActivity;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.local.PlayRecordStore;
import smc.ng.data.local.PraiseStore;
import smc.ng.data.pojo.AlbumInfo;
import smc.ng.data.pojo.AlbumItem;
import smc.ng.data.pojo.AudioInfo;
import smc.ng.data.pojo.BroadcastChannel;
import smc.ng.data.pojo.DemandInfo;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.data.pojo.MediaSelfAlbumInfo;
import smc.ng.data.pojo.MediaSelfDemandInfo;
import smc.ng.data.pojo.MediaSelfVideoInfo;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.data.pojo.ShareInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

public class PlaybackData {

    /**
     * sectionId, videoId and videoType together key the play record and favorite lookups and the
     * share URL; sectionId defaults to -1 when an intent lacks it.
     */
    private int sectionId;
    private int videoId;
    private int videoType;
    /**
     * Defaults to -1 from the player intent; the value 17 changes both which extras the player
     * constructor reads and which branch getShareInfo takes.
     */
    private int demandType;
    private String liveTitle;
    private String liveLogo;
    private int liveFeeFlag;
    private boolean fromFavorite;
    private String demandTitle;
    private int demandId;
    /**
     * Public and also returned by getSeriesController; it is created only by the player-activity
     * constructor, so it is null after the other two constructors.
     */
    public SeriesManager seriesController;
    private ClarityAdapter episodeList;
    private String sourceUrl;
    private PlayRecordInfo playRecord;
    /**
     * Created by the player-activity constructor only for video type 4, and always by the live
     * constructor.
     */
    private ProgramSchedule channelController;
    /**
     * playerSettings holds a RecommendLoader and playerStatus a CommentLoader; both are created
     * only by the player-activity constructor.
     */
    private RecommendLoader playerSettings;
    private CommentLoader playerStatus;
    private DemandInfo demandInfo;
    private MediaSelfDemandInfo mediaSelfDemandInfo;
    private BroadcastChannel broadcastChannel;
    private AlbumInfo albumInfo;
    private MediaSelfAlbumInfo mediaSelfAlbumInfo;
    private AudioInfo audioInfo;
    /**
     * Set only through setAlbumId and appended to the share URL by getShareInfo.
     */
    private int albumId;
    private MediaSelfVideoInfo mediaSelfVideoInfo;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity
     */
    public PlaybackData(VideoPlayerActivity activity) {
        // videoId and videoType default to 0 when the extras are absent.
        Intent intent = activity.getIntent();
        demandType = intent.getIntExtra("demandType",-1);
        // Demand type 17 also reads the favorite flag, program title and demand id; other types
        // read only the three ids, so those fields stay false, null and 0.
        if(demandType == 17){
            videoId = intent.getIntExtra("videoId", 0);
            videoType = intent.getIntExtra("videoType",0);
            sectionId = intent.getIntExtra("sectionId", -1);
            fromFavorite = intent.getBooleanExtra("KEY_FROM_FAVORITE", false);
            demandTitle = intent.getStringExtra("programTitle");
            demandId = intent.getIntExtra("demandId", 0);
        }else{
            videoId = intent.getIntExtra("videoId", 0);
            videoType = intent.getIntExtra("videoType",0);
            sectionId = intent.getIntExtra("sectionId", -1);
        }
        // For video types other than 4 getChannelController returns null from this instance.
        if (4 == videoType) {
            channelController = new ProgramSchedule(activity);
        }
        seriesController = new SeriesManager(activity);
        playerSettings = new RecommendLoader();
        playerStatus = new CommentLoader();
        episodeList = new ClarityAdapter(activity);
        // Loaded last because the store looks the record up by the sectionId, videoId and
        // videoType assigned above.
        playRecord = PlayRecordStore.getInstance().loadRecord(sectionId, videoId, videoType);
    }

    /**
     * 构造函数
     */
    public PlaybackData(Context context, int sectionId, int videoId, int videoType) {
        // Fixes demandType at 17 and builds only the clarity adapter, so seriesController,
        // channelController and the loaders stay null; methods that read them need an instance
        // from the player-activity constructor.
        demandType = 17;
        episodeList = new ClarityAdapter(context);
        this.sectionId = sectionId;
        this.videoId = videoId;
        this.videoType = videoType;
        playRecord = PlayRecordStore.getInstance().loadRecord(sectionId, videoId, videoType);
    }
    /**
     *  构造函数
     *  @param activity LiveProgramActivity
     */
    public PlaybackData(LiveProgramActivity activity) {
        // Extras are read under the keys liveLoge and liveFeeFlage exactly as spelled, and the fee
        // flag defaults to 0.
        Intent intent = activity.getIntent();
        videoId = intent.getIntExtra("videoId", 0);
        videoType = intent.getIntExtra("videoType",0);
        sectionId = intent.getIntExtra("sectionId", -1);
        liveTitle = intent.getStringExtra("programTitle");
        liveLogo = intent.getStringExtra("liveLoge");
        liveFeeFlag = intent.getIntExtra("liveFeeFlage",0);
        // No play record is loaded here, so playRecord stays null until setVideo or
        // reloadPlayRecord runs.
        channelController = new ProgramSchedule(activity,17);
        episodeList = new ClarityAdapter(activity);

    }

    public String getLiveTitle() {
        return liveTitle;
    }
    public String getLiveLogo() {
        return liveLogo;
    }
    public int getLiveFeeFlag() {
        return liveFeeFlag;
    }

    public int getDemandId() {
        return demandId;
    }
    public String getDemandTitle() {
        return demandTitle;
    }
    public boolean isFromFavorite() {
        return fromFavorite;
    }

    public int getDemandType() {
        return demandType;
    }
    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public MediaSelfVideoInfo getMediaSelfVideoInfo() {
        return mediaSelfVideoInfo;
    }
    public void setMediaSelfVideoInfo(MediaSelfVideoInfo mediaSelfVideoInfo) {
        this.mediaSelfVideoInfo = mediaSelfVideoInfo;
    }

    public int getVideoId() {
        return videoId;
    }
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
    public int getVideoType() {
        return videoType;
    }
    //切换播放内容并重新加载播放记录
    public void setVideo(int sectionId, int videoId, int videoType, int demandType) {
        this.sectionId = sectionId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.demandType = demandType;
        // Only the ids and the record change; detail objects, albumId and sourceUrl keep their
        // earlier values until set again.
        playRecord = PlayRecordStore.getInstance().loadRecord(sectionId, videoId, videoType);
    }
    public int getSectionId() {
        return sectionId;
    }
    public ClarityAdapter getEpisodeList() {
        return episodeList;
    }
    /**
     * The entry maps are handed straight to the clarity adapter owned by this object.
     */
    public void setEpisodeEntries(List<Map<String, String>> entries) {
        episodeList.setEntries(entries);
    }
    public String getSourceUrl() {
        return sourceUrl;
    }
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
    public DemandInfo getDemandInfo() {
        return demandInfo;
    }
    public void setDemandInfo(DemandInfo demandInfo) {
        // For video type 115 the record keeps its existing name and poster; for every other type
        // it takes the content name and horizontal picture, so playRecord must already be loaded.
        if (videoType != 115) {
            playRecord.setName(demandInfo.getContentInfo().getName());
            playRecord.setPoster(demandInfo.getHorizontalPic());
        }
        this.demandInfo = demandInfo;
    }
    public BroadcastChannel getBroadcastChannel() {
        return broadcastChannel;
    }
    public void setBroadcastChannel(BroadcastChannel broadcastChannel) {
        this.broadcastChannel = broadcastChannel;
    }
    public ProgramSchedule getChannelController() {
        return channelController;
    }
    public RecommendLoader getPlayerSettings() {
        return playerSettings;
    }
    public CommentLoader getPlayerStatus() {
        return playerStatus;
    }
    public MediaSelfDemandInfo getMediaSelfDemandInfo() {
        return mediaSelfDemandInfo;
    }
    public void setMediaSelfDemandInfo(MediaSelfDemandInfo mediaSelfDemandInfo) {
        // Here the type that leaves the record untouched is 3, not 115 as in setDemandInfo and
        // setAudioInfo.
        if (videoType != 3) {
            playRecord.setName(mediaSelfDemandInfo.getContentInfo().getName());
            playRecord.setPoster(mediaSelfDemandInfo.getHorizontalPic());
        }
        this.mediaSelfDemandInfo = mediaSelfDemandInfo;
    }

    public PlayRecordInfo getPlayRecord() {
        return playRecord;
    }
    /**
     * The record object is replaced, so any reference obtained earlier from getPlayRecord keeps
     * pointing at the old one.
     */
    public void reloadPlayRecord() {
        playRecord = PlayRecordStore.getInstance().loadRecord(sectionId, videoId, videoType);
    }
    public long getPlaySeek() {
        // Returns 0 unless the record has a positive watch time; type 2 never resumes, and types 3
        // and 115 resume only when the series controller's current index equals the record's
        // series index.
        long playSeek = 0;
        if (playRecord.getWatchTime() > 0) {
            switch (videoType) {
                case 2:
                    break;
                case 3:
                case 115:
                    if (seriesController.getCurrentIndex() == playRecord.getSeriesIndex()) {
                        // A completed record does not resume: this call clears the flag and
                        // returns 0, so the next call returns the saved duration. Example: watch
                        // time 30, not complete, duration 120000 gives 120000; the same record
                        // marked complete gives 0 once, then 120000.
                        if (playRecord.isComplete()) {
                            playRecord.setComplete(false);
                        } else {
                            playSeek = playRecord.getWatchDuration();
                        }
                    }
                    break;
                default:
                    if (playRecord.isComplete()) {
                        playRecord.setComplete(false);
                    } else {
                        playSeek = playRecord.getWatchDuration();
                    }
                    break;
            }
        }
        return playSeek;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        // Type 115 keeps the record's name and poster, matching setDemandInfo.
        if (videoType != 115) {
            playRecord.setName(audioInfo.getName());
            playRecord.setPoster(audioInfo.getCover());
        }
        this.audioInfo = audioInfo;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
    public SeriesManager getSeriesController() {
        return seriesController;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        // Unlike the other detail setters this one always overwrites the record's name and poster,
        // whatever the video type.
        playRecord.setName(albumInfo.getAlbumname());
        playRecord.setPoster(albumInfo.getCover());
        this.albumInfo = albumInfo;
    }
    public MediaSelfAlbumInfo getMediaSelfAlbumInfo() {
        return mediaSelfAlbumInfo;
    }

    public void setMediaSelfAlbumInfo(MediaSelfAlbumInfo mediaSelfAlbumInfo) {
        playRecord.setName(mediaSelfAlbumInfo.getAlbumname());
        playRecord.setPoster(mediaSelfAlbumInfo.getImgpath());
        this.mediaSelfAlbumInfo = mediaSelfAlbumInfo;
    }

    /**
     * 获取分享信息
     * @param context 上下文
     * @return 分享信息
     */
    public ShareInfo getShareInfo(Context context) {
        // The ShareInfo is created with the current video type, then its name, description and
        // poster are filled from whichever detail object the branches below select.
        ShareInfo shareInfo = new ShareInfo(context, videoType);
        // Demand type 17 uses only two sources: the broadcast channel for video type 4 and the
        // media-self demand info for every other type, which also marks the share with demand type
        // 17.
        if(demandType == 17){
            if(4 == videoType){
                shareInfo.setName(broadcastChannel.getChannelName());
                // The channel name doubles as the description because the channel provides no
                // other text here.
                shareInfo.setDescription(broadcastChannel.getChannelName());
                shareInfo.setPoster(broadcastChannel.getChannelLogo());
            }else{
                shareInfo.setDemandType(17);
                shareInfo.setName(mediaSelfDemandInfo.getContentInfo().getName());
                shareInfo.setDescription(mediaSelfDemandInfo.getContentInfo().getDescription());
                shareInfo.setPoster(mediaSelfDemandInfo.getHorizontalPic());
            }
        }else{
            // Any exception in this switch, such as the matching detail object not yet being set,
            // makes the whole method return null, so callers must accept a null result; video
            // types with no case keep empty fields but still get a URL.
            try {
                switch (videoType) {
                    case 1:
                    case 2:
                    case 1113:
                        shareInfo.setName(mediaSelfDemandInfo.getContentInfo().getName());
                        shareInfo.setDescription(mediaSelfDemandInfo.getContentInfo().getDescription());
                        shareInfo.setPoster(mediaSelfDemandInfo.getHorizontalPic());
                        break;
                    case 3:
                        shareInfo.setName(mediaSelfAlbumInfo.getAlbumname());
                        shareInfo.setDescription(mediaSelfAlbumInfo.getDescription());
                        shareInfo.setPoster(mediaSelfAlbumInfo.getImgpath());
                        break;
                    case 4:
                        shareInfo.setName(broadcastChannel.getChannelName());
                        shareInfo.setDescription(broadcastChannel.getChannelName());
                        shareInfo.setPoster(broadcastChannel.getChannelLogo());
                        break;
                    case 111:
                        shareInfo.setName(demandInfo.getContentInfo().getName());
                        shareInfo.setDescription(demandInfo.getContentInfo().getDescription());
                        shareInfo.setPoster(demandInfo.getHorizontalPic());
                        break;
                    case 112:
                        shareInfo.setName(audioInfo.getName());
                        // Audio supplies no description, so an empty string is set.
                        shareInfo.setDescription("");
                        shareInfo.setPoster(audioInfo.getCover());
                        break;
                    case 115:
                        shareInfo.setName(albumInfo.getAlbumname());
                        shareInfo.setDescription(albumInfo.getDescription());
                        shareInfo.setPoster(albumInfo.getCover());
                        break;
                }
            } catch (Exception e) {
                return null;
            }
        }

        Log.i("信息","getAlbumId()"+getAlbumId());
        // Every path that reaches this point builds the URL from the video type, video id, section
        // id and albumId.
        shareInfo.setUrl(videoType, videoId, sectionId, getAlbumId());
        return shareInfo;
    }

    /**
     * 是否已点赞该内容
     *
     * @return true - 已点赞, false - 未点赞
     */
    public boolean isPraised() {
        int videoId;
        int videoType;

        // Types 3 and 115 check the current album item's own id and type, so the praise state
        // follows the episode being played; a missing item returns false without asking the store.
        switch (this.videoType) {
            case 3:
            case 115:
                AlbumItem albumItem = this.seriesController.getCurrentAlbum();
                if (null == albumItem) {
                    return false;
                }

                videoId = albumItem.getId();
                videoType = albumItem.getType();
                break;

            default:
                videoId = this.videoId;
                videoType = this.videoType;
                break;
        }

        return PraiseStore.getInstance().hasPraised(videoId, videoType);
    }

    /**
     * 是否已收藏该内容
     * @return true - 已收藏, false - 未收藏
     */
    public boolean isFavorite() {
        int videoId;
        int videoType;

        // Album types 3 and 115 check the current album item, as isPraised and
        // toggleCurrentFavorite do; type 2 uses this object's own id.
        switch (this.videoType) {
            case 3:
            case 115:
                AlbumItem albumItem = this.seriesController.getCurrentAlbum();
                if (null == albumItem) {
                    return false;
                }

                videoId = albumItem.getId();
                videoType = albumItem.getType();
                break;

            default:
                videoId = this.videoId;
                videoType = this.videoType;
                break;
        }

        // Unlike isPraised, the favorite lookup also keys on sectionId.
        return FavoriteManager.getInstance().isFavorite(this.sectionId, videoId, videoType);
    }




    /**
     * Static, so one callback is shared by every instance and stays registered until replaced;
     * only the add path of toggleFavorite calls it.
     */
    private static ValueCallback<Boolean,Integer> favoriteCallback;

    public static void setFavoriteCallback(ValueCallback<Boolean,Integer> vc){
        favoriteCallback=vc;
    }




    /**
     * 切换当前内容的收藏状态，直播频道使用传入的名称和封面
     * @param context
     * @param name
     * @param cover
     * @param feeFlag
     * @param btnFavorite
     * @param txtFavorite
     */
    public void toggleFavorite(final Context context, final String name, final String cover, final int feeFlag, final ImageView btnFavorite, final TextView txtFavorite) {
        // A logged-out user gets a toast and the login activity, and the method returns with
        // nothing changed.
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLogin()) {
            Toast.makeText(context, "请登录后使用收藏功能", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, MyLoginActivity.class);
            context.startActivity(intent);
            return;
        }
        // Uses this object's own ids with no album-item lookup, unlike toggleCurrentFavorite.
        final int videoId = this.videoId;
        final int videoType = this.videoType;
        // Removal runs only when a button is passed; with a null button an existing favorite just
        // shows a toast, so this method never removes a favorite without a button.
        if (FavoriteManager.getInstance().isFavorite(sectionId, videoId, videoType)) {    // 判断是否已经收藏
            if (btnFavorite != null) {
                FavoriteManager.getInstance().removeFavoriteByContent(context, sectionId, videoId, videoType, new ValueCallback<Boolean, Void>() {
                    @Override
                    public void onCallBack(Boolean success, Void param) {
                        if (success) {
                            Toast.makeText(context, "删除收藏成功！", Toast.LENGTH_SHORT).show();
                            // Only the image is reset on removal; txtFavorite is left as it was.
                            btnFavorite.setImageResource(R.drawable.btn_favorite_l_default);
                        }else {
                            Toast.makeText(context, "删除收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                Toast.makeText(context, "该频道已收藏！", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        FavoriteInfo favoriteInfo;
        UserInfo userInfo = accountManager.getUserInfo();
        String finalName = null;
        String finalCover = null;
        // Only video type 4 stores the caller's name and cover; every other type stores null for
        // both.
        switch (this.videoType) {
            case 4:
                finalName = name;
                finalCover = cover;
                break;
            default:
                break;
        }
        // Login type 1 without binding stores the third-party id with user id 0; all other
        // accounts store the account id with third-party id 0.
        if (1 == userInfo.getLoginType() && !userInfo.isBinding()) {
            favoriteInfo = new FavoriteInfo(0, userInfo.getThirdId(),
                    sectionId, videoId, videoType, finalName,
                    "", finalCover);
        } else {
            favoriteInfo = new FavoriteInfo(userInfo.getId(), 0,
                    sectionId, videoId, videoType, finalName,
                    "", finalCover);
        }

        // set fee flag
        favoriteInfo.setFeeFlag(feeFlag);

        // Added with auto-record off and zero start time, end time and demand type.
        FavoriteManager.getInstance().addFavorite(context,false,0,0,0,favoriteInfo, new ValueCallback<Boolean, Void>() {
            @Override
            public void onCallBack(Boolean success, Void param) {
                if (success) {
                    Toast.makeText(context, "添加收藏成功！", Toast.LENGTH_SHORT).show();
                    if (txtFavorite!=null) {
                        txtFavorite.setText("已收藏");
                    }
                    if (btnFavorite!=null) {
                        btnFavorite.setImageResource(R.drawable.btn_favorite_pressed);
                    }


                // The static callback, set while the live favourites page shows, hears both outcomes.
                if (favoriteCallback != null) {
                    favoriteCallback.onCallBack(true,1);
                }
                } else {
                    // A failed add reports false and 0 to the static callback before the toast.
                    if (favoriteCallback != null) {
                        favoriteCallback.onCallBack(false,0);
                    }
                    Toast.makeText(context, "添加收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 切换当前播放内容（专辑时为当前剧集）的收藏状态
     */
    public void toggleCurrentFavorite(final Context context, boolean addDelay, boolean isAutoRecord, int startTime, int endTime ,int demandType, final ImageView btnFavorite) {
        final AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLogin()) {
            Toast.makeText(context, "请登录后使用收藏功能", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, MyLoginActivity.class);
            context.startActivity(intent);
            return;
        }
        int videoId;
        int videoType;

        // Types 3 and 115 favorite the current album item by its own id and type; if there is none
        // a busy toast is shown and nothing changes.
        switch (this.videoType) {
            case 3:
            case 115:
                AlbumItem albumItem = this.seriesController.getCurrentAlbum();
                if (null == albumItem) {
                    Toast.makeText(context, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                videoId = albumItem.getId();
                videoType = albumItem.getType();
                break;

            default:
                videoId = this.videoId;
                videoType = this.videoType;
                break;
        }


        // The button image is switched before the request finishes and switched back in the
        // callback only on failure; addDelay only selects which default image shows after removal.
        if (FavoriteManager.getInstance().isFavorite(sectionId, videoId, videoType)) {    // 判断是否已经收藏
            if (addDelay) {
                btnFavorite.setImageResource(R.drawable.btn_favorite_l_default);
            } else {
                btnFavorite.setImageResource(R.drawable.btn_favorite_default);
            }
            FavoriteManager.getInstance().removeFavoriteByContent(context, sectionId, videoId, videoType, new ValueCallback<Boolean, Void>() {
                @Override
                public void onCallBack(Boolean success, Void param) {
                    if (success) {
                        Toast.makeText(context, "删除收藏成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "删除收藏失败！", Toast.LENGTH_SHORT).show();
                        // The favorite still exists after a failed removal, so the pressed image
                        // is restored.
                        btnFavorite.setImageResource(R.drawable.btn_favorite_pressed);
                    }
                }
            });
        }else {
            btnFavorite.setImageResource(R.drawable.btn_favorite_pressed);
            UserInfo userInfo = accountManager.getUserInfo();
            String name = null;
            String cover = null;
            // Name and cover come from the detail object for the video type; types without a case
            // store null for both. Types 3 and 115 read the current album item again.
            switch (this.videoType) {
                case 1:
                case 2:
                case 1113:
                    name = mediaSelfDemandInfo.getContentInfo().getName();
                    cover = mediaSelfDemandInfo.getHorizontalPic();
                    break;
                case 3:
                case 115:
                    AlbumItem albumItem = this.seriesController.getCurrentAlbum();
                    name = albumItem.getName();
                    cover = albumItem.getCover();
                    break;

                case 4:
                    name = broadcastChannel.getChannelName();
                    cover = broadcastChannel.getChannelLogo();
                    break;

                case 111:
                    name = demandInfo.getContentInfo().getName();
                    cover = demandInfo.getHorizontalPic();
                    break;

                case 112:
                    name = audioInfo.getName();
                    cover = audioInfo.getCover();
                    break;
            }
            FavoriteInfo favoriteInfo;
            if (1 == userInfo.getLoginType() && !userInfo.isBinding()) {
                favoriteInfo = new FavoriteInfo(0, userInfo.getThirdId(),
                        sectionId, videoId, videoType, name,
                        "", cover);
            } else {
                favoriteInfo = new FavoriteInfo(userInfo.getId(), 0,
                        sectionId, videoId, videoType, name,
                        "", cover);
            }
            // The demandType parameter is stored, not this object's demandType field.
            favoriteInfo.setDemandType(demandType);
            // The fee flag follows ContentLauncher.getEnabledFlag: 1 when it returns true,
            // otherwise 0.
            if(ContentLauncher.getEnabledFlag()){
                favoriteInfo.setFeeFlag(1);
            }else{
                favoriteInfo.setFeeFlag(0);
            }

            // The caller's auto-record flag, start and end times and demand type are passed
            // through to FavoriteManager unchanged.
            FavoriteManager.getInstance().addFavorite(context, isAutoRecord, startTime, endTime, demandType, favoriteInfo, new ValueCallback<Boolean, Void>() {
                @Override
                public void onCallBack(Boolean success, Void param) {
                    if (success) {
                        Toast.makeText(context, "添加收藏成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "添加收藏失败！", Toast.LENGTH_SHORT).show();
                        btnFavorite.setImageResource(R.drawable.btn_favorite_default);
                    }
                }
            });
        }
    }



    /**
     * getAlbum and getPlayInfo return the same objects as getAlbumInfo and getPlayRecord.
     */
    public AlbumInfo getAlbum() {
        return getAlbumInfo();
    }

    public PlayRecordInfo getPlayInfo() {
        return getPlayRecord();
    }
}
