/*
 * Read-only holder for one channel resource's name, URL and three int settings. None of its fields
 * has a setter here.
 */
package smc.ng.data.pojo;

public class BroadcastResource {

	private String resName;
	private String resUrl;
	private int resType;
	private int operator;
	private int streamProtocol;

	public String getResName() {
		return resName;
	}

	public String getResUrl() {
		return resUrl;
	}

	public int getResType() {
		return resType;
	}

	public int getOperator() {
		return operator;
	}

	public int getStreamProtocol() {
		return streamProtocol;
	}

}
