/*
 * Plain holder of a phone number and a registration time stored as a long, with unchecked getters
 * and setters.
 */
package smc.ng.activity.main.serviceorder;

public class PayAccount {

	private String phone;
	private long regTime;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getRegTime() {
		return regTime;
	}

	public void setRegTime(long regTime) {
		this.regTime = regTime;
	}

}
