/*
 * Mutable user profile with a getter and setter for each field, so it can be parsed from a
 * response and then edited locally. sex and accountType are plain ints with no range checked here,
 * birthDate is kept as text, and headImg holds whatever image reference it is given.
 */
package com.smc.pms.core.pojo;

public class UserInfo {

	/**
	 * Defaults to 0 until set, so a record with id 0 cannot be told apart from one that was never
	 * filled.
	 */
	private int id;
	private String account;
	private String mobilePhone;
	private String nickname;
	private String email;
	private int sex;
	private String birthDate;
	private String headImg;
	private int accountType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

}
