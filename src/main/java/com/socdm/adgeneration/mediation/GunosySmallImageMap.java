/*
 * Builds the small image asset map from the "small_image" URL with fixed 160 by 160 size entries;
 * JSONException if the field is absent.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GunosySmallImageMap
		extends HashMap {
	final JSONObject jsonObject;

	GunosySmallImageMap(GunosyAdsMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("w", 160);
		this.put("h", 160);
		this.put("url", jsonObject.getString("small_image"));
	}
}
