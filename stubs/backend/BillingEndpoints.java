// Backend stand-in: billing. Product checks and order status answer unpaid unless a test has put
// the phone number into paidPhones. Also the tipping service's records (tips given, withdrawals),
// which only tests put in.
package backend;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class BillingEndpoints {

	private final BackendServer server;

	BillingEndpoints(BackendServer server) {
		this.server = server;
	}

	@SuppressWarnings("unchecked")
	void register() {
		server.route("/pms-service/product/product_check",
				params -> BackendServer.success(server.paidPhones.contains(params.get("mobilePhone"))));
		server.route("/tv/tv_order_status_client.jsp", params -> page("订购状态", server.paidPhones.contains(params.get("uid"))
				? "您已订购" : "您尚未订购"));
		server.route("/tv/tv_order_client.jsp", params -> page("订购", "产品 " + params.get("PRODUCT_CODE") + "："
				+ (server.paidPhones.contains(params.get("uid")) ? "您已订购" : "暂不能在线订购，您尚未订购")));
		server.route("/dShang/dShangRecord", this::tipsGiven);
		// the carrier's number lookup: only devices a test registered in devicePhones are known
		server.route("/UNI_NET2/Get_PhoneNumber_JSON.jsp", params -> {
			JSONObject reply = new JSONObject();
			reply.put("user_id", server.devicePhones.getOrDefault(params.get("imei"), ""));
			return reply;
		});
		server.route("/dShang/UserTakeCashRecord", this::withdrawals);
	}

	private static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>" + text + "</p></body></html>";
	}

	@SuppressWarnings("unchecked")
	private Object tipsGiven(Map<String, String> params) {
		JSONArray records = new JSONArray();
		float sum = 0;
		int count = 0;
		for (JSONObject tip : server.tips) {
			if (String.valueOf(tip.get("payment_user_id")).equals(params.get("payment_user_id"))
					&& String.valueOf(tip.get("payment_user_id_type")).equals(params.get("payment_user_id_type"))) {
				count++;
				sum += ((Number) tip.get("amount")).floatValue();
				if (records.size() < BackendServer.intParam(params, "limit")) {
					records.add(tip);
				}
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("all_count", count);
		reply.put("sum_amount", sum);
		reply.put("record", records);
		return reply;
	}

	@SuppressWarnings("unchecked")
	private Object withdrawals(Map<String, String> params) {
		JSONArray records = new JSONArray();
		for (JSONObject record : server.withdrawals) {
			if (String.valueOf(record.get("user_id")).equals(params.get("user_id"))
					&& records.size() < BackendServer.intParam(params, "limit")) {
				records.add(record);
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("record", records);
		return reply;
	}
}
