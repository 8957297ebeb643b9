/*
 * Loads placement configuration. A successful response is parsed straight into the
 * PlacementManager. A failed request falls back to the placement JSON last stored in preferences,
 * and if none is stored it only logs the error. Both paths parse while holding the
 * mediatedPlacements lock, so a fallback parse and a success parse cannot interleave.
 */
package com.chartboost.heliumsdk.impl;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
    Parses the placement config response, falling back to the last known good config on failure
 */
public class PlacementCallback implements NetworkRequest.Dispatcher {

    public final PlacementManager placementManager;

    public PlacementCallback(PlacementManager placementManager) {
        this.placementManager = placementManager;
    }

    @Override
    public void onSuccess(final NetworkRequest req, final JSONObject response) {
        // The lock is on mediatedPlacements, the collection that parsePlacements fills, so readers
        // that lock it do not see a half-built set.
        synchronized (placementManager.mediatedPlacements) {
            PlacementManager.parsePlacements(placementManager, response);
        }
    }

    @Override
    public void onFailure(final NetworkRequest req, final RequestError error) {
        // The default of null stands for nothing ever stored, and that case goes to the else
        // branch below.
        String lastKnownGoodConfig = placementManager.preferences.getString("HELIUM_PLACEMENTS_IDENTIFIER", null);
        if (lastKnownGoodConfig != null) {
            try {
                JSONObject jsonObject = new JSONObject(lastKnownGoodConfig);

                //parse json, under the same lock as onSuccess
                synchronized (placementManager.mediatedPlacements) {
                    PlacementManager.parsePlacements(placementManager, jsonObject);
                }
                String errorMassage = "Failed to retrieve placement config but last known good config was found";
                Log.e(HeliumLog.TAG, errorMassage);
            } catch (JSONException e) {
                String errorMassage = "Failed to retrieve placement config and no last known good found. Error : " + error.message;
                Log.e(HeliumLog.TAG, errorMassage);
            }
        } else {
            String errorMassage = "Failed to retrieve placement config and no last known good found. Error : " + error.message;
            Log.e(HeliumLog.TAG, errorMassage);
        }
    }
}
