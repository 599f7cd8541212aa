/*
 * An HttpTask that reads the whole response body into memory and passes the bytes to a
 * ByteResponseListener; it does nothing extra on completion or abort.
 */
package smc.ng.data.downloader.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayTask extends HttpTask {
	public ByteArrayTask(HttpRequest request, ByteResponseListener listener) {
		this.request = request;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(InputStream responseIn,int responseCode) throws IOException {
		// onData runs on the thread that runs the task, before close and onComplete.
		byte[] responseBytes = readAll(responseIn);
		if (listener != null) {
			((ByteResponseListener)listener).onData(responseBytes);
		}
		
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onAbort() {
	}

	/**
	 * Reads 4096-byte chunks until read returns -1, so an empty body gives an empty array, not
	 * null.
	 */
	protected static byte[] readAll(InputStream responseIn) throws IOException {
		byte[] buf = new byte[4096];
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		for (int i = responseIn.read(buf); i != -1; i = responseIn.read(buf)) {
			byteOut.write(buf, 0, i);
		}
		byte[] allBytes = byteOut.toByteArray();
		byteOut.flush();
		byteOut.close();
		return allBytes;
	}
}
