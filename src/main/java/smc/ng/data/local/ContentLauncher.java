/*
 * Static helpers that turn a content type code and ids into an Intent and start the matching
 * screen: VideoPlayerActivity, LiveProgramActivity, ImgTxtPlayerActivity, WebPlayerActivity or
 * AgreementActivity. There are two entry switches, launchByType and openByContentType, and they
 * map the same codes differently. openSectionContent picks the first non-null of three item kinds
 * and forwards its fields to openByContentType. The static enabledFlag is shared by every caller:
 * it is written by setEnabledFlag or updateEnabledFlag and read through getEnabledFlag.
 * openByContentType's default branch recomputes it immediately before starting the on-demand
 * player.
 */
package smc.ng.data.local;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import smc.ng.activity.main.homemediaSelf.WebPlayerActivity;
import smc.ng.activity.main.homemediaSelf.data.BannerInfo;
import smc.ng.activity.main.homemediaSelf.data.SectionContentsInfo;
import smc.ng.activity.main.live.LiveProgramActivity;
import smc.ng.activity.player.ImgTxtPlayerActivity;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.SiteHelper;
import smc.ng.data.pojo.SectionContentInfo;
import smc.ng.fristvideo.activity.AgreementActivity;

/*
 * 功能：播放视频时的工具类
 */
public class ContentLauncher {

	/**
	 * Process-wide boolean, false until one of the setters runs; it is not tied to any single
	 * item, so the last write wins.
	 */
	private static boolean enabledFlag;
	
	// contentType:内容类型，类型有：1,影片;2,电视剧;3,综艺节目;4,直播视频;5,视频直播预约;6,专题;8,锐拍;10,新闻;11,推荐标签;12,专栏;1111,问吧话题;1112,话题访谈
	public static void launchByType(Context context, int contentType, int sectionId, int contentId, String webUrl) {
		// Codes 1, 2 and 1113 share playVideoOfType, which forwards the code itself as videoType,
		// while 3, 4, 111, 112 and 115 go to helpers that hard-code the same number. Any code not
		// listed, including 5, 10, 11 and 12, falls out of the switch and starts nothing.
		switch (contentType) {
		case 1: // 影片
		case 2: // 电视剧
		case 1113: // 策划专辑
			playVideoOfType(context, sectionId, contentId, contentType);
			break;
		case 3: // 综艺节目
			playVideoType3(context, sectionId, contentId);
			break;
		case 4: // 直播视频
			playLiveVideo(context, sectionId, contentId);
			break;
		case 6: // 专题
		case 8: // 锐拍
			// Codes 6 and 8 ignore sectionId and contentId and open the caller's webUrl as given,
			// so callers must pass the page URL for these codes.
			Intent intent = new Intent(context, WebPlayerActivity.class);
			intent.putExtra(ApiHelper.keyAction, "ExampleTvAndroid");
			intent.putExtra("web_url", webUrl);
			context.startActivity(intent);
			break;
		case 111: // 街访节目
			playVideoType111(context, sectionId, contentId);
			break;
		case 112: // 民意视点
			playVideoType112(context, sectionId, contentId);
			break;
		case 115: // 现场报道
			playVideoType115(context, sectionId, contentId);
			break;
		case 1111: // 问吧话题
		case 1112: // 话题访谈
			openImgTxtPlayer(context, sectionId, contentId, contentType);
			break;
		}
	}
	
	/**
	 * Reports the value left by the most recent setEnabledFlag or updateEnabledFlag call.
	 */
	public static boolean getEnabledFlag() {
		return enabledFlag;
	}
	
	public static void setEnabledFlag(int enabledFlag) {
		// Only the value 1 gives true; 0, 2 or -1 all give false.
		ContentLauncher.enabledFlag = (1 == enabledFlag);
	}
	
