/*
 * Uploads local files or arbitrary input streams to an FTP server over one Apache Commons Net
 * FTPClient session. connect must succeed first: it logs in and sets a 1024-byte buffer, binary
 * file type and passive mode, or disconnects if login fails. Both transfer methods create and
 * enter a target directory, open a store stream, copy data in buffer-sized chunks while reporting
 * progress, and finish with completePendingCommand. The transferring and cancelled flags are
 * shared between the copy loops and cancel(), which can only request a stop while a loop is
 * running.
 */
package com.ng.custom.util.c;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FileTransfer {

	/**
	 * Called once per chunk with the bytes in that chunk, the running total and the expected size,
	 * which is 0 when the size is unknown.
	 */
	public interface ProgressListener {
		void onProgress(int readed, long sumReaded, long total);
	}

	/**
	 * DONE means the whole input was copied, UNDONE means cancel() stopped the copy early, and
	 * FAILURE means the directory could not be entered or the server did not confirm completion.
	 */
	public enum TransferResult {
		TRANSFER_DONE, TRANSFER_UNDONE, TRANSFER_FAILURE;
	}

	private FTPClient session = new FTPClient();
	private boolean transferring;
	private boolean cancelled;

	public boolean connect(String server, int port, String username, String password) throws IOException {
		session.connect(server, port);
		// Success needs both a true login result and a 2xx reply code.
		boolean success = session.login(username, password) && FTPReply.isPositiveCompletion(session.getReplyCode());
		if (success) {
			// This size becomes the chunk size of the copy loops below.
			session.setBufferSize(1024);
			session.setFileType(FTP.BINARY_FILE_TYPE);
			session.enterLocalPassiveMode();
		} else {
			// A failed login closes the control connection opened above.
			if (isConnected()) {
				disconnect();
			}
		}
		return success;
	}

	public TransferResult transferFile(String fileName, String localFile, String remoteFile,
			ProgressListener listener) throws IOException {

		// The makeDirectory result is ignored, so an existing directory is fine and only
		// changeWorkingDirectory decides. The working directory stays changed for later calls.
		session.makeDirectory(fileName);
		TransferResult result;
		boolean success = session.changeWorkingDirectory(fileName);
		if (success) {
			result = TransferResult.TRANSFER_DONE;
			FileInputStream in = new FileInputStream(localFile);
			OutputStream out = session.storeFileStream(remoteFile);
			// A 5xx reply skips the copy, but the streams are still closed and
			// completePendingCommand still decides the result.
			if (!FTPReply.isNegativePermanent(session.getReplyCode())) {
				byte[] bytes = new byte[session.getBufferSize()];
				long sumReaded = 0;
				// For a 3000-byte file with 1024-byte chunks, the listener gets readed 1024, 1024,
				// 952 and sumReaded 1024, 2048, 3000.
				long total = in.getChannel().size();
				transferring = true;
				while (true) {
					int readed = in.read(bytes);
					if (readed == -1) break;

					out.write(bytes, 0, readed);

					// sumReaded only accumulates when a listener is given.
					if (listener != null) {
						sumReaded += readed;
						listener.onProgress(readed, sumReaded, total);
					}

					// cancellation is checked after each written chunk
					if (cancelled) {
						// Clearing the flag lets the next transfer start uncancelled. The partial
						// upload is still closed and confirmed below.
						result = TransferResult.TRANSFER_UNDONE;
						cancelled = false;
						break;
					}
				}
			}
			in.close();
			out.close();
			transferring = false;
			// Reads the server's final reply for the store, which Commons Net needs after the data
			// stream is closed.
			success = session.completePendingCommand();
			if (success) {
				return result;
			}
		}
		return TransferResult.TRANSFER_FAILURE;
	}

	/**
	 * Works like transferFile, but reads from a caller-supplied stream, closes it, and reports a
	 * total of 0 because the length is not known.
	 */
	public TransferResult transferStream(String fileName, InputStream in, String remoteFile,
			ProgressListener listener) throws IOException {

		session.makeDirectory(fileName);
		TransferResult result;
		boolean success = session.changeWorkingDirectory(fileName);
		if (success) {
			result = TransferResult.TRANSFER_DONE;
			OutputStream out = session.storeFileStream(remoteFile);
			if (!FTPReply.isNegativePermanent(session.getReplyCode())) {
				byte[] bytes = new byte[session.getBufferSize()];
				long sumReaded = 0;
				transferring = true;
				while (true) {
					int readed = in.read(bytes);
					if (readed == -1) break;

					out.write(bytes, 0, readed);

					if (listener != null) {
						sumReaded += readed;
						listener.onProgress(readed, sumReaded, 0);
					}

					// cancellation is checked after each written chunk
					if (cancelled) {
						result = TransferResult.TRANSFER_UNDONE;
						cancelled = false;
						break;
					}
				}
			}
			in.close();
			out.close();
			transferring = false;
			success = session.completePendingCommand();
			if (success) {
				return result;

			}
		}
		return TransferResult.TRANSFER_FAILURE;
	}

	/**
	 * A cancel before or between transfers is ignored.
	 */
	public void cancel() {
		if (transferring) {
			cancelled = true;
		}
	}

	public boolean delete(String remoteFile) throws IOException {
		return session.deleteFile(remoteFile);
	}

	public boolean isTransferring() {
		return transferring;
	}

	public boolean isConnected() {
		return session != null && session.isConnected();
	}

	public void disconnect() throws IOException {
		session.disconnect();
	}
}
