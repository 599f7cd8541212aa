package com.ng.core.manager;

import com.smc.pms.core.pojo.UserInfo;

import smc.ng.data.local.AccountManager;

/**
 * The com.ng screens' view of the signed-in user. Sign-in itself goes through AccountManager;
 * refresh() copies its current user into this session.
 */
public class UserSession {

	private static UserSession instance;

	private UserInfo user;

	public static synchronized UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	public UserInfo getUser() {
		return user;
	}

	public void refresh() {
		smc.ng.data.pojo.UserInfo current = AccountManager.getInstance().getCurrentUser();
		if (current == null) {
			user = null;
			return;
		}
		user = new UserInfo();
		user.setId(current.getId());
		user.setAccount(current.getAccount());
		user.setMobilePhone(current.getPhone());
		user.setNickname(current.getName());
	}
}
