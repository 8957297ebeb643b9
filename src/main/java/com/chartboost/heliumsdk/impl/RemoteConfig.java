package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class used to parse remote configuration
 */
public class RemoteConfig {
    /**
     * Object to store the cache timeout value (seconds) value.
     */
    public static int cacheTimeout = 20;

    /**
     * Object to store the start timeout value (seconds) value.
     */
    public static int startTimeout = 20;

    /**
     * Object to store the non progrmammatic batch timeout (seconds) value.
     */
    public static int nonProgBatchTimeout = 20;

    /**
     * Object to store the logging level.
     */
    public static int loggingLevel;

    /**
     * Object to store information about whether we should sort bids.
     */
    public static Boolean shouldSortBids = true;

    /**
     * Object to store information about whether we should notify loads API.
     */
    public static Boolean shouldNotifyLoads = true;

    /**
     * Object to store country string.
     */
    public static String country = "UNKNOWN";

    /**
     * Object to store test id.
     */
    public static String internalTestId;

    /**
     * Object to store company id.
     */
    public static String companyId;

    /**
     * Object to store the config error, in case is in possession.
     */
    public static Error configError;

    /**
     * Parse the received JSON defaults remote configuration (partner proxy information)
     */
    public static void parseConfig(String configString) {
        // default values used if a value is not returned from the server;
        // the values parsed so far are stored even when parsing fails.
        int cacheTimeoutValue = 20;
        // Local defaults are assigned in finally, so on a parse failure the fields get whatever
        // was parsed before the exception.
        int startTimeoutValue = 20;
        int nonProgBatchTimeoutValue = 20;
        int loggingLevelValue = 0;
        Boolean shouldSortBidsValue = true;
        Boolean shouldNotifyLoadsValue = true;
        String countryValue = "UNKNOWN";
        String internalTestIdValue = null;

        // Reset before parsing; an exception leaves the partners parsed up to that point.
        partnerSdks = new ArrayList<PartnerInfo>();
        try {
            JSONObject responsePayload = new JSONObject(configString);
            cacheTimeoutValue = responsePayload.optInt("cache_timeout", 20);
            startTimeoutValue = responsePayload.optInt("start_timeout", 20);
            nonProgBatchTimeoutValue = responsePayload.optInt("non_prog_batch_timeout", 20);
            loggingLevelValue = responsePayload.optInt("logging_level", 0);
            // The result is discarded, so this key has no effect.
            responsePayload.optBoolean("cache_mediated_placements", false);
            shouldSortBidsValue = responsePayload.optBoolean("should_sort_bids", true);
            shouldNotifyLoadsValue = responsePayload.optBoolean("should_notify_loads", true);
            // A missing key keeps the "UNKNOWN" country and the null internal test id.
            countryValue = responsePayload.optString("country", countryValue);
            internalTestIdValue = responsePayload.optString("internal_test_id", null);

            // Check for valid appSignature
            if (HeliumSdk.getAppSignature() == null) {
                // Returning here still runs finally, so the timeouts and flags parsed above are
                // applied while partnerSdks stays empty.
                configError = new Error("App Signature missing");
                return;
            }

            // Configure partners cleanly within partner array
            String encodedPartnersHash = responsePayload.getString("partners_hash");
            String initializationVector = responsePayload.getString("iv");
            // the key is the first 32 characters of the app signature
            String partnersHash = CipherUtil.decrypt(HeliumSdk.getAppSignature().substring(0, 32),
                    encodedPartnersHash, initializationVector);
            JSONObject jsonObjectPartners = new JSONObject(partnersHash);

            // Parse partners from JSON list
            JSONArray rootPartnerNames = jsonObjectPartners.names();
            if (rootPartnerNames != null) {
                for (int index = 0; index < rootPartnerNames.length(); index++) {
                    String partnerName = rootPartnerNames.getString(index);
                    JSONObject partnerCredentials = jsonObjectPartners.getJSONObject(partnerName);

                    // Parse credentials for partner
                    JSONArray credentialKeys = partnerCredentials.names();
                    HashMap<String, String> credentialValues = new HashMap<>();
                    if (credentialKeys != null) {
                        for (int jndex = 0; jndex < credentialKeys.length(); jndex++) {
                            String key = credentialKeys.getString(jndex);
                            String value = partnerCredentials.getString(key);
                            credentialValues.put(key, value);
                        }
                    }

                    // Store new partner information
                    partnerSdks.add(new PartnerInfo(partnerName, credentialValues));
                }
            }
        } catch (Exception ex) {
            // Handle invalid config response
            configError = new Error("Invalid Config Response");
        } finally {
            cacheTimeout = cacheTimeoutValue;
            startTimeout = startTimeoutValue;
            nonProgBatchTimeout = nonProgBatchTimeoutValue;
            loggingLevel = loggingLevelValue;
            shouldSortBids = shouldSortBidsValue;
            shouldNotifyLoads = shouldNotifyLoadsValue;
            country = countryValue;
            internalTestId = internalTestIdValue;
        }
    }

    /**
     * Partner information (used to start the partner SDKs).
     */
    public static ArrayList<PartnerInfo> partnerSdks;
}
