/*
 * Holds the title, description, poster and link for sharing one item, and reads the app's display
 * name from resources when it is built. The numeric type given to the constructor drives
 * everything: getName builds a templated title for types 1111, 1112 and 4, setDescription falls
 * back to a default sentence or to the name, and setUrl picks the share address. Call setName
 * before setDescription, because the fallback copies the name at that moment. Call setDemandType
 * before setUrl, because setUrl reads the demand type.
 */
package smc.ng.data.pojo;

import android.content.Context;
import android.text.TextUtils;

import smc.ng.activity.main.live.LivePlayer;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

public class ShareInfo {

	private String appName;

	private String name;

	private String userName;

	private String description;

	private String poster;

	private String url;

	private int type;

	/**
	 * Set only through setDemandType and read only by setUrl; a value of 17 bypasses the
	 * content-type switch entirely.
	 */
	private int demandTyp;

	public ShareInfo(Context context, int type) {
		appName = context.getResources().getString(R.string.app_name);
		this.type = type;
	}

	public ShareInfo(Context context, String userName, int type) {
		appName = context.getResources().getString(R.string.app_name);
		this.userName = userName;
		this.type = type;
	}

	/**
	 * With isTwitter false the raw name is returned for every type; with true the result equals
	 * getName(). Example: type 4 and name "X" give 我在<appName>看《X》, while type 1112 ignores the
	 * name and uses userName.
	 */
	public String getName(boolean isTwitter) {

		String title;
		if (isTwitter) {
			switch (type) {
			case 1111: // twitter title;
			case 1112:
				title = userName+"在"+appName+"发布了图文，快来围观吧";
				break;
			case 4:
				title = "我在"+appName+"看《"+name+"》";
				break;
			default:
				title = name;
				break;
			}
		} else {
			title = name;
		}
		return title;

	}

	/**
	 * 分享内容时的标题
	 */
	public String getName() {
		String title;

		// 1111 falls through to 1112, so both produce the same user-name sentence.
		switch (type) {
		case 1111: // twitter title;

		case 1112:
			title = userName+"在"+appName+"发布了图文，快来围观吧";
			break;
		case 4:
			title = "我在"+appName+"看《"+name+"》";
			break;
		default:
			title = name;
			break;
		}

		return title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * 分享内容，为空时使用默认文案或名称
	 */
	public void setDescription(String description) {
		// For type 1112 an empty or null description becomes the user-name sentence. Every other
		// type falls back to the name, which is still null if setName has not run yet.
		switch (type) {
		case 1112: // Twitter 分享
			if (TextUtils.isEmpty(description)) {
				description = userName+"在"+appName+"发布了图文，快来围观吧";

			} else {
				description = TextUtils.isEmpty(description) ? name
						: description;
			}
			break;
		default:
			description = TextUtils.isEmpty(description) ? name : description;
			break;
		}

		this.description = description;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getUrl() {
		return url;
	}

	public void setDemandType(int demandTyp) {
		this.demandTyp = demandTyp;
	}

	/**
	 * demandTyp is checked first and contentType second. portalId is fixed at 4 in the demandTyp
	 * 17 and default branches, but comes from ApiHelper.portalCode for content types 4, 1111 and
	 * 1112. Example: demandTyp 0, contentType 1112, id 7 and sectionId 2 select the share_twitter
	 * path with id=7&contentType=1112&sectionId=2.
	 */
	public void setUrl(int contentType, int id, int sectionId, int albumId) {
		if (demandTyp == 17) {
			this.url = "http://service.sharehost.example/topicView/share?contentType=111&portalId=4&id="
					+ id
					+ "&sectionId="
					+ sectionId
					+ "&albumId="
					+ albumId;
		} else {

			switch (contentType) {
			case 4:
				// feeflag is 1 when the LivePlayer singleton reports that a fee is required and 0
				// otherwise, read at the moment of the call.
				url = "http://service.sharehost.example/topicView/share?id=" + id
						+ "&contentType=" + contentType + "&sectionId="
						+ sectionId + "&feeflag="
						+ (LivePlayer.getInstance().isFeeRequired()?1:0) + "&portalId=" + ApiHelper.portalCode;
				break;

			case 1111:
			case 1112:
				url = "http://service.sharehost.example/portal/share_twitter/?id=" // twitter
																				// 分享
						+ id
						+ "&contentType="
						+ contentType
						+ "&sectionId="
						+ sectionId + "&portalId=" + ApiHelper.portalCode;
				break;

			default:
				url = "http://service.sharehost.example/topicView/share?contentType="
						+ contentType + "&portalId=4&id=" + id + "&sectionId="
						+ sectionId;
				break;
			}
		}
	}

	public int getType() {
		return type;
	}

}
