// Backend stand-in: the com.ng generation's pms-service (home, boards, sections, TV channels and
// their programmes, video/album details, comments, related content, favourites, play reports,
// advertisements and their images), computed from catalog.json and the request.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class PmsEndpoints {

	private final BackendServer server;

	PmsEndpoints(BackendServer server) {
		this.server = server;
	}

	@SuppressWarnings("unchecked")
	void register() {
		server.route("/img", PmsEndpoints::image);
		server.route("/pms-service/advertisement/advertisement_list", params -> {
			JSONArray ads = new JSONArray();
			for (Object ad : (JSONArray) server.catalog.get("advertisements")) {
				JSONObject entry = (JSONObject) ad;
				if (String.valueOf(entry.get("positionId")).equals(params.get("positionId"))) {
					JSONObject view = new JSONObject(entry);
					int width = BackendServer.intParam(params, "width");
					view.put("imageUrl", "http://img.example/img?w=" + width + "&h=" + (width * 16 / 9) + "&id=" + entry.get("id"));
					ads.add(view);
				}
			}
			return results(ads, ads.size());
		});
		server.route("/pms-service/home/section_list", params -> {
			JSONArray sections = new JSONArray();
			for (Object id : homeIds("sections")) {
				sections.add(sectionInfo(server.find("sections", ((Number) id).intValue())));
			}
			return results(sections, sections.size());
		});
		server.route("/pms-service/home/top_contents", params -> homeContents("top"));
		server.route("/pms-service/home/features", params -> homeContents("features"));
		server.route("/pms-service/home/content_groups", params -> homeContents("latest"));
		server.route("/pms-service/board/board_list", params -> server.catalog.get("boards"));
		server.route("/pms-service/section/section_detail",
				params -> sectionInfo(server.find("sections", BackendServer.intParam(params, "id"))));
		server.route("/pms-service/section/subsection_list", params -> {
			JSONArray children = new JSONArray();
			for (Object section : (JSONArray) server.catalog.get("sections")) {
				if (params.get("id").equals(String.valueOf(((JSONObject) section).get("parentId")))) {
					children.add(sectionInfo((JSONObject) section));
				}
			}
			return results(children, children.size());
		});
		server.route("/pms-service/league/league_detail", params -> {
			JSONObject league = server.find("leagues", BackendServer.intParam(params, "id"));
			if (league == null) {
				return null;
			}
			JSONObject view = new JSONObject();
			view.put("id", league.get("id"));
			view.put("name", league.get("name"));
			JSONArray sections = new JSONArray();
			for (Object id : (JSONArray) league.get("sectionIds")) {
				sections.add(sectionInfo(server.find("sections", ((Number) id).intValue())));
			}
			view.put("sections", sections);
			return view;
		});
		server.route("/pms-service/broadcast/channel_list", params -> {
			List<Object> channels = new ArrayList<Object>();
			for (Object channel : (JSONArray) server.catalog.get("channels")) {
				if (params.get("categoryId").equals(String.valueOf(((JSONObject) channel).get("categoryId")))) {
					channels.add(channel);
				}
			}
			return page(channels, params);
		});
		server.route("/pms-service/broadcast/broadcast_detail", params -> {
			// with its streams as the smc player reads them: a live one and a replay one
			JSONObject channel = server.find("channels", BackendServer.intParam(params, "id"));
			if (channel == null) {
				return null;
			}
			JSONObject view = new JSONObject(channel);
			JSONArray resources = new JSONArray();
			resources.add(row("resName", "高清", "resUrl", channel.get("playUrl"), "resType", 1, "operator", 2,
					"streamProtocol", 1));
			resources.add(row("resName", "回看", "resUrl", channel.get("playUrl"), "resType", 2, "operator", 2,
					"streamProtocol", 1));
			view.put("resources", resources);
			view.put("replayFlag", 1);
			// hours after its start before a programme can be replayed
			view.put("replayTime", 0);
			return view;
		});
		server.route("/topic-service/pms/get.to", params -> {
			// the fee flag of a live channel: the catalogue's, free when none is given
			JSONObject channel = server.find("channels", BackendServer.intParam(params, "contentId"));
			JSONArray values = new JSONArray();
			if (channel != null) {
				values.add(row("feeFlag", channel.get("feeFlag") == null ? 0 : channel.get("feeFlag")));
			}
			return BackendServer.jsonObject(values);
		});
		server.route("/pms-service/broadcast/program_list", this::programs);
		server.route("/pms-service/broadcast/program_detail", params -> {
			// a programme id is its channel's id * 100 + its slot of the day
			int id = BackendServer.intParam(params, "id");
			JSONObject channel = server.find("channels", id / 100);
			return channel == null ? null : row("id", id, "channelId", channel.get("id"), "replayUrl",
					"http://media.example/media/download?id=" + id + "&size=262144");
		});
		for (String path : new String[] {"/pms-service/video/video_detail", "/pms-service/original/video_detail",
				"/pms-service/gather/video/video_detail"}) {
			server.route(path, params -> server.find("videos", BackendServer.intParam(params, "id")));
		}
		server.route("/pms-service/article/article_detail",
				params -> server.find("newsArticles", BackendServer.intParam(params, "id")));
		server.route("/pms-service/gather/news/news_detail",
				params -> server.find("gatherNews", BackendServer.intParam(params, "id")));
		server.route("/pms-service/topic/topic_detail", params -> server.find("topics", BackendServer.intParam(params, "id")));
		server.route("/pms-service/gallery/gallery_detail", params -> {
			JSONObject gallery = server.find("galleries", BackendServer.intParam(params, "id"));
			if (gallery == null) {
				return null;
			}
			JSONObject view = new JSONObject(gallery);
			view.remove("pics");
			return view;
		});
		server.route("/pms-service/gallery/gallery_pic_list", params -> {
			JSONObject gallery = server.find("galleries", BackendServer.intParam(params, "galleryId"));
			return gallery == null ? null : page(new ArrayList<Object>((JSONArray) gallery.get("pics")), params);
		});
		server.route("/pms-service/album/album_detail", params -> server.find("albums", BackendServer.intParam(params, "id")));
		server.route("/pms-service/album/album_video_list", params -> {
			JSONArray videos = new JSONArray();
			for (Object video : (JSONArray) server.catalog.get("videos")) {
				if (params.get("albumId").equals(String.valueOf(((JSONObject) video).get("albumId")))) {
					videos.add(video);
				}
			}
			JSONObject reply = results(videos, videos.size());
			reply.put("showMode", 1);
			return reply;
		});
		server.route("/pms-service/comment/comment_list", params -> {
			List<Object> comments = new ArrayList<Object>();
			for (JSONObject comment : server.comments) {
				if (params.get("contentId").equals(String.valueOf(comment.get("contentId")))
						&& params.get("contentType").equals(String.valueOf(comment.get("contentType")))) {
					comments.add(comment);
				}
			}
			Collections.reverse(comments);
			return page(comments, params);
		});
		server.route("/pms-service/comment/comment_add", params -> {
			JSONObject user = server.userById(params.get("userId"));
			// an attitude (commentType 1 or 2) may come without text
			if (user == null || (params.get("content") == null || params.get("content").isEmpty())
					&& BackendServer.intParam(params, "commentType") == 0) {
				return BackendServer.success(false, "message", "评论失败");
			}
			JSONObject comment = row("id", server.nextId(), "userName", user.get("name") != null
					? user.get("name") : user.get("account"), "content", params.get("content"), "contentId",
					BackendServer.intParam(params, "contentId"), "contentType", BackendServer.intParam(params, "contentType"),
					"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			server.comments.add(comment);
			return BackendServer.success(true);
		});
		server.route("/pms-service/common/search_related", params -> {
			List<Object> related = new ArrayList<Object>();
			for (Object video : (JSONArray) server.catalog.get("videos")) {
				JSONObject entry = (JSONObject) video;
				if (params.get("objectType").equals(String.valueOf(entry.get("contentType")))
						&& !params.get("objectId").equals(String.valueOf(entry.get("id")))) {
					related.add(entry);
				}
			}
			return page(related, params);
		});
		server.route("/pms-service/common/search_list", params -> {
			List<Object> found = new ArrayList<Object>();
			for (Object id : contentIds()) {
				JSONObject content = content(((Number) id).intValue());
				if (params.get("contentType").equals(String.valueOf(content.get("contentType")))
						&& ((String) content.get("name")).contains(params.get("keywords"))) {
					found.add(content);
				}
			}
			return page(found, params);
		});
		server.route("/pms-service/favorite/favorite_add", params -> {
			server.ngFavorites.add(row("userId", BackendServer.intParam(params, "userId"),
					"contentId", BackendServer.intParam(params, "contentId"), "contentType",
					BackendServer.intParam(params, "contentType"), "contentName", params.get("contentName")));
			return BackendServer.success(true);
		});
		server.route("/pms-service/favorite/favorite_remove", params -> {
			boolean removed = server.ngFavorites.removeIf(row -> String.valueOf(row.get("userId")).equals(params.get("userId"))
					&& String.valueOf(row.get("contentId")).equals(params.get("contentId"))
					&& String.valueOf(row.get("contentType")).equals(params.get("contentType")));
			return BackendServer.success(removed);
		});
		server.route("/pms-service/stats/play_report", params -> {
			server.playReports.add(new JSONObject(params));
			return BackendServer.success(true);
		});
		server.route("/pms-service/client/client_last", params -> new JSONObject());
		for (Object entry : ((JSONObject) server.catalog.get("pages")).entrySet()) {
			final Map.Entry<?, ?> page = (Map.Entry<?, ?>) entry;
			server.route((String) page.getKey(), params -> "<html><head><meta charset=\"utf-8\"><title>" + page.getValue()
					+ "</title></head><body><h3>" + page.getValue() + "</h3></body></html>");
		}
	}

	/** A solid image of w x h whose colour follows from its id. */
	private static Object image(Map<String, String> params) {
		BufferedImage image = new BufferedImage(Math.max(1, BackendServer.intParam(params, "w")),
				Math.max(1, BackendServer.intParam(params, "h")), BufferedImage.TYPE_INT_RGB);
		int color = BackendServer.intParam(params, "id") * 2654435 & 0xFFFFFF;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private JSONArray homeIds(String kind) {
		return (JSONArray) ((JSONObject) server.catalog.get("home")).get(kind);
	}

	/** The home contents of a kind, as section contents. */
	@SuppressWarnings("unchecked")
	private Object homeContents(String kind) {
		JSONArray contents = new JSONArray();
		for (Object id : homeIds(kind)) {
			contents.add(content(((Number) id).intValue()));
		}
		return results(contents, contents.size());
	}

	/** A video's or album's entry as a section content. */
	private JSONObject content(int contentId) {
		JSONObject video = server.find("videos", contentId);
		JSONObject entry = video != null ? video : server.find("albums", contentId);
		return row("id", contentId, "contentType", entry.get("contentType"), "name",
				video != null ? video.get("name") : entry.get("albumName"), "description", entry.get("description"),
				"imageUrl", entry.get("imageUrl"), "feeFlag", entry.get("feeFlag"));
	}

	/** The ids of all videos and albums. */
	private List<Object> contentIds() {
		List<Object> ids = new ArrayList<Object>();
		for (String kind : new String[] {"videos", "albums"}) {
			for (Object entry : (JSONArray) server.catalog.get(kind)) {
				ids.add(((JSONObject) entry).get("id"));
			}
		}
		return ids;
	}

	/** A section without its contents. */
	@SuppressWarnings("unchecked")
	private static JSONObject sectionInfo(JSONObject section) {
		if (section == null) {
			return null;
		}
		JSONObject info = new JSONObject(section);
		info.remove("contents");
		return info;
	}

	/** A day's programmes: six of four hours each from midnight, replays of past ones. */
	@SuppressWarnings("unchecked")
	private Object programs(Map<String, String> params) {
		JSONObject channel = server.find("channels", BackendServer.intParam(params, "channelId"));
		if (channel == null) {
			return null;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long midnight;
		try {
			midnight = day.parse(params.get("date")).getTime();
		} catch (ParseException e) {
			return null;
		}
		JSONArray programs = new JSONArray();
		for (int i = 0; i < 6; i++) {
			int id = ((Number) channel.get("id")).intValue() * 100 + i;
			programs.add(row("id", id, "name", channel.get("channelName") + " 第" + (i + 1) + "档",
					"startTime", time.format(new java.util.Date(midnight + i * 4 * 3600000L)), "endTime",
					time.format(new java.util.Date(midnight + (i + 1) * 4 * 3600000L)), "replayUrl",
					"http://media.example/media/download?id=" + id + "&size=262144"));
		}
		return results(programs, programs.size());
	}

	/** rows[start, start + limit) as {"results": [...], "totalCount": n} */
	private static JSONObject page(List<Object> rows, Map<String, String> params) {
		int start = BackendServer.intParam(params, "start");
		int limit = params.containsKey("limit") ? BackendServer.intParam(params, "limit") : rows.size();
		JSONArray page = new JSONArray();
		page.addAll(rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + limit)));
		return results(page, rows.size());
	}

	@SuppressWarnings("unchecked")
	private static JSONObject row(Object... keyValues) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject results(JSONArray rows, int totalCount) {
		JSONObject reply = new JSONObject();
		reply.put("results", rows);
		reply.put("totalCount", totalCount);
		return reply;
	}

}
