/*
 * Turns a password into the 32-character lowercase hex MD5 from HashUtil.
 */
package com.ng.custom.util;

/**
 * 密码在发送前编码为摘要，服务器只保存摘要
 */
public class PasswordEncoder {

	public static String encode(byte[] password) {
		return HashUtil.hash(password);
	}
}
