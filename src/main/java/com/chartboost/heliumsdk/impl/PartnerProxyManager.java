package com.chartboost.heliumsdk.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the partner proxies by partner name, starts them and routes their callbacks onto the
 * EventBus.
 */
public class PartnerProxyManager {
    /**
     * Class Constants
     */
    public static final String TAG = "o";
    /**
     * Seconds; multiplied by 1000 when scheduling, so zero schedules the timeout immediately.
     */
    public static int loadTimeoutSeconds;

    /**
     * Task that sets up a partner SDK in the background.
     */
    public static class PartnerSetupTask extends AsyncTask<Void, Object, Object> {
        /**
         * Instances used to perform the SDK start works.
         */
        public final BasePartnerProxy proxy;

        /**
         * GDPR status passed to the partner SDK.
         */
        public final Integer gdprStatus;

        /**
         * CCPA consent passed to the partner SDK.
         */
        public final Boolean ccpaStatus;

        public PartnerSetupTask(BasePartnerProxy proxy, Integer gdprStatus, Boolean ccpaStatus) {
            this.proxy = proxy;
            this.gdprStatus = gdprStatus;
            this.ccpaStatus = ccpaStatus;
        }

        /**
         * Start the Partner SDK with GDPR and CCPA values.
         */
        @Override
        protected Object doInBackground(Void ... voids) {
            // Proxies already ready are skipped, so running a task twice does not set a partner up
            // again.
            if (this.proxy != null && !this.proxy.isReady()) {
                // Call SDK init functions
                this.proxy.setupTime = System.nanoTime();
                this.proxy.setGDPR(gdprStatus);
                this.proxy.setCCPA(ccpaStatus);
                this.proxy.setUp();
            }
            return null;
        }
    }
    /**
     * Maximum delay allowed to complete the setup for all the SDKs.
     */
    public Timer setupTimer;

    public static int pendingSetupCount = 0;
    /**
     * Dictionary to access the instances for the different partner SDKs.
     * Will hold instances of SDKs' proxies to be later initialized.
     */
    public final Map<String, BasePartnerProxy> partnerProxies = new HashMap<>();
    /**
     * If the partner SDKs have been started.
     */
    public Boolean started = false;

    /**
     * Reference to the privacy preferences.
     */
    public final PrivacyPreferences privacyPreferences;

    public PartnerProxyManager(PrivacyPreferences privacyPreferences) {
        this.privacyPreferences = privacyPreferences;
    }

    /**
     * Calls the proxy load for the given placement.
     */
    public void loadBid(Bid bid) {
        BasePartnerProxy proxy = this.partnerProxies.get(bid.partnerName);

        // Reset first so a bid that fails validation reports a zero start time.
        bid.loadTimePartnerStart = 0;
        if (proxy == null) {
            // log no available proxy
            String error = "PartnerController failure, partner proxy is null";
            partnerListener.onPartnerProxyLoadedAd(
                    bid,
                    new HeliumAdError(error, 11));
        } else {
            final boolean unsupportedType = !proxy.supportedAdTypes.contains(bid.adIdentifier.adType);
            if (unsupportedType) {
                // log error ad type not supported
                String error = "PartnerController failure, wrong ad type";
                partnerListener.onPartnerProxyLoadedAd(
                        bid,
                        new HeliumAdError(error, 13));
            } else if (!proxy.isReady()) {
                // log unable to attempt to load when not initialized
                String error = "PartnerController failure, partner proxy is not ready";
                partnerListener.onPartnerProxyLoadedAd(
                        bid,
                        new HeliumAdError(error, 7));
            } else {
                // if the proxy already has the ad, return success instantly.
                if (proxy.readyToShow(bid)) {
                    partnerListener.onPartnerProxyLoadedAd(bid, null);
                } else {
                    // Mediation flagged and no placement cached.
                    if (bid.isMediation() && !bid.isPreCachingBid) {
                        // log attempt to load mediated ad without caching
                        partnerListener.onPartnerProxyLoadedAd(
                                bid,
                                new HeliumAdError("PartnerController failure, mediated ad was not preloaded",
                                        7));
                    } else {
                        if (!bid.isPreCachingBid) {
                            // Only ordinary loads get a per-bid timeout; preloads are bounded by
                            // their batch timer instead.
                            bid.timeOut.schedule(new LoadTimeoutTask(this, bid), loadTimeoutSeconds * 1000);
                        }
                        bid.loadTimePartnerStart = System.currentTimeMillis();
                        proxy.load(bid);
                    }
                }

            }
        }

    }