	public static void updateEnabledFlag(String configCode, int parentFeeFlag, int feeFlag) {
		// A null or empty configCode leaves the flag at its previous value rather than resetting
		// it.
		if (TextUtils.isEmpty(configCode)) {
			return;
		}
		// If the item's own code is the literal "0x88", the parent fee flag alone decides, e.g.
		// parentFeeFlag 1 gives true whatever feeFlag is.
		if (configCode.equals("0x88")) {
			ContentLauncher.enabledFlag = (1 == parentFeeFlag);
		} else if (SiteHelper.configLoaded) {
			if (SiteHelper.configCode.equals("0x88")) {
				ContentLauncher.enabledFlag = (1 == SiteHelper.feeFlag && 1 == feeFlag);
			} else {
				ContentLauncher.enabledFlag = (1 == feeFlag);
			}
		} else {
			ContentLauncher.enabledFlag = (1 == feeFlag);
		}
	}
	
	// 从收藏中浏览收藏对象
	public static void openVideoFromFavorite(Context context, int demandType, int videoType, int sectionId, int contentId, boolean isFromFavorite, int feeFlag, String title) {
		Intent intent = null;
		// Only demandType 17 is handled; any other value leaves intent null and starts nothing.
		// The feeFlag argument travels under the extra key demandId.
		switch (demandType) {
		case 17: // 点播视频
			intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("demandType", demandType);
			intent.putExtra("videoType", videoType);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("videoId", contentId);
			intent.putExtra("KEY_FROM_FAVORITE", isFromFavorite);
			intent.putExtra("programTitle", title);
			intent.putExtra("demandId", feeFlag);
			// With CLEAR_TOP, if a VideoPlayerActivity is already in the task, the activities
			// above it are removed instead of another player being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			break;
		}
	}
	
