/*
 * Wraps an AJA ad's "description" string in a map under the key "value"; getString throws
 * JSONException when that field is missing.
 */
package com.socdm.adgeneration.mediation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AjaDescriptionMap
		extends HashMap {
	final JSONObject jsonObject;

	AjaDescriptionMap(AJAMediation mediation, JSONObject jsonObject)
			throws JSONException {
		this.jsonObject = jsonObject;
		this.put("value", jsonObject.getString("description"));
	}
}
