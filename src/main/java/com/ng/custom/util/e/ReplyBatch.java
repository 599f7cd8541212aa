/*
 * Sends a batch of HttpRequests and calls back once with a map from each request to its reply.
 * addRequest registers keys with null replies, and collectReplies sends each request and counts
 * the answers.
 */
package com.ng.custom.util.e;

import java.util.HashMap;
import java.util.Map;

public class ReplyBatch {
	public interface ResultCallback {
		void onComplete(HashMap<HttpRequest, Reply> replies);
	}

	private HashMap<HttpRequest, Reply> replies;
	private int received;

	public ReplyBatch() {
		replies = new HashMap<HttpRequest, Reply>();
	}

	public void addRequest(HttpRequest request) {
		// Requests that are equal by equals/hashCode collapse into one entry.
		replies.put(request, null);
	}

	public void collectReplies(final ResultCallback callback) {
		// An empty batch never invokes the callback.
		if (!replies.isEmpty()) {
			for (final Map.Entry<HttpRequest, Reply> entry : replies.entrySet()) {
				final HttpRequest request = entry.getKey();
				request.send(new ResponseCallback() {

					@Override
					public void reply(Reply reply) {
						received++;
						// The key already exists, so the map size stays equal to the request count
						// while received climbs toward it.
						replies.put(request, reply);
						// all requests have replied
						if (replies.size() == received) {
							callback.onComplete(replies);
						}
					}
				});
			}
		}
	}

	public void execute(ResultCallback callback) {
		collectReplies(callback);
	}
}
