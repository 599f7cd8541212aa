/*
 * Runs one HTTP request on whatever thread calls run, reports progress to a TaskListener and hands
 * a 2xx response stream to a subclass. run calls connect, which checks the network, sets the
 * method, output flags, headers and timeouts, then connects. If connect fails, run reports code
 * 100, 101 or 102, closes the task and calls onAbort. After a successful connect it sends any body
 * and reads the status, then ends with close and onComplete even when an error occurs; along this
 * path state moves from -1 through 0 and 1 to 2.
 */
package smc.ng.data.downloader.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import com.ng.custom.util.log.Logger;

public abstract class HttpTask implements Runnable {
	private static final String TAG = HttpTask.class.getSimpleName();

	private String taskName = "";
	// -1 空闲, 0 运行中, 1 已连接, 2 已结束
	protected int state = -1;
	protected HttpRequest request = null;
	protected TaskListener listener = null;
	protected HttpURLConnection connection = null;

	protected InputStream in = null;
	private int timeout = 60 * 1000;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public void run() {
		state = 0;
		if (listener != null) {
			listener.onStart(request.getId());
		}
		boolean hasException = false;
		// NetworkUnavailableException and MalformedURLException are caught before IOException;
		// MalformedURLException is an IOException and would otherwise be reported as 102.
		try {
			 this.connect();
		} catch (NetworkUnavailableException e) {
			hasException = true;
			e.printStackTrace();
			if (listener != null) {
				listener.onError(100, request.getId());
			}
		} catch (MalformedURLException e) {
			hasException = true;
			e.printStackTrace();
			if (listener != null) {
				listener.onError(101, request.getId());
			}
		} catch (IOException e) {
			hasException = true;
			e.printStackTrace();
			if (listener != null) {
				listener.onError(102, request.getId());
			}
		} catch (Exception e){
			hasException = true;
			e.printStackTrace();
			if (listener != null) {
				listener.onError(102, request.getId());
			}
		} finally {
			Logger.d(TAG, "finally hasException " + hasException );
			// When connect fails, state stays 0 and onComplete is not called; only onAbort runs.
			if(hasException) {
				close();
				onAbort();
			}
		}
		if (hasException) {
			return;
		}
		state = 1;
		if (listener != null) {
			listener.onConnected(request.getId());
		}
		try {
			// A body needs output enabled, which connect does for every request with one.
			if (request.getBody() != null && request.getBody().length > 0) {
				Logger.d(TAG,"send data");
				sendBody(request.getBody());
			}
			int responseCode = connection.getResponseCode();
			Logger.d(TAG,
					"responseCode " + responseCode);
			// Integer division keeps the hundreds digit: 204/100 is 2, so the response goes to
			// onResponse, while 404/100 is 4 and is reported as 103.
			if (responseCode / 100 == 2) {
				onResponse(openInputStream(),responseCode);
			} else {
				if (listener != null) {
					listener.onError(103, request.getId());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(104, request.getId());
			}
		} catch (Exception e){
			e.printStackTrace();
			if (listener != null) {
				listener.onError(104, request.getId());
			}
		} finally {
			Logger.d(TAG," run end ");
			// This runs on success and on failure alike, so the stream and connection are released
			// before onComplete.
			state = 2;
			close();
			onComplete();
		}
	}

	/**
	 * Throws before parsing the URL when no network is available, so in that case no connection
	 * object exists.
	 */
	public HttpURLConnection connect() throws MalformedURLException, IOException, NetworkUnavailableException {
		Logger.d(TAG, taskName + " connect");
		if (!NetworkChecker.getInstance().isNetworkAvailable()) {
			Logger.d(TAG, "NetWorkInvalid");
			throw new NetworkUnavailableException();
		}
		URL url = new URL(request.getUrl());

		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		connection.setRequestMethod(request.getMethod());
		// Output is on for a POST and for any request that sends a body.
		if ("POST".equalsIgnoreCase(request.getMethod())
				|| request.getBody() != null && request.getBody().length > 0) {
			connection.setDoInput(true);
			connection.setDoOutput(true);
		}
		// add headers
		HashMap<String, String> headers = request.getHeaders();
		// Request properties must be set before connect, because HttpURLConnection rejects them
		// once it is connected.
		if (headers != null && !headers.isEmpty()) {
			Iterator<String> keys = headers.keySet().iterator();

			while (keys.hasNext()) {
				String key = keys.next();
				connection.setRequestProperty(key, headers.get(key));
			}
		}

		// Both connect and read time out after the task's timeout, 60 seconds unless set.
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		try {
			connection.connect();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		Logger.d(TAG, taskName + " connected");
		return connection;
	}

	/**
	 * Closing the output stream ends the body before getResponseCode reads the reply.
	 */
	protected void sendBody(byte[] sendBytes) throws IOException {
		Logger.d(TAG, "POST send data");
		OutputStream out = connection.getOutputStream();
		out.write(sendBytes);
		out.flush();
		out.close();
	}

	/**
	 * Keeps the stream in the field so that close can release it.
	 */
	public InputStream openInputStream() throws IOException {
		in = connection.getInputStream();
		return in;
	}

	/**
	 * Closes the stream first, then disconnects in finally even if closing fails. Nulling both
	 * fields makes a repeat call do nothing.
	 */
	public void close() {
		Logger.d(TAG, "close ---- ");
		try {
			if (in != null) {
				in.close();
				in = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}

	}

	public abstract void onResponse(InputStream responseIn,int responseCode) throws IOException;

	public abstract void onComplete();
	
	public abstract void onAbort();
}
