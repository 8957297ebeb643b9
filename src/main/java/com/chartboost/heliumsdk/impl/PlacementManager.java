package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.chartboost.heliumsdk.ad.HeliumAdError;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tracks preload batches per placement and parses the mediated placements out of the config; it
 * registers itself on the default EventBus to receive PreCacheResult events.
 */
public class PlacementManager {
    public interface PreloadBatchCallback {
    }

    /**
     * One preload round for a placement; iteration goes over the synchronized bid list, so callers
     * that iterate while other threads mutate must hold its lock themselves.
     */
    public class PreloadBatch implements Iterable<MediationBid> {
        /**
         * AD identifier used for this placement
         */
        public final AdIdentifier adIdentifier;
        /**
         * List of bids to preload
         */
        public final List<MediationBid> bids;
        /**
         * Count of pending bids to resolve
         */
        public final AtomicInteger pendingCount;

        /**
         * callback to resolve completion of a batch
         */
        public final PreloadBatchCallback callback;

        /**
         * Prevents that the Batch Timer fires more than once
         */
        public boolean active;

        /**
         * Timer for this batch
         */
        public Timer timeoutTimer;

        /**
         * The pending count starts at the number of bids, so an empty list yields a batch that no
         * PreCacheResult can ever complete; only the timeout path can finish it.
         */
        public PreloadBatch(
                AdIdentifier adIdentifier, List<MediationBid> bids, PreloadBatchCallback callback) {
            this.adIdentifier = adIdentifier;
            // Wraps the caller's list rather than copying it, so later changes through either
            // reference are seen by both.
            this.bids =
                    Collections.synchronizedList(bids);
            this.pendingCount = new AtomicInteger(bids.size());
            this.callback = callback;
            this.timeoutTimer = new Timer();
            this.active = true;
        }

        @Override
        @NonNull
        public Iterator<MediationBid> iterator() {
            return bids.iterator();
        }

        public AdIdentifier getAdIdentifier() {
            return adIdentifier;
        }
    }

    /**
     * Marks the unfinished bids of an active batch as timed out and completes the batch.
     */
    public static void timeOutBatch(PlacementManager placementManager, PreloadBatch batch) {
        // The active flag keeps the timeout and the normal completion path from both completing
        // the same batch.
        if (batch.active) {
            batch.active = false;
            for (MediationBid bid : batch) {
                long timestamp = System.currentTimeMillis();
                // Only bids still without an end time are stamped and given the timeout error; an
                // existing error is kept.
                if (bid.loadTimePartnerEnd == 0) {
                    bid.loadTimePartnerEnd = timestamp;
                    bid.error = bid.error == null ? new HeliumAdError("Pre-Caching Timed out", 7) : bid.error;
                }
            }

            placementManager.completeBatch(batch);
        }
    }

    /**
     * Thread pool with two threads.
     */
    public final Executor executor;

    /**
     * key = adidentifier
     */
    public ConcurrentHashMap<AdIdentifier, PreloadBatch> pendingBatches;

    /**
     * mediated placements parsed from the current config
     */
    public final List<MediationBid> mediatedPlacements;

    public final HttpService preloadExecutor;

    public final PartnerProxyManager partnerManager;

    // Stored placements config.
    public final SharedPreferences preferences;

