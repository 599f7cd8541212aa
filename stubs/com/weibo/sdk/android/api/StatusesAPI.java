// Stand-in for the Weibo SDK's status API (a share service: not rebuilt). It posts the text, and
// the picture when there is one, to Weibo's status API over HTTPS on a thread of its own, and
// reports the reply or the I/O error to the listener on that thread. Weibo's servers cannot be
// reached from here, so a post ends with the I/O error, as it does offline.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StatusesAPI {

	private static final String API = "https://api.weibo.com/2/statuses/";
	private static final String BOUNDARY = "----weibo-status";

	private final String uid;

	public StatusesAPI(String uid) {
		this.uid = uid;
	}

	/**
	 * lat and lon are ignored here, while the Weibo SDK sends them as the status's location.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		try {
			post("update.json", "application/x-www-form-urlencoded",
					("uid=" + uid + "&status=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"), listener);
		} catch (IOException e) {
			listener.onIOException(e);
		}
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n" + content + "\r\n--"
					+ BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			body.write(Files.readAllBytes(Paths.get(file)));
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			post("upload.json", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), listener);
		} catch (IOException e) {
			listener.onIOException(e);
		}
	}

	private static void post(final String path, final String type, final byte[] body, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
					try {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", type);
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
						boolean ok = connection.getResponseCode() / 100 == 2;
						InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
						ByteArrayOutputStream reply = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; in != null && (n = in.read(buffer)) > 0;) {
							reply.write(buffer, 0, n);
						}
						if (!ok) {
							// A reply that is not 2xx reaches onIOException with the reply text,
							// while the Weibo SDK reports it through onError as a WeiboException.
							throw new IOException(reply.toString("UTF-8"));
						}
						listener.onComplete(reply.toString("UTF-8"));
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}, "weibo-status").start();
	}
}