	// 跳转到媒体
	public static void openVideo(Context context, int demandType, int videoType, int sectionId, int partentId) {
		Intent intent = null;
		// Same launch as the favorite variant without the favorite, title and fee extras;
		// partentId is sent as the videoId extra.
		switch (demandType) {
		case 17: // 点播视频
			intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("demandType", demandType);
			intent.putExtra("videoType", videoType);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("videoId", partentId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			break;
		}
	}
	
	public static void openLiveProgram(Context context, String programTitle, int sectionId, int contentId) {
		// Fixed videoType 4, the same code launchByType uses for live video, but this opens
		// LiveProgramActivity with a title.
		Intent intent = new Intent(context, LiveProgramActivity.class);
		intent.putExtra("videoType", 4);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.putExtra("programTitle", programTitle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	public static void openLiveProgramWithFee(Context context, String programTitle, int sectionId, int contentId, String liveLoge,int liveFeeFlage) {
		// Identical to openLiveProgram plus two extras; the receiving screen must read them under
		// the exact keys liveLoge and liveFeeFlage.
		Intent intent = new Intent(context, LiveProgramActivity.class);
		intent.putExtra("videoType", 4);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.putExtra("programTitle", programTitle);
		intent.putExtra("liveLoge", liveLoge);
		intent.putExtra("liveFeeFlage", liveFeeFlage);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	// 根据item打开视频
	public static void openSectionContent(Context context, SectionContentsInfo item,BannerInfo item1,SectionContentInfo sectioninfo) {
		// Precedence is item, then banner, then section info; if all three are null nothing
		// happens. Only the banner branch passes a web URL (its advert URL), so only that path
		// gives the type-11 branch a page to open.
		if(item!=null){
			openByContentType(context, item.getContentType(), item.getId(),item.getSectionid(),item.getRecommPartColumnFeeFlag_tag(),item.getRecommPartColumnFeeFlag(),item.getFeeFlag(),null);
		}else if(item1!=null){
			String weburl =item1.getAdvertUrl();
			openByContentType(context, item1.getContentType(), item1.getId(),item1.getSectionid(), item1.getRecommPartColumnFeeFlag_tag(),item1.getRecommPartColumnFeeFlag(),item1.getFeeFlag(),item1.getAdvertUrl());
		}else if(sectioninfo!=null){
			openByContentType(context, sectioninfo.getContentType(), sectioninfo.getId(),sectioninfo.getSectionId(),sectioninfo.getPartentFeeFlag_tag(),sectioninfo.getPartentFeeFlag(),sectioninfo.getFeeFlag(),null);
		}
	}
	
	// 根据contentType打开视频类型
	public static void openByContentType(Context context, int contentType, int contentId, int sectionId, String configCode, int parentFeeFlag, int feeFlag,String webUrl) {
		// Every code other than 3, 4, 5, 6 and 11 reaches the default branch, wherever it sits in
		// the source. For example, contentType 1, contentId 42 and sectionId 7 update the flag,
		// then call openVideo(context, 17, 1, 7, 42). Note that the argument order switches from
		// contentId-then-sectionId here to sectionId-then-id in openVideo.
		switch (contentType) {
		default:
			//播放点播视频
			updateEnabledFlag(configCode, parentFeeFlag, feeFlag);
			openVideo(context, 17, contentType, sectionId, contentId);
			break;
		// Live content arriving through this path deliberately opens nothing; live playback goes
		// through launchByType or openLiveProgram.
		case 4: // 直播视频
			break;
		case 3:
			// The page address is built from contentId alone; as an int it needs no encoding.
			String  playUrl = "http://media.example/topic/?id="+contentId+"&noNav=true ";
			Intent intent = new Intent(context, WebPlayerActivity.class);
			intent.putExtra(ApiHelper.keyAction, "ExampleAppAndroid");
			intent.putExtra("web_url", playUrl);
			context.startActivity(intent);
			break;
		case 5:
			// The agreement screen receives the content id under the key id.
			Intent newAgreement = new Intent(context, AgreementActivity.class);
			newAgreement.putExtra("id", contentId);
			context.startActivity(newAgreement);
			break;
		case 6:
			String galleryUrl = "http://media.example/gallery/?id="+contentId+"&noNav=true ";
			Intent galleryIntent = new Intent(context, WebPlayerActivity.class);
			galleryIntent.putExtra(ApiHelper.keyAction, "ExampleAppAndroid");
			galleryIntent.putExtra("web_url", galleryUrl);
			context.startActivity(galleryIntent);
			break;
		case 11:// 标签
			// Type 11 opens whatever webUrl the caller supplied, which is null unless the item
			// came from a banner.
			Intent intent11 = new Intent(context, WebPlayerActivity.class);
			intent11.putExtra(ApiHelper.keyAction, "ExampleAppAndroid");
			intent11.putExtra("web_url", webUrl);
			context.startActivity(intent11);
			break;
		}
	}
	
	// 播放直播视频
	private static void playLiveVideo(Context context, int sectionId, int contentId) {
		// Unlike openLiveProgram, this sends live content to VideoPlayerActivity with videoType 4
		// and no title.
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoType", 4);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	private static void playVideoType112(Context context, int sectionId, int contentId) {
		// This helper and the ones for 115, 111 and 3 differ only in the videoType constant they
		// send.
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoType", 112);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private static void playVideoType115(Context context, int sectionId, int contentId) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoType", 115);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	private static void playVideoType111(Context context, int sectionId, int contentId) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoType", 111);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	// 按视频类型走不同的界面
	private static void playVideoOfType(Context context, int sectionId, int contentId, int videoType) {
		// Passing videoType through lets one helper serve codes 1, 2 and 1113.
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoType", videoType);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	private static void playVideoType3(Context context, int sectionId, int contentId) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoType", 3);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	// 根据videoType打开问吧话题或话题访谈
	private static void openImgTxtPlayer(Context context, int sectionId, int contentId, int contentType) {
		// The content type goes under the videoType key, so the screen sees 1111 or 1112 and can
		// tell a question topic from a topic interview.
		Intent intent = new Intent(context, ImgTxtPlayerActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("videoId", contentId);
		intent.putExtra("videoType", contentType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
		
}
