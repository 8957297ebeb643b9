/*
 * Builds the main image asset map from the "img_card" URL with a fixed width of 576 and height of
 * 304; a missing field throws JSONException.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AjaMainImageMap
		extends HashMap {
	final JSONObject jsonObject;

	AjaMainImageMap(AJAMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("w", 576);
		this.put("h", 304);
		this.put("url", jsonObject.getString("img_card"));
	}
}
