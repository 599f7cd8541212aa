// Backend stand-in: what users publish — media-self contents (text, image-text, audio) and uploads
// to the site. A content that names an uploaded file is refused until the file is on the FTP side.
package backend;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class PublishEndpoints {

	private final BackendServer server;

	PublishEndpoints(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.route("/topic-service/original/addOgiInfo.to", this::addContent);
		server.route("/topic-service/original/editOgiInfo.to", this::editContent);
		server.route("/topic-service/original/getVideoInfoList.to", this::contentList);
		server.route("/topic-service/user/getUserMessage.to", this::mediaSelfInfo);
		server.route("/pms-service/upload/upload_add", this::addUpload);
	}

	private boolean uploaded(String path) {
		synchronized (server.ftpFiles) {
			return path == null || path.isEmpty() || server.ftpFiles.containsKey(path.startsWith("/") ? path : "/" + path);
		}
	}

	@SuppressWarnings("unchecked")
	private Object addContent(Map<String, String> params) {
		if (!uploaded(params.get("imgPath")) || !uploaded(params.get("audioPath"))) {
			return BackendServer.parameterMap("result", "fileNotFound");
		}
		JSONObject content = new JSONObject();
		content.put("id", server.nextId());
		content.put("creator", BackendServer.intParam(params, "userId"));
		content.put("type", BackendServer.intParam(params, "type"));
		content.put("name", params.get("name"));
		content.put("description", params.get("description"));
		content.put("imgPath", params.get("imgPath"));
		content.put("audioPath", params.get("audioPath"));
		server.originals.add(0, content);
		return BackendServer.parameterMap("result", "success", "id", content.get("id"));
	}

	@SuppressWarnings("unchecked")
	private Object editContent(Map<String, String> params) {
		JSONArray found = BackendServer.select(server.originals, "id", BackendServer.intParam(params, "id"));
		if (found.isEmpty()) {
			return BackendServer.parameterMap("result", "fail");
		}
		JSONObject content = (JSONObject) found.get(0);
		content.put("name", params.get("name"));
		content.put("description", params.get("description"));
		return BackendServer.parameterMap("result", "success");
	}

	private Object contentList(Map<String, String> params) {
		return BackendServer.jsonObject(BackendServer.select(server.originals, "creator", BackendServer.intParam(params, "userId")));
	}

	@SuppressWarnings("unchecked")
	private Object mediaSelfInfo(Map<String, String> params) {
		int userId = BackendServer.intParam(params, "userId");
		JSONObject user = server.userById(String.valueOf(userId));
		if (user == null) {
			return BackendServer.parameterMap();
		}
		JSONObject info = new JSONObject();
		info.put("id", userId);
		info.put("name", user.get("name"));
		info.put("contentCount", BackendServer.select(server.originals, "creator", userId).size());
		info.put("followCount", 0);
		info.put("isFollow", 0);
		JSONObject reply = new JSONObject();
		reply.put("parameterMap", info);
		return reply;
	}

	@SuppressWarnings("unchecked")
	private Object addUpload(Map<String, String> params) {
		if (!uploaded(params.get("filePath")) || !uploaded(params.get("thumbPath"))) {
			return BackendServer.success(false, "message", "文件未上传");
		}
		JSONObject upload = new JSONObject();
		upload.putAll(params);
		server.uploads.add(upload);
		return BackendServer.success(true);
	}
}
