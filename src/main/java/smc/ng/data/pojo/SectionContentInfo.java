/*
 * Describes one item in a section: its ids and content type, its fee-flag fields, then its display
 * name, type, two covers, creation time and visit path. The first six fields have only getters,
 * while the last six have getters and setters.
 */
package smc.ng.data.pojo;

public class SectionContentInfo {

	private int id;
	private int sectionId;
	private int contentType;
	/**
	 * partentFeeFlag_tag is a String kept beside the int partentFeeFlag, and nothing here keeps
	 * the two in step.
	 */
	private String partentFeeFlag_tag;
	private int partentFeeFlag;
	private int feeFlag;
	private String name;
	private int type;
	private String cover;
	private String cover2;
	private String createTime;
	private String visitPath;

	public int getId() {
		return id;
	}

	public int getSectionId() {
		return sectionId;
	}

	public int getContentType() {
		return contentType;
	}

	public String getPartentFeeFlag_tag() {
		return partentFeeFlag_tag;
	}

	public int getPartentFeeFlag() {
		return partentFeeFlag;
	}

	public int getFeeFlag() {
		return feeFlag;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover2() {
		return cover2;
	}

	public void setCover2(String cover2) {
		this.cover2 = cover2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getVisitPath() {
		return visitPath;
	}

	public void setVisitPath(String visitPath) {
		this.visitPath = visitPath;
	}
}
