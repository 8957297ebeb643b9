/*
 * Puts the Gunosy "title" string under the key "text"; getString throws JSONException when the
 * field is absent.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GunosyTitleMap
		extends HashMap {
	final JSONObject jsonObject;

	GunosyTitleMap(GunosyAdsMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("text", jsonObject.getString("title"));
	}
}
