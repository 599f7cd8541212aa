// Backend stand-in: published content from catalog.json.
package backend;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class ContentEndpoints {

	private final BackendServer server;

	ContentEndpoints(BackendServer server) {
		this.server = server;
	}

	/** A media file of "size" bytes whose content follows from its "id", so a download can be checked. */
	private static Object mediaFile(Map<String, String> params) {
		byte[] file = new byte[BackendServer.intParam(params, "size")];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) (i * 31 + BackendServer.intParam(params, "id"));
		}
		return file;
	}

	/**
	 * A section's contents matching the "tags"/"area"/"year" filters given, hottest first for sort 2,
	 * a page of them: {"results": [...], "totalCount": n}
	 */
	@SuppressWarnings("unchecked")
	private Object contentList(Map<String, String> params) {
		JSONObject section = server.find("sections", BackendServer.intParam(params, "id"));
		JSONArray page = new JSONArray();
		JSONArray contents = new JSONArray();
		if (section != null) {
			for (Object content : (JSONArray) section.get("contents")) {
				boolean matches = true;
				for (String filter : new String[] {"tags", "area", "year"}) {
					matches &= !params.containsKey(filter) || params.get(filter).equals(((JSONObject) content).get(filter));
				}
				if (matches) {
					contents.add(content);
				}
			}
			if ("2".equals(params.get("sort"))) {
				contents.sort((a, b) -> Long.compare(hot(b), hot(a)));
			}
			int start = BackendServer.intParam(params, "start");
			int limit = params.containsKey("limit") ? BackendServer.intParam(params, "limit") : contents.size();
			for (int i = start; i < contents.size() && i < start + limit; i++) {
				page.add(contents.get(i));
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("results", page);
		reply.put("totalCount", contents.size());
		return reply;
	}

	private static long hot(Object content) {
		Object hot = ((JSONObject) content).get("hot");
		return hot == null ? 0 : ((Number) hot).longValue();
	}

	/** A content's page: the first section content with this id. */
	private Object contentPage(Map<String, String> params) {
		int id = BackendServer.intParam(params, "id");
		for (Object section : (JSONArray) server.catalog.get("sections")) {
			for (Object content : (JSONArray) ((JSONObject) section).get("contents")) {
				if (((Number) ((JSONObject) content).get("id")).intValue() == id) {
					JSONObject found = (JSONObject) content;
					return "<html><head><meta charset=\"utf-8\"><title>" + found.get("name") + "</title></head><body><h3>"
							+ found.get("name") + "</h3><p>" + found.get("description") + "</p></body></html>";
				}
			}
		}
		return null;
	}

	void register() {
		server.route("/pms-service/section/content_list", this::contentList);
		server.route("/media/download", ContentEndpoints::mediaFile);
		server.route("/pms-service/bbs/bbs_page", this::contentPage);
		server.route("/topic-service/agreement/get.to", params -> {
			JSONObject article = server.find("articles", BackendServer.intParam(params, "id"));
			return article == null ? null
					: "<html><head><meta charset=\"utf-8\"><title>" + article.get("title") + "</title></head><body><h3>"
							+ article.get("title") + "</h3>" + article.get("content") + "</body></html>";
		});
	}
}
