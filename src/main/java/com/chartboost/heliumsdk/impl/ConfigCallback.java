/*
 * Handles the remote config response. The response is parsed into RemoteConfig's static state, and
 * only a parse without error is saved in preferences for later use. Both outcomes are passed to
 * ConfigManager.notifyConfigResult.
 */
package com.chartboost.heliumsdk.impl;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

public class ConfigCallback implements NetworkRequest.Dispatcher {

    public final ConfigManager configManager;

    public ConfigCallback(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void onSuccess(final NetworkRequest req, final JSONObject response) {
        // Parsing sets RemoteConfig.configError, which is read right after, so the parse must come
        // first.
        RemoteConfig.parseConfig(response.toString());
        if (RemoteConfig.configError == null) {
            SharedPreferences.Editor editor = configManager.preferences.edit();
            editor.putString("HELIUM_CONFIG_IDENTIFIER", response.toString());
            // apply writes to storage in the background, so the save may finish after
            // notifyConfigResult has run.
            editor.apply();
        } else {
            Log.e(HeliumLog.TAG, "Invalid Config from server");
        }
        configManager.notifyConfigResult(RemoteConfig.configError);
    }

    @Override
    public void onFailure(final NetworkRequest req, final RequestError error) {
        configManager.notifyConfigResult(new Error("Config failure: " + error.message));
        String errorMassage = "Failed to retrieve config from server: " + error.message;
        Log.e(HeliumLog.TAG, errorMassage);
    }
}
