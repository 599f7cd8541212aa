/*
 * Groups a MediaSelfVideoInfo, a horizontal picture string and a UserInfo. All three start null
 * and are stored by reference, so edits to the held objects show through this one.
 */
package smc.ng.data.pojo;

/**
 * 自媒体点播：内容、横图与发布者
 */
public class MediaSelfDemandInfo {

	private MediaSelfVideoInfo contentInfo;
	private String horizontalPic;
	private UserInfo userInfo;

	public MediaSelfVideoInfo getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(MediaSelfVideoInfo contentInfo) {
		this.contentInfo = contentInfo;
	}

	public String getHorizontalPic() {
		return horizontalPic;
	}

	public void setHorizontalPic(String horizontalPic) {
		this.horizontalPic = horizontalPic;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
