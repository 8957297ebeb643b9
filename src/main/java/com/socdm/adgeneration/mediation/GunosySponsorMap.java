/*
 * Puts the Gunosy "pr_sponsor_text" string under the key "value" as the sponsor label;
 * JSONException if the field is missing.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GunosySponsorMap
		extends HashMap {
	final JSONObject jsonObject;

	GunosySponsorMap(GunosyAdsMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("value", jsonObject.getString("pr_sponsor_text"));
	}
}
