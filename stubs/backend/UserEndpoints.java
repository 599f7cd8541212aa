// Backend stand-in: the account endpoints of both generations (/topic-service/user/ and
// /pms-service/user/) over one user table. Passwords are kept as the app encodes them.
package backend;

import com.ng.custom.util.HashUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class UserEndpoints {

	private final BackendServer server;
	private final Random random = new Random();

	UserEndpoints(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.route("/topic-service/user/register.to", this::registerUser);
		server.route("/topic-service/user/login.to", this::login);
		server.route("/topic-service/user/loginByPhone.to", this::loginByPhone);
		server.route("/topic-service/user/getAutorityList.to", this::authorityList);
		server.route("/topic-service/user/updateUser.to", this::updateSmcUser);
		server.route("/topic-service/messageinfo/getMessageCount.to", params -> BackendServer.jsonObject(new JSONArray()));
		server.route("/pms-service/user/send_code", this::sendCode);
		server.route("/pms-service/user/verify_code", this::verifyCode);
		server.route("/pms-service/user/user_register", this::pmsRegister);
		server.route("/pms-service/user/password_recover", this::recoverPassword);
		server.route("/pms-service/user/user_info", params -> userReply(server.userById(params.get("id"))));
		server.route("/pms-service/user/user_update", this::updateUser);
		server.route("/pms-service/user/head_upload", this::uploadHead);
		server.route("/pms-service/user/head_image", params -> server.images.get(params.get("account")));
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("\\d{11}");
	}

	private String sixDigits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private Object sendCode(Map<String, String> params) {
		String phone = params.get("mobilePhone");
		if (!isPhone(phone)) {
			return BackendServer.success(false, "message", "手机号不正确");
		}
		String code = sixDigits();
		server.codes.put(phone, code);
		server.sentSms.put(phone, code);
		return BackendServer.success(true);
	}

	private Object verifyCode(Map<String, String> params) {
		String code = server.codes.get(params.get("mobilePhone"));
		boolean ok = code != null && code.equals(params.get("code"));
		if (ok) {
			server.codes.remove(params.get("mobilePhone"));
		}
		return BackendServer.success(ok);
	}

	@SuppressWarnings("unchecked")
	private Object pmsRegister(Map<String, String> params) {
		String account = params.get("account");
		if (server.users.containsKey(account)) {
			return BackendServer.success(false, "message", "该帐号已注册");
		}
		JSONObject user = newUser(account, params.get("password"));
		user.put("name", params.get("nickname"));
		user.put("sex", BackendServer.intParam(params, "sex"));
		user.put("email", params.get("email"));
		return userReply(user);
	}

	@SuppressWarnings("unchecked")
	private Object recoverPassword(Map<String, String> params) {
		JSONObject user = server.users.get(params.get("account"));
		if (user == null) {
			return BackendServer.success(false, "message", "该帐号不存在");
		}
		String password = sixDigits();
		user.put("password", HashUtil.hash(password.getBytes(StandardCharsets.UTF_8)));
		server.sentSms.put(params.get("account"), password);
		return BackendServer.success(true);
	}

	@SuppressWarnings("unchecked")
	private Object updateUser(Map<String, String> params) {
		JSONObject user = server.userById(params.get("id"));
		if (user != null) {
			user.put("name", params.get("nickname"));
			user.put("email", params.get("email"));
			user.put("sex", BackendServer.intParam(params, "sex"));
			user.put("birthDate", params.get("birthDate"));
		}
		return userReply(user);
	}

	@SuppressWarnings("unchecked")
	private Object uploadHead(Map<String, String> params) {
		JSONObject user = server.users.get(params.get("account"));
		if (user != null) {
			server.images.put(params.get("account"), Base64.getDecoder().decode(params.get("content")));
			user.put("headimg", "http://ct1.mediaportal.example:2080/pms-service/user/head_image?account=" + params.get("account"));
		}
		return userReply(user);
	}

	/** The com.ng view of a user record. */
	@SuppressWarnings("unchecked")
	private static Object userReply(JSONObject user) {
		if (user == null) {
			return BackendServer.success(false, "message", "用户不存在");
		}
		JSONObject view = new JSONObject();
		view.put("id", user.get("id"));
		view.put("account", user.get("account"));
		view.put("mobilePhone", user.get("phone"));
		view.put("nickname", user.get("name"));
		view.put("email", user.get("email"));
		view.put("sex", user.get("sex"));
		view.put("birthDate", user.get("birthDate"));
		view.put("headImg", user.get("headimg"));
		view.put("accountType", 2);
		return BackendServer.success(true, "user", view);
	}

	@SuppressWarnings("unchecked")
	private Object registerUser(Map<String, String> params) {
		String account = params.get("account");
		if (server.users.containsKey(account)) {
			return BackendServer.parameterMap("result", "userExits");
		}
		JSONObject user = newUser(account, params.get("password"));
		user.put("phone", params.get("phone"));
		return BackendServer.parameterMap("result", "registeSuccess", "user", user);
	}

	@SuppressWarnings("unchecked")
	private JSONObject newUser(String account, String password) {
		JSONObject user = new JSONObject();
		user.put("id", server.nextId());
		user.put("account", account);
		user.put("phone", account);
		user.put("password", password);
		user.put("name", account);
		user.put("autorityList", new JSONArray());
		server.users.put(account, user);
		return user;
	}

	private Object login(Map<String, String> params) {
		JSONObject user = server.users.get(params.get("account"));
		if (user == null || !user.get("password").equals(params.get("password"))) {
			return BackendServer.jsonString("userNameOrPasswordError");
		}
		return BackendServer.parameterMap("result", "loginSuccess", "user", user);
	}

	/** smc profile and password changes: only the fields sent change. */
	@SuppressWarnings("unchecked")
	private Object updateSmcUser(Map<String, String> params) {
		JSONObject user = server.userById(params.get("userId"));
		if (user == null) {
			return BackendServer.parameterMap("message", "用户不存在");
		}
		for (String key : new String[] {"password", "name", "description", "sex"}) {
			if (params.containsKey(key)) {
				user.put(key, params.get(key));
			}
		}
		if (params.containsKey("headImg")) {
			user.put("headimg", params.get("headImg"));
		}
		return BackendServer.parameterMap("message", "修改成功", "user", user);
	}

	/** A phone number without an account gets one; isRegisted tells whether it had one before. */
	private Object loginByPhone(Map<String, String> params) {
		String phone = params.get("phone");
		if (!isPhone(phone)) {
			return BackendServer.jsonString("phoneNumberError");
		}
		JSONObject user = server.users.get(phone);
		boolean registered = user != null;
		if (!registered) {
			user = newUser(phone, "");
		}
		return BackendServer.parameterMap("result", "loginSuccess", "user", user, "isRegisted", registered);
	}

	private Object authorityList(Map<String, String> params) {
		JSONObject user = server.userById(params.get("userId"));
		return BackendServer.parameterMap("result", user == null ? "[]" : ((JSONArray) user.get("autorityList")).toJSONString());
	}
}
