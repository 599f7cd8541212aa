// Backend stand-in: a user's favourites and reservations.
package backend;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class ListEndpoints {

	private final BackendServer server;

	ListEndpoints(BackendServer server) {
		this.server = server;
	}

	@SuppressWarnings("unchecked")
	void register() {
		server.route("/topic-service/favoriteinfo/getByUserId.to", this::favorites);
		server.route("/topic-service/reserveinfo/getListByUser.to", this::reserves);
		server.route("/topic-service/reserveinfo/add.to", params -> {
			JSONObject row = new JSONObject(params);
			row.put("id", server.nextId());
			row.put("userid", BackendServer.intParam(params, "userid"));
			server.reserves.add(row);
			return BackendServer.parameterMap("result", "success", "id", row.get("id"));
		});
		server.route("/topic-service/reserveinfo/delete.to", params -> {
			java.util.List<String> ids = java.util.Arrays.asList(params.get("reserveId").split(","));
			boolean removed = server.reserves.removeIf(row -> ids.contains(String.valueOf(row.get("id"))));
			return BackendServer.parameterMap("result", removed ? "success" : "failure");
		});
		server.route("/topic-service/favoriteinfo/delete.to", params -> {
			java.util.List<String> ids = java.util.Arrays.asList(params.get("favoriteId").split(","));
			boolean removed = server.favorites.removeIf(row -> ids.contains(String.valueOf(row.get("id"))));
			return BackendServer.parameterMap("result", removed ? "success" : "failure");
		});
	}

	@SuppressWarnings("unchecked")
	private Object favorites(Map<String, String> params) {
		JSONArray result = new JSONArray();
		for (Object row : BackendServer.select(server.favorites, "userId", BackendServer.intParam(params, "userId"))) {
			// 20000 (My favourites) asks for all of them: section favourites (20000 + the section's
			// type) and plain ones; 3 (the live page) for the channels, kept with a channel's type 4
			String type = String.valueOf(((JSONObject) row).get("contentType"));
			String asked = params.get("contentType");
			if ("3".equals(asked) ? "4".equals(type) : "20000".equals(asked) || type.equals(asked)) {
				result.add(row);
			}
		}
		return BackendServer.jsonObject(result);
	}

	private Object reserves(Map<String, String> params) {
		return BackendServer.jsonObject(BackendServer.select(server.reserves, "userid", BackendServer.intParam(params, "userId")));
	}
}
