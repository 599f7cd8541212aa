// Backend stand-in: published content from catalog.json.
package backend;

import org.json.simple.JSONObject;

class ContentEndpoints {

	private final BackendServer server;

	ContentEndpoints(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.route("/topic-service/agreement/get.to", params -> {
			JSONObject article = server.find("articles", BackendServer.intParam(params, "id"));
			return article == null ? null
					: "<html><head><meta charset=\"utf-8\"><title>" + article.get("title") + "</title></head><body><h3>"
							+ article.get("title") + "</h3>" + article.get("content") + "</body></html>";
		});
	}
}
