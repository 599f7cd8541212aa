/*
 * Extends VideoContentInfo with a source string that can only be read here.
 */
package smc.ng.data.pojo;

/**
 * 自媒体视频：点播内容另带出处
 */
public class MediaSelfVideoInfo extends VideoContentInfo {

	private String source;

	public String getSource() {
		return source;
	}
}