    public PlacementManager(Context context, HttpService preloadExecutor, PartnerProxyManager partnerManager) {
        this.preloadExecutor = preloadExecutor;
        this.partnerManager = partnerManager;
        // Fixed pool of two threads.
        executor = Executors.newFixedThreadPool(2);
        // CopyOnWriteArrayList already allows safe iteration during writes; the synchronized
        // wrapper adds a lock for compound operations.
        mediatedPlacements = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        pendingBatches = new ConcurrentHashMap<>();

        // Registration must happen before any preload is issued, or PreCacheResult events posted
        // meanwhile are not delivered here.
        EventBus.getDefault().register(this);

        preferences = context.getSharedPreferences("HELIUM_PLACEMENTS_IDENTIFIER", Context.MODE_PRIVATE);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPlacementPreloaded(PreCacheResult event) {
        // find the pending batch for this placement
        PreloadBatch pendingBatch = pendingBatches.get(event.bid.adIdentifier);
        // Results for placements with no pending batch, such as ones already completed or timed
        // out, are ignored.
        if (pendingBatch != null) {
            // Decremented even for failed results, so the count tracks responses, not successes.
            pendingBatch.pendingCount.decrementAndGet();

            // Mark a successful bid.
            final String partnerPlacementName = event.bid.partnerPlacementName;
            // Every bid in the batch sharing the partner placement name is flagged, not only the
            // one that reported.
            if (event.error == null) {
                for (MediationBid bid : pendingBatch) {
                    if (bid.partnerPlacementName.equals(partnerPlacementName)) {
                        bid.shown = true;
                    }
                }
            }

            // if batch is complete, notify and remove from list
            if (pendingBatch.active && pendingBatch.pendingCount.get() == 0) {
                completeBatch(pendingBatch);
                // Cancelling after completion releases the timer thread; the field is nulled so it
                // is not reused.
                pendingBatch.timeoutTimer.cancel();
                pendingBatch.timeoutTimer.purge();
                pendingBatch.timeoutTimer = null;
            }
        }
    }

    /**
     * Helper method to parse config JSON and extract placement data
     */
    public static void parsePlacements(PlacementManager placementManager, JSONObject configJson) {
        // Cleared before parsing, so a parse failure leaves the list empty or partial, not the
        // previous config.
        placementManager.mediatedPlacements.clear();

        try {
            // Save the company id.
            RemoteConfig.companyId = configJson.getString("company_id");

            JSONArray jsonArrOfPlacements = (JSONArray) configJson.get("placements");
            for (int i = 0; i < jsonArrOfPlacements.length(); i++) {
                JSONObject placementJsonObj = (JSONObject) jsonArrOfPlacements.get(i);
                String helium_placement = placementJsonObj.getString("helium_placement");

                // Identify the ad type.
                int ad_type = 0;
                String jsonAdType = placementJsonObj.getString("type");
                // Type mapping: interstitial is 0, rewarded is 1, matching AdIdentifier.
                if (jsonAdType.equals("interstitial")) {
                    ad_type = 0;
                } else if (jsonAdType.equals("rewarded")) {
                    ad_type = 1;
                } else {
                    // unsupported type
                    String error = "Unsupported Ad format: " + jsonAdType;
                    Log.e(HeliumLog.TAG, error);
                    // An unsupported type skips only this placement.
                    continue;
                }
                AdIdentifier placementIdentifier = new AdIdentifier(ad_type, helium_placement);

                // Identify the batches included in this placement.
                JSONArray batchesArray = placementJsonObj.getJSONArray("batches");
                for (int f = 0; f < batchesArray.length(); f++) {
                    JSONObject batchObj = (JSONObject) batchesArray.get(f);
                    // Every line item carries its batch priority as well as its own, so the two
                    // levels can be ordered.
                    int batch_priority = batchObj.getInt("priority");

                    // Identify the Line Itens included in this batch.
                    JSONArray lineItemArray = batchObj.getJSONArray("line_items");
                    for (int j = 0; j < lineItemArray.length(); j++) {
                        JSONObject lineItemObj = (JSONObject) lineItemArray.get(j);

                        String partnerID = lineItemObj.getString("partner_id");
                        String partnerPlacement = lineItemObj.getString("partner_placement");
                        String lineItemId = lineItemObj.getString("line_item_id");
                        int lineItemPriority = lineItemObj.getInt("priority");

                        // Create mediated bid and track it
                        MediationBid bid = new MediationBid(
                                placementIdentifier,
                                partnerID,
                                partnerPlacement,
                                lineItemId,
                                batch_priority,
                                lineItemPriority);

                        // Track the mediation bid.
                        placementManager.mediatedPlacements.add(bid);
                    }
                }
            }

            HeliumLog.log("Mediated placements parsed: " + placementManager.mediatedPlacements.toString());

            // The raw config is persisted only once it has parsed, so the last known good config
            // stays valid.
            final SharedPreferences.Editor saveConfig = placementManager.preferences.edit();
            saveConfig.putString("HELIUM_PLACEMENTS_IDENTIFIER", configJson.toString());
            saveConfig.apply();
        } catch (JSONException je) {
            String error = "Mediated placements' info not valid: " + je.getMessage();
            Log.e(HeliumLog.TAG, error);
        }

    }

    /**
     * Completes a batch and sends the batch preload request.
     */
    public final void completeBatch(final PreloadBatch batch) {
        // Flag the batch as not active
        batch.active = false;

        // set the end time on bids that have not finished loading
        for (MediationBid bid : batch) {
            final long timestamp = System.currentTimeMillis();
            // Bids that never answered get the completion time as their end time, with no error
            // set here, unlike timeOutBatch.
            if (bid.loadTimePartnerEnd == 0) {
                bid.loadTimePartnerEnd = timestamp;
            }
        }

        // Remove batch from the pending list
        pendingBatches.remove(batch.adIdentifier);

        // notify the callback that the batch is complete
        ((AdController.BatchCallback) batch.callback).onBatchComplete(batch.adIdentifier);

        BatchPreloadRequest request = new BatchPreloadRequest(batch, new NetworkRequest.Dispatcher() {
            @Override
            public void onFailure(NetworkRequest networkRequest, RequestError error) {
                // nothing to do for a failed preload call.
            }

            @Override
            public void onSuccess(NetworkRequest networkRequest, JSONObject response) {
                // nothing to do for a successful preload call.
            }
        });

        // The report is sent on the HttpService executor; its outcome is ignored either way.
        preloadExecutor.executor.execute(preloadExecutor.new RequestRunnable(request));
    }

}
