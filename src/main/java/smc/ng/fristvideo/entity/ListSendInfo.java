/*
 * One read-only record: the receiving user's id, name and head image, an int type, a video id and
 * its name, a float amount and a preformatted time string. With getters only, the fields stay at
 * their defaults unless they are filled elsewhere.
 */
package smc.ng.fristvideo.entity;

public class ListSendInfo {

	private String payee_user_id;
	private String payee_user_name;
	private String payee_headImg;
	private int pay_self_type;
	private String pay_self_video_id;
	private String pay_self_video_id_name;
	private float amount;
	private String pay_time_str;

	public String getPayee_user_id() {
		return payee_user_id;
	}

	public String getPayee_user_name() {
		return payee_user_name;
	}

	public String getPayee_headImg() {
		return payee_headImg;
	}

	public int getPay_self_type() {
		return pay_self_type;
	}

	public String getPay_self_video_id() {
		return pay_self_video_id;
	}

	public String getPay_self_video_id_name() {
		return pay_self_video_id_name;
	}

	public float getAmount() {
		return amount;
	}

	public String getPay_time_str() {
		return pay_time_str;
	}

}