    /**
     * Listener for the partner proxy callbacks.
     */
    public final BasePartnerProxy.PartnerProxyListener partnerListener = new BasePartnerProxy.PartnerProxyListener() {
        /**
         * Fired when a partner has started, or has failed to start the SDK
         * @param partnerInfo info of the partner that finished its setup.
         */
        @Override
        public void onPartnerProxySetupComplete(PartnerInfo partnerInfo, HeliumAdError error) {
            // Ready stays false while any proxy still has setupStatus 1, which SetupTimeoutTask
            // treats as unfinished.
            Boolean ready;

            // Record the elapsed SDK start time
            final BasePartnerProxy proxy = partnerProxies.get(partnerInfo.partnerName);
            if (proxy != null && error == null) {
                proxy.setupTime = System.nanoTime() - proxy.setupTime;
                HeliumLog.log(partnerInfo.partnerName + " sdk started in " + proxy.setupTime / 1000000L + " ms");
            }

            // Check for generic completion
            ready = true;
            for (String key : PartnerProxyManager.this.partnerProxies.keySet()) {
                BasePartnerProxy partnerProxy = PartnerProxyManager.this.partnerProxies.get(key);
                if (partnerProxy != null && partnerProxy.setupStatus == 1) {
                    // Still has at least one non-responsive partner
                    ready = false;
                    break;
                }
            }

            // Only completion of the "chartboost" partner cancels the setup timer and posts the
            // setup result; others only log.
            if (partnerInfo.partnerName.equals("chartboost")) {
                // Throws if the setup timer was never created.
                setupTimer.cancel();
                EventBus.getDefault().post(new SetupResultEvent(error, partnerInfo, ready));
            }

            if (error == null) {
                HeliumLog.log(partnerInfo.partnerName + " setup successful");
            } else {
                // Log as Error
                String msgWithPartnerName = "[Helium][" + partnerInfo.displayName + "] Setup failed with reason: " + error.getMessage() + "Code: " + error.getCode();
                Log.e(HeliumLog.TAG, msgWithPartnerName);
                // Report the error.
                HeliumLog.reportError("", TAG, "Helium-SDK-Start", partnerInfo.partnerName,
                        partnerInfo.version, error);
            }
        }

        /**
         * Fired when a partner has loaded or has failed to load a creative to present.
         * @param bid - bid whose ad was loaded
         */
        @Override
        public void onPartnerProxyLoadedAd(Bid bid, HeliumAdError error) {
            // Each load result is recorded on the bid itself; a null bid is dropped silently.
            if (bid != null) {
                bid.error = error;
                bid.loadTimePartnerEnd = System.currentTimeMillis();

                // Preloads go to PlacementManager through PreCacheResult, ordinary loads through
                // AdLoadedEvent.
                if (bid.isPreCachingBid) {
                    EventBus.getDefault().post(new PreCacheResult(bid, error));
                } else {
                    // Prevent timer tasks from repeating (on timeout tasks)
                    bid.timeOut.cancel();
                    bid.timeOut.purge();
                    EventBus.getDefault().post(new AdLoadedEvent(bid.adIdentifier, error));
                }
            }
        }

        /**
         * Fired when a creative has been shown to the end user
         */
        @Override
        public void onPartnerProxyShowedAd(AdIdentifier identifier, HeliumAdError error) {
            if (identifier == null) {
                HeliumLog.reportError("", TAG, "show_ad", "", "", new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(new ShowedAdEvent(identifier, error));
            }
        }

        /**
         * Fired when a creative emits a click event
         */
        @Override
        public void onPartnerProxyClickedAd(AdIdentifier identifier, HeliumAdError error) {
            if (identifier == null) {
                HeliumLog.reportError("", TAG, "clicked_ad", "", "", new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                // Click, close and reward events drop the partner's error and post null.
                EventBus.getDefault().post(new AdClickedEvent(identifier, null));
            }
        }

        /**
         * Fired when an ad is closed
         */
        @Override
        public void onPartnerProxyClosedAd(AdIdentifier identifier, HeliumAdError error) {
            if (identifier == null) {
                HeliumLog.reportError("", TAG, "close_ad", "", "", new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(new AdClosedEvent(identifier, null));
            }

        }

        @Override
        public void onPartnerProxyRewarded(AdIdentifier identifier, String reward, HeliumAdError error) {
            if (identifier == null) {
                HeliumLog.reportError("", TAG, "reward_ad", "", "", new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(new AdRewardEvent(identifier, reward, null));
            }
        }
    };

    /**
     * Returns the partner placement name extracted by the partner's proxy.
     */
    public String extractPartnerPlacement(String partnerName, String partnerPlacementName) {
        // Return the partner placement name.
        BasePartnerProxy partnerProxy = this.partnerProxies.get(partnerName);
        if (partnerProxy != null) {
            return partnerProxy.extractPartnerPlacementName(partnerPlacementName);
        } else {
            // Unknown partners yield an empty string, not null.
            return "";
        }
    }

    /**
     * Get the version of a partner SDK.
     */
    public String getPartnerSdkVersion(String partnerName) {

        // We will run through our attached partners and find a matching partnerIdentifier
        for (Map.Entry<String, BasePartnerProxy> item : this.partnerProxies.entrySet()) {
            BasePartnerProxy proxy = this.partnerProxies.get(item.getKey());
            // Only ready proxies count, so a partner still starting reports "unknown_version".
            if (proxy != null && proxy.isReady() && proxy.partnerInfo.partnerName.equals(partnerName)) {
                return proxy.partnerInfo.version;
            }
        }

        // Unable to find correct matching partner.
        return "unknown_version";
    }
}
