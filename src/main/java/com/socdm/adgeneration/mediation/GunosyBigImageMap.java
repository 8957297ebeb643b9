/*
 * Builds the large image asset map from the Gunosy "big_image" URL with fixed 600 by 360 size
 * entries; JSONException if the field is absent.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GunosyBigImageMap
		extends HashMap {
	final JSONObject jsonObject;

	GunosyBigImageMap(GunosyAdsMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("w", 600);
		this.put("h", 360);
		this.put("url", jsonObject.getString("big_image"));
	}
}
