// Stand-in for the obfuscated FTP reply-code helper: hands on to Apache Commons Net's FTPReply.
package org.apache.a.a.a;

import org.apache.commons.net.ftp.FTPReply;

public class g {

	public static boolean b(int reply) {
		return FTPReply.isPositiveCompletion(reply);
	}

	public static boolean c(int reply) {
		return FTPReply.isNegativePermanent(reply);
	}
}
