package smc.ng.data.pojo;

public class PlayRecordInfo {

	private int demandType;
	private int contentId;
	private int contentType;
	private int feeFlag;

	public PlayRecordInfo() {
	}

	public PlayRecordInfo(int demandType, int contentId, int contentType) {
		this.demandType = demandType;
		this.contentId = contentId;
		this.contentType = contentType;
	}

	public int getDemandType() {
		return demandType;
	}

	public void setDemandType(int demandType) {
		this.demandType = demandType;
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

	public int getFeeFlag() {
		return feeFlag;
	}

	public void setFeeFlag(int feeFlag) {
		this.feeFlag = feeFlag;
	}

}
