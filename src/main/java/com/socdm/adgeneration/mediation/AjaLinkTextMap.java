/*
 * Puts the AJA "link_text" string under the key "value"; JSONException propagates when the field
 * is absent.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AjaLinkTextMap
		extends HashMap {
	final JSONObject jsonObject;

	AjaLinkTextMap(AJAMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("value", jsonObject.getString("link_text"));
	}
}
