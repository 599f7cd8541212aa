/*
 * Pairs a VideoContentInfo with a horizontal picture string. Both start null and are set and read
 * as given.
 */
package smc.ng.data.pojo;

/**
 * 点播：内容与横图
 */
public class DemandInfo {

	private VideoContentInfo contentInfo;
	private String horizontalPic;

	public VideoContentInfo getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(VideoContentInfo contentInfo) {
		this.contentInfo = contentInfo;
	}

	public String getHorizontalPic() {
		return horizontalPic;
	}

	public void setHorizontalPic(String horizontalPic) {
		this.horizontalPic = horizontalPic;
	}
}
