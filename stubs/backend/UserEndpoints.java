// Backend stand-in: the account endpoints under /topic-service/user/. Passwords are kept as the
// app sends them (already encoded by the app).
package backend;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class UserEndpoints {

	private final BackendServer server;

	UserEndpoints(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.route("/topic-service/user/register.to", this::registerUser);
		server.route("/topic-service/user/login.to", this::login);
		server.route("/topic-service/user/getAutorityList.to", this::authorityList);
		server.route("/topic-service/messageinfo/getMessageCount.to", params -> BackendServer.jsonObject(new JSONArray()));
	}

	@SuppressWarnings("unchecked")
	private Object registerUser(Map<String, String> params) {
		String account = params.get("account");
		if (server.users.containsKey(account)) {
			return BackendServer.parameterMap("result", "userExits");
		}
		JSONObject user = new JSONObject();
		user.put("id", server.nextId());
		user.put("account", account);
		user.put("phone", params.get("phone"));
		user.put("password", params.get("password"));
		user.put("name", account);
		user.put("autorityList", new JSONArray());
		server.users.put(account, user);
		return BackendServer.parameterMap("result", "registeSuccess", "user", user);
	}

	private Object login(Map<String, String> params) {
		JSONObject user = server.users.get(params.get("account"));
		if (user == null || !user.get("password").equals(params.get("password"))) {
			return BackendServer.jsonString("userNameOrPasswordError");
		}
		return BackendServer.parameterMap("result", "loginSuccess", "user", user);
	}

	private Object authorityList(Map<String, String> params) {
		for (JSONObject user : server.users.values()) {
			if (String.valueOf(user.get("id")).equals(params.get("userId"))) {
				return BackendServer.parameterMap("result", ((JSONArray) user.get("autorityList")).toJSONString());
			}
		}
		return BackendServer.parameterMap("result", "[]");
	}
}
