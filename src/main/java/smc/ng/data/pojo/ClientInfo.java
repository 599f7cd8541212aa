/*
 * Carries a single JSON parameter string, stored and returned unchanged.
 */
package smc.ng.data.pojo;

public class ClientInfo {

	private String jsonParam;

	public String getJsonParam() {
		return jsonParam;
	}

	public void setJsonParam(String jsonParam) {
		this.jsonParam = jsonParam;
	}

}
