/*
 * Holds one reservation: the ids of the reservation, user, section and channel, the channel's name
 * and image, the reserved content and time, a creation time and a fee flag, each behind a plain
 * getter and setter.
 */
package smc.ng.data.pojo;

public class ReserveInfo {

	private int id;
	private int userid;
	/**
	 * userthirdid is a String here, while the matching fields in CommentInfo and FavoriteInfo are
	 * ints, so values can't move between them without conversion.
	 */
	private String userthirdid;
	private int sectionid;
	private int channelid;
	private String channelname;
	private String channelimg;
	private String reservecontent;
	/**
	 * The reserved time is a string while createtime is a long, so this class does not compare or
	 * convert the two.
	 */
	private String reservetime;
	private long createtime;
	private int feeflag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUserthirdid() {
		return userthirdid;
	}

	public void setUserthirdid(String userthirdid) {
		this.userthirdid = userthirdid;
	}

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getChannelimg() {
		return channelimg;
	}

	public void setChannelimg(String channelimg) {
		this.channelimg = channelimg;
	}

	public String getReservecontent() {
		return reservecontent;
	}

	public void setReservecontent(String reservecontent) {
		this.reservecontent = reservecontent;
	}

	public String getReservetime() {
		return reservetime;
	}

	public void setReservetime(String reservetime) {
		this.reservetime = reservetime;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getFeeflag() {
		return feeflag;
	}

	public void setFeeflag(int feeflag) {
		this.feeflag = feeflag;
	}

}
