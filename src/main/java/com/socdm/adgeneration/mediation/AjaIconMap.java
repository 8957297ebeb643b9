/*
 * Builds the icon asset map from the "img_square" URL with fixed 300 by 300 size entries; a
 * missing field throws JSONException.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AjaIconMap
		extends HashMap {
	final JSONObject jsonObject;

	AjaIconMap(AJAMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("w", 300);
		this.put("h", 300);
		this.put("url", jsonObject.getString("img_square"));
	}
}
