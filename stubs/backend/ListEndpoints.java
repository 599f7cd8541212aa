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

	void register() {
		server.route("/topic-service/favoriteinfo/getByUserId.to", this::favorites);
		server.route("/topic-service/reserveinfo/getListByUser.to", this::reserves);
	}

	@SuppressWarnings("unchecked")
	private Object favorites(Map<String, String> params) {
		JSONArray result = new JSONArray();
		for (Object row : BackendServer.select(server.favorites, "userId", BackendServer.intParam(params, "userId"))) {
			if (String.valueOf(((JSONObject) row).get("contentType")).equals(params.get("contentType"))) {
				result.add(row);
			}
		}
		return BackendServer.jsonObject(result);
	}

	private Object reserves(Map<String, String> params) {
		return BackendServer.jsonObject(BackendServer.select(server.reserves, "userid", BackendServer.intParam(params, "userId")));
	}
}
