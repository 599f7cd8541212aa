/*
 * Plain bean for one user as the account code passes it around: identity, profile text, login and
 * account type, third-party login details, two flags and a list of strings. Every setter stores
 * exactly what it is given, with no checks, and every getter returns it unchanged. Until they are
 * set, object fields are null, ints are 0 and booleans are false. MyLoginActivity reads
 * isRegisted() after a successful verification-code login to decide whether to show the
 * set-password dialog.
 */
package smc.ng.data.pojo;

import java.util.List;

public class UserInfo {

	private int id;
	private String account;
	private String password;
	private String name;
	private String headimg;
	private String phone;
	private String sex;
	private String description;
	private int loginType;
	private String accountType;
	private String openId;
	private int thirdId;
	private String thirdNickName;
	private String thirdImg;
	private boolean binding;
	/**
	 * Read by the login screen: after a code login, false here means the set-password dialog opens
	 * and takes over closing the page.
	 */
	private boolean registed;
	private String autoname;
	/**
	 * Holds the very list passed to the setter, and the getter returns that same reference, so a
	 * change made through either side is seen by both.
	 */
	private List<String> autorityList;

	public int getId() {
		return id;
	}

	/**
	 * A second name for getId(); both read the same field, so callers may use either one.
	 */
	public int getUserId() {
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getThirdId() {
		return thirdId;
	}

	public void setThirdId(int thirdId) {
		this.thirdId = thirdId;
	}

	public String getThirdNickName() {
		return thirdNickName;
	}

	public void setThirdNickName(String thirdNickName) {
		this.thirdNickName = thirdNickName;
	}

	public String getThirdImg() {
		return thirdImg;
	}

	public void setThirdImg(String thirdImg) {
		this.thirdImg = thirdImg;
	}

	public boolean isBinding() {
		return binding;
	}

	public void setBinding(boolean binding) {
		this.binding = binding;
	}

	public boolean isRegisted() {
		return registed;
	}

	public void setRegisted(boolean registed) {
		this.registed = registed;
	}

	public String getAutoname() {
		return autoname;
	}

	public void setAutoname(String autoname) {
		this.autoname = autoname;
	}

	public List<String> getAutorityList() {
		return autorityList;
	}

	public void setAutorityList(List<String> autorityList) {
		this.autorityList = autorityList;
	}

}
