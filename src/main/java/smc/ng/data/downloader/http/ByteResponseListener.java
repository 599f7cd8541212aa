/*
 * Receives the full response body that ByteArrayTask reads.
 */
package smc.ng.data.downloader.http;

public interface ByteResponseListener extends TaskListener{
	public void onData(byte[] bytes);
}
