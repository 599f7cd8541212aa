/*
 * One read-only record: a time string, a float amount and an int request status, available only
 * through getters.
 */
package smc.ng.fristvideo.entity;

public class ListWithDrawalasInfo {

	private String create_update_time;
	private float take_pay_amount;
	private int requests_status;

	public String getCreate_update_time() {
		return create_update_time;
	}

	public float getTake_pay_amount() {
		return take_pay_amount;
	}

	public int getRequests_status() {
		return requests_status;
	}

}
