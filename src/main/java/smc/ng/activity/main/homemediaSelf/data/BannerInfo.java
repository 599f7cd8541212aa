package smc.ng.activity.main.homemediaSelf.data;

/**
 * A banner entry with id, section, content type, advert URL and three fee values. The class has
 * only getters and assigns none of its fields, so each stays at its default unless something
 * outside sets it.
 */
public class BannerInfo {

	private int id;
	private int sectionid;
	private int contentType;
	private String advertUrl;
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

	public String getAdvertUrl() {
		return advertUrl;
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
