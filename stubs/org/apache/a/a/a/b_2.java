// Stand-in for the obfuscated FTP client class: each short name hands on to Apache Commons Net's
// FTPClient.
package org.apache.a.a.a;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;

public class b_2 extends FTPClient {

	public void a(String host, int port) throws IOException {
		connect(host, port);
	}

	public boolean e(String username, String password) throws IOException {
		return login(username, password);
	}

	public int h() {
		return getReplyCode();
	}

	public void d(int bufferSize) {
		setBufferSize(bufferSize);
	}

	public void c(int fileType) throws IOException {
		setFileType(fileType);
	}

	public void p() {
		enterLocalPassiveMode();
	}

	public boolean n(String directory) throws IOException {
		return makeDirectory(directory);
	}

	public boolean j(String directory) throws IOException {
		return changeWorkingDirectory(directory);
	}

	public OutputStream k(String remote) throws IOException {
		return storeFileStream(remote);
	}

	public int r() {
		return getBufferSize();
	}

	public boolean q() throws IOException {
		return completePendingCommand();
	}

	public boolean m(String remote) throws IOException {
		return deleteFile(remote);
	}

	public boolean c() {
		return isConnected();
	}

	public void b() throws IOException {
		disconnect();
	}
}
