/*
 * Only id and name can be set through methods. Description, creator, actor, playcount and
 * sourceurl are only read here, and they keep 0 or null unless something else assigns them.
 */
package smc.ng.data.pojo;

/**
 * 点播内容：名称、简介、上传者、主演、播放次数与来源
 */
public class VideoContentInfo {

	private int id;
	private String name;
	private String description;
	private int creator;
	private String actor;
	private int playcount;
	private String sourceurl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public int getCreator() {
		return creator;
	}

	public String getActor() {
		return actor;
	}

	public int getPlaycount() {
		return playcount;
	}

	public String getSourceurl() {
		return sourceurl;
	}
}
