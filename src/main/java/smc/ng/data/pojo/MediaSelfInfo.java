/*
 * Holds an id, a name, content and follow counts and an int isFollow. Every field has a getter and
 * setter except name, which is read-only here.
 */
package smc.ng.data.pojo;

public class MediaSelfInfo {

	private int id;
	private String name;
	private int contentCount;
	private int followCount;
	/**
	 * isFollow is an int, not a boolean, and this class gives its values no meaning.
	 */
	private int isFollow;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getContentCount() {
		return contentCount;
	}

	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

}
