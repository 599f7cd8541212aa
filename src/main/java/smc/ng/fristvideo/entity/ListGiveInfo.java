/*
 * One read-only record: the paying user's id, name and head image, an int type, a video id and its
 * name, a float amount and a time already formatted as text. There are no setters, so the fields
 * keep their defaults unless they are assigned some other way.
 */
package smc.ng.fristvideo.entity;

public class ListGiveInfo {

	private String payment_user_id;
	private String payment_user_name;
	private String payment_headImg;
	private int pay_self_type;
	private String pay_self_video_id;
	private String pay_self_video_id_name;
	private float amount;
	private String pay_time_str;

	public String getPayment_user_id() {
		return payment_user_id;
	}

	public String getPayment_user_name() {
		return payment_user_name;
	}

	public String getPayment_headImg() {
		return payment_headImg;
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
