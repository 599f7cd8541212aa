// Backend stand-in: what the smc player screen asks for — content details with their clarities,
// album episodes, related contents of a section, comments, praise, favourites and reports.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class PlayerEndpoints {

	private final BackendServer server;

	PlayerEndpoints(BackendServer server) {
		this.server = server;
	}

	@SuppressWarnings("unchecked")
	void register() {
		server.route("/topic-service/section/getContentInfo.to", this::contentInfo);
		server.route("/topic-service/albuminfo/getContentByAlbum.to", params -> {
			JSONArray episodes = new JSONArray();
			for (Object entry : (JSONArray) server.catalog.get("videos")) {
				JSONObject video = (JSONObject) entry;
				if (params.get("albumId").equals(String.valueOf(video.get("albumId")))) {
					JSONObject episode = new JSONObject();
					episode.put("id", video.get("id"));
					episode.put("name", video.get("name"));
					episode.put("cover", video.get("imageUrl"));
					episode.put("type", video.get("contentType"));
					episodes.add(episode);
				}
			}
			return BackendServer.jsonObject(episodes);
		});
		server.route("/topic-service/section/getAbout.to", params -> {
			JSONArray related = new JSONArray();
			JSONObject section = server.find("sections", BackendServer.intParam(params, "sectionId"));
			for (Object entry : section == null ? new JSONArray() : (JSONArray) section.get("contents")) {
				JSONObject content = (JSONObject) entry;
				JSONObject item = new JSONObject(content);
				item.put("type", content.get("contentType"));
				JSONObject video = server.find("videos", ((Number) content.get("id")).intValue());
				item.put("cover", video == null ? null : video.get("imageUrl"));
				related.add(item);
			}
			return BackendServer.jsonObject(related);
		});
		server.route("/topic-service/commentinfo/getCommentList.to", params -> {
			JSONArray comments = new JSONArray();
			for (JSONObject comment : server.comments) {
				if (params.get("mediaId").equals(String.valueOf(comment.get("contentId")))
						&& params.get("mediaType").equals(String.valueOf(comment.get("contentType")))) {
					comments.add(comment);
				}
			}
			return BackendServer.parameterMap("count", comments.size(), "commentInfoList", comments);
		});
		server.route("/topic-service/commentinfo/add.to", params -> {
			JSONObject comment = new JSONObject();
			comment.put("id", server.nextId());
			comment.put("contentId", BackendServer.intParam(params, "mediaid"));
			comment.put("contentType", BackendServer.intParam(params, "mediatype"));
			comment.put("content", params.get("content"));
			JSONObject user = server.userById(params.get("userid"));
			comment.put("userName", user == null ? null : user.get("name"));
			server.comments.add(comment);
			return BackendServer.parameterMap("result", "success");
		});
		server.route("/topic-service/section/updateUpCount.to", params -> {
			server.praises.add(new JSONObject(params));
			return BackendServer.parameterMap("result", "success");
		});
		server.route("/topic-service/favoriteinfo/add.to", params -> {
			JSONObject favorite = new JSONObject();
			favorite.put("id", server.nextId());
			favorite.put("userId", BackendServer.intParam(params, "userid"));
			favorite.put("sectionId", BackendServer.intParam(params, "sectionid"));
			favorite.put("contentId", BackendServer.intParam(params, "contentid"));
			favorite.put("contentType", BackendServer.intParam(params, "contenttype"));
			favorite.put("contentName", params.get("contentname"));
			favorite.put("userthirdId", BackendServer.intParam(params, "userthirdid"));
			favorite.put("subList", BackendServer.intParam(params, "sublist"));
			favorite.put("contentImg", params.get("contentimg"));
			favorite.put("feeFlag", BackendServer.intParam(params, "feeflag"));
			server.favorites.add(favorite);
			return BackendServer.parameterMap("result", "success", "id", favorite.get("id"));
		});
		// a day's programmes, every four hours from midnight: [{"id", "channelId", "programName", "startTime"}]
		server.route("/pms-service/broadcast/broadcast_program_list", params -> {
			JSONObject channel = server.find("channels", BackendServer.intParam(params, "channelId"));
			JSONArray programs = new JSONArray();
			try {
				long midnight = new SimpleDateFormat("yyyyMMdd").parse(params.get("dateTime")).getTime();
				for (int i = 0; channel != null && i < 6; i++) {
					JSONObject program = new JSONObject();
					program.put("id", ((Number) channel.get("id")).intValue() * 100 + i);
					program.put("channelId", channel.get("id"));
					program.put("programName", channel.get("channelName") + " 第" + (i + 1) + "档");
					program.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(midnight + i * 4 * 3600000L)));
					programs.add(program);
				}
			} catch (ParseException e) {
				return null;
			}
			return programs;
		});
		server.route("/topic-service/informinfo/add.to", params -> {
			server.informs.add(new JSONObject(params));
			return BackendServer.parameterMap("result", "success");
		});
	}

	/**
	 * {"jsonObject": details, "clarities": [{"name", "url"}]}: an album (3, 115) gives its own
	 * fields, anything else the video's or image-text topic's (1111, 1112), as a media-self or
	 * demand content with its uploader; only what has a play address has clarities.
	 */
	@SuppressWarnings("unchecked")
	private Object contentInfo(Map<String, String> params) {
		int type = BackendServer.intParam(params, "contentType");
		// a media-self album is asked for with type 2, as its episodes are
		boolean album = 3 == type || 115 == type || 2 == type && server.find("albums", BackendServer.intParam(params, "contentId")) != null;
		String kind = album ? "albums" : 1111 == type || 1112 == type ? "imgTxtTopics" : "videos";
		JSONObject content = server.find(kind, BackendServer.intParam(params, "contentId"));
		if (content == null) {
			return BackendServer.jsonObject(null);
		}
		JSONObject detail = new JSONObject();
		JSONArray clarities = new JSONArray();
		if (album) {
			detail.put("id", content.get("id"));
			detail.put("albumname", content.get("albumName"));
			detail.put("artist", content.get("artist"));
			detail.put("cover", content.get("imageUrl"));
			detail.put("imgpath", content.get("imageUrl"));
			detail.put("description", content.get("description"));
			detail.put("sourceurl", content.get("copyright"));
		} else {
			JSONObject info = new JSONObject();
			info.put("id", content.get("id"));
			info.put("name", content.get("name"));
			info.put("description", content.get("description"));
			info.put("sourceurl", content.get("copyright"));
			detail.putAll(info);
			detail.put("cover", content.get("imageUrl"));
			detail.put("contentInfo", info);
			detail.put("horizontalPic", content.get("imageUrl"));
			JSONObject uploader = new JSONObject();
			uploader.put("name", "本台");
			detail.put("userInfo", content.containsKey("uploader") ? content.get("uploader") : uploader);
			for (String[] clarity : content.containsKey("playUrl") ? new String[][] {{"高清", ""}, {"标清", "&q=sd"}} : new String[0][]) {
				JSONObject entry = new JSONObject();
				entry.put("name", clarity[0]);
				entry.put("url", content.get("playUrl") + clarity[1]);
				clarities.add(entry);
			}
		}
		JSONObject reply = BackendServer.jsonObject(detail);
		reply.put("clarities", clarities);
		return reply;
	}
}
