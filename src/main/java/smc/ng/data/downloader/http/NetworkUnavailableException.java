/*
 * Thrown by HttpTask.connect when no network is available; run reports it as code 100.
 */
package smc.ng.data.downloader.http;

public class NetworkUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;
}
