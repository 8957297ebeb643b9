/*
 * Puts the AJA "title" string under the key "text", unlike the description and link text maps,
 * which use "value"; JSONException if missing.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AjaTitleMap
		extends HashMap {
	final JSONObject jsonObject;

	AjaTitleMap(AJAMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("text", jsonObject.getString("title"));
	}
}
