/*
 * Turns a list of consent entries into one JSON object that maps each privacy standard to its
 * consent value; a later entry with the same standard overwrites an earlier one.
 */
package app.ads;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import privacy.ConsentEntry;

public class ConsentJsonBuilder {
    public JSONObject buildConsentJson(List<ConsentEntry> consentEntries) {
        JSONObject consentJson = new JSONObject();
        for (ConsentEntry entry : consentEntries) {
            String privacyStandard = entry.getPrivacyStandard();
            String consent = entry.getConsent();
            try {
                // A put that throws is printed and skipped, so the remaining entries are still
                // added.
                consentJson.put(privacyStandard, consent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return consentJson;
    }
}
