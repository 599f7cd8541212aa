/*
 * Callbacks that HttpTask.run makes, each given the request id.
 */
package smc.ng.data.downloader.http;

public interface TaskListener {
	
	public void onStart(String requestId);
	
	public void onConnected(String requestId);
	
	public void onError(int errorCode, String id);
	
}
