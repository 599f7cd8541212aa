package smc.ng.activity.main.homemediaSelf.data;

/**
 * A section content entry like BannerInfo but without an advert URL. It has only getters, and
 * nothing in the class assigns its fields.
 */
public class SectionContentsInfo {

	private int id;
	private int sectionid;
	private int contentType;
	private String recommPartColumnFeeFlag_tag;
	private int recommPartColumnFeeFlag;
	private int feeFlag;

	public int getId() {
		return id;
	}

	public int getSectionid() {
		return sectionid;
	}

	public int getContentType() {
		return contentType;
	}

	public String getRecommPartColumnFeeFlag_tag() {
		return recommPartColumnFeeFlag_tag;
	}

	public int getRecommPartColumnFeeFlag() {
		return recommPartColumnFeeFlag;
	}

	public int getFeeFlag() {
		return feeFlag;
	}

}
