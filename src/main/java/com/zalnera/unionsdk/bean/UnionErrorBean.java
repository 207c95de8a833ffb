/*
 * Collects five error code strings, one for each layer named in its fields. toJson joins the five
 * into a single JSON object string that uses the field names as keys.
 */
package com.zalnera.unionsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionErrorBean {
	public String player_error_code;
	public String stream_sdk_error_code;
	public String p2p_sdk_error_code;
	public String peer_error_code;
	public String drm_error_code;

	public String getDrm_error_code() {
		return drm_error_code;
	}

	public String getP2p_sdk_error_code() {
		return p2p_sdk_error_code;
	}

	public String getPeer_error_code() {
		return peer_error_code;
	}

	public String getPlayer_error_code() {
		return player_error_code;
	}

	public String getStream_sdk_error_code() {
		return stream_sdk_error_code;
	}

	public void setDrm_error_code(String drm_error_code) {
		this.drm_error_code = drm_error_code;
	}

	public void setP2p_sdk_error_code(String p2p_sdk_error_code) {
		this.p2p_sdk_error_code = p2p_sdk_error_code;
	}

	public void setPeer_error_code(String peer_error_code) {
		this.peer_error_code = peer_error_code;
	}

	public void setPlayer_error_code(String player_error_code) {
		this.player_error_code = player_error_code;
	}

	public void setStream_sdk_error_code(String stream_sdk_error_code) {
		this.stream_sdk_error_code = stream_sdk_error_code;
	}

	/**
	 * JSONObject.put with a null value removes the key, so unset codes are omitted. For example,
	 * if only player_error_code is set to "101", the result is {"player_error_code":"101"}, and if
	 * nothing is set it is {}. A JSONException is printed, and whatever was added before it is
	 * still returned.
	 */
	public String toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("player_error_code", player_error_code);
			object.put("stream_sdk_error_code", stream_sdk_error_code);
			object.put("p2p_sdk_error_code", p2p_sdk_error_code);
			object.put("peer_error_code", peer_error_code);
			object.put("drm_error_code", drm_error_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
