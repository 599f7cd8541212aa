package smc.ng.data.pojo;

public class SectionContentInfo {

	private int id;
	private int sectionId;
	private int contentType;
	private String partentFeeFlag_tag;
	private int partentFeeFlag;
	private int feeFlag;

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

}
