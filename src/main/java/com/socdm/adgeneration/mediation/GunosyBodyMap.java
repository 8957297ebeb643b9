/*
 * Puts the Gunosy "content" string under the key "value" as the body text; JSONException if the
 * field is missing.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GunosyBodyMap
		extends HashMap {
	final JSONObject jsonObject;

	GunosyBodyMap(GunosyAdsMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("value", jsonObject.getString("content"));
	}
}
