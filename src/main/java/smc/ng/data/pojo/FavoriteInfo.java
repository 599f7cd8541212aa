/*
 * Holds one favorite: the owner's user ids, the section and content it points at, display strings,
 * a fee flag and a demand type. The no-argument constructor leaves everything at its default, and
 * the eight-argument one fills the ids, content type, names and image. sectionName has no setter,
 * so in this class it can only come from that constructor.
 */
package smc.ng.data.pojo;

public class FavoriteInfo {

	private int id;
	private int userId;
	private int userthirdId;
	private int sectionId;
	private int subList;
	private int contentId;
	private int contentType;
	private String contentName;
	private String contentImg;
	private int feeFlag;
	private int demandType;
	private String sectionName;

	public FavoriteInfo() {
	}

	/**
	 * The argument order differs from the field order: contentName, then sectionName, then
	 * contentImg. Swapping the last three strings still compiles but stores them in the wrong
	 * fields.
	 */
	public FavoriteInfo(int userId, int userthirdId, int sectionId, int contentId, int contentType, String contentName,
			String sectionName, String contentImg) {
		this.userId = userId;
		this.userthirdId = userthirdId;
		this.sectionId = sectionId;
		this.contentId = contentId;
		this.contentType = contentType;
		this.contentName = contentName;
		this.sectionName = sectionName;
		// id, subList, feeFlag and demandType are not set here and stay 0.
		this.contentImg = contentImg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserthirdId() {
		return userthirdId;
	}

	public void setUserthirdId(int userthirdId) {
		this.userthirdId = userthirdId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public int getFeeFlag() {
		return feeFlag;
	}

	public void setFeeFlag(int feeFlag) {
		this.feeFlag = feeFlag;
	}

	public int getDemandType() {
		return demandType;
	}

	public void setDemandType(int demandType) {
		this.demandType = demandType;
	}


	/** 栏目收藏里记下的子内容 */
	public int getSubList() {
		return subList;
	}

	public void setSubList(int subList) {
		this.subList = subList;
	}

	public String getSectionName() {
		return sectionName;
	}
}
