/*
 * Routes ad lifecycle events from the default EventBus into per-placement load state, tracking
 * requests and the publisher's listeners. An AuctionResult reaches onRankedListReady, which stores
 * the bids and asks the BidManager to load the active bid. The AdLoadFailedEvent that comes back
 * (a null error means success) reaches onHeliumAdLoaded, which sends the win notice and reports
 * caching. Show, click, reward and close events then update status, queue tracking requests on the
 * HttpService and notify the listener that matches the ad type (0 interstitial, 1 rewarded). Each
 * event handler does its lookups and status changes while holding the adStates lock.
 */
package com.chartboost.heliumsdk.impl;

import android.util.Log;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumAd;
import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.domain.Bids;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Consumes any Ad events
 */

public class AdEventHandler {
    /**
     * Passed as the source argument of each logError call in this class, so errors can be traced
     * back to this handler.
     */
    public static final String SOURCE_TAG = "e";

    public final BidManager adManager;
    public final PartnerProxyManager partnerProxyManager;
    public final AuctionManager auctionManager;
    public final HttpService taskRunner;
    public final PlacementManager placementManager;

    public final AdCache adStates;
    public final Executor executor;
    /**
     * Counted in onHeliumAdShown before any lookup, so failed shows and shows for identifiers no
     * longer tracked are counted too.
     */
    public Integer interstitialShowCount;
    public Integer rewardedShowCount;
    public AdEventHandler(BidManager adManager, PartnerProxyManager partnerProxyManager, AuctionManager auctionManager, HttpService taskRunner, PlacementManager placementManager) {
        this.adManager = adManager;
        this.partnerProxyManager = partnerProxyManager;
        this.taskRunner = taskRunner;
        this.auctionManager = auctionManager;
        this.placementManager = placementManager;
        interstitialShowCount = 0;
        rewardedShowCount = 0;

        // From here on, each @Subscribe method below receives events of its parameter type that
        // are posted to the default bus.
        EventBus.getDefault().register(this);
        adStates = new AdCache();
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * Determines if a given placement is ready to display
     * @return Boolean of readyness
     */
    public boolean isReadyToShow(final HeliumAd ad){
        boolean ready = false;
        // Builds the same type-and-placement key that the events carry, so this lookup finds the
        // state that the event handlers maintain.
        AdIdentifier adIdentifier = new AdIdentifier(ad.adType, ad.placementName);
        AdLoadState state = adStates.ads.get(adIdentifier);
        if(state != null){
            Bids bids = state.bids;
            if (bids != null && bids.getActiveBid() != null) {
                // The proxy is picked by the active bid's partner name; if no proxy is registered
                // under that name, ready stays false.
                BasePartnerProxy proxy = partnerProxyManager.partnerProxies.get(bids.getActiveBid().partnerName);
                if (proxy != null) {
                    ready = proxy.readyToShow(bids.getActiveBid());
                }
            }
            // If PartnerProxy still reports readyToShow == false, mark ad as failure
            if(state.attempts == 3 && !ready){
                // Only an exact attempt count of 3 triggers this; the method still returns false,
                // and the status change is left for later calls to see.
                adStates.setStatus(adIdentifier, 6);
            }
        }
        return ready;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tracks a given click event
     * @param event The event details that we received from the Partner
     */
    @Subscribe
    public void onHeliumAdClicked(final AdClickedEvent event) {
        synchronized (adStates) {
            // A null result means the identifier was discarded or never tracked, for example after
            // a close or a failed load.
            AdLoadState state = adStates.find(event.adIdentifier);

            if (state != null) { //still a valid controlled instance
                // Both callbacks are empty, so the outcome of the click request is not reported
                // anywhere and listeners get no click callback.
                ClickEventRequest clickRequest = new ClickEventRequest(state.bids.getAuctionID(), new NetworkRequest.Dispatcher() {
                    @Override
                    public void onSuccess(NetworkRequest req, JSONObject response) {

                    }

                    @Override
                    public void onFailure(NetworkRequest req, RequestError error) {

                    }
                });
                // The inner-class RequestRunnable is bound to taskRunner and queued on that
                // service's executor rather than run inside this handler.
                taskRunner.executor.execute(taskRunner.new RequestRunnable(clickRequest));
            } else {
                Log.e(HeliumLog.TAG, "Helium Ad failed to click, internal heliumError");
                HeliumAdError heliumError = new HeliumAdError("onHeliumAdClicked event failed", 11);
                HeliumLog.logError("", SOURCE_TAG, "click_ad", "", "", heliumError);
            }

        }
    }

    /**
     * Tracks a given close event
     * @param event The event details that we received from the Partner
     */
    @Subscribe
    public void onHeliumAdClosed(AdClosedEvent event) {
        synchronized (adStates) {
            // Listeners are told first and the state is discarded afterwards, so any later event
            // for this identifier takes the not-found path; an adType other than 0 or 1 is still
            // discarded, with no callback.
            AdLoadState state = adStates.find(event.adIdentifier);
            if(state != null){
                //Propagate to listeners
                if(state.identifier.adType == 0) {
                    HeliumInterstitialAd ad = (HeliumInterstitialAd) state.heliumAd;
                    ad.heliumInterstitialAdListener.didClose(event.adIdentifier.partnerPlacementName, event.error);
                }
                else if(state.identifier.adType == 1){
                    HeliumRewardedAd ad = (HeliumRewardedAd) state.heliumAd;
                    ad.heliumRewardedAdListener.didClose(event.adIdentifier.partnerPlacementName, event.error);
                }
                adStates.discard(event.adIdentifier);
            }
        }
    }

    /**
     * Tracks the reward event
     * @param event The event details that we received from the Partner
     */
    @Subscribe
    public void onHeliumAdDidReceiveRewardEvent(AdRewardEvent event) {
        synchronized (adStates) {
            AdLoadState state = adStates.find(event.adIdentifier);
            // Interstitial states and unknown identifiers are ignored silently; the listener
            // receives the reward before the tracking request is queued.
            if(state != null && state.identifier.adType == 1){
                HeliumRewardedAd ad = (HeliumRewardedAd) state.heliumAd;
                ad.heliumRewardedAdListener.didReceiveReward(event.adIdentifier.partnerPlacementName, event.reward);
                RewardEventRequest rewardRequest = new RewardEventRequest(state.bids.getAuctionID(), new NetworkRequest.Dispatcher() {
                    @Override
                    public void onSuccess(NetworkRequest req, JSONObject response) {

                    }

                    @Override
                    public void onFailure(NetworkRequest req, RequestError error) {

                    }
                });
                taskRunner.executor.execute(taskRunner.new RequestRunnable(rewardRequest));
            }

        }

    }

    /**
     * Tracks the expiration event
     * @param event The event details that we received from the Partner
     */
    @Subscribe
    public void onHeliumAdExpired(AdExpiredEvent event) {
        synchronized (adStates) {
            // Expiry events carry no ad identifier
            throw null;
        }
    }

    /**
    * Hit the win notice and set listener
    */
    @Subscribe
    public void onHeliumAdLoaded(AdLoadFailedEvent event) {
        synchronized (adStates) {
            // Although the event is typed AdLoadFailedEvent, BidManager posts it for both
            // outcomes, and a null error marks a successful load.
            AdLoadState state = adStates.find(event.adIdentifier);

            if (state != null) {
                if (event.error != null) {
                    //LOADING has failed for relevant reason
                    HeliumLog.logError(state.bids.getAuctionID(), SOURCE_TAG, "load_ad", state.bids.getPartnerID(), partnerProxyManager.getPartnerSdkVersion(state.bids.getPartnerID()), event.error);
                    // The local state reference is still used below, so the listener gets didCache
                    // with the error even though the entry is no longer tracked.
                    adStates.discard(event.adIdentifier);
                } else { //READY TO SHOW
                    //Propagate 'load' to listeners
                    if(state.identifier.adType == 0) {
                        HeliumInterstitialAd ad = (HeliumInterstitialAd) state.heliumAd;
                        ad.heliumInterstitialAdListener.didReceiveWinningBid(event.adIdentifier.partnerPlacementName, state.bids.getBidInfo());
                    }
                    else if(state.identifier.adType == 1){
                        HeliumRewardedAd ad = (HeliumRewardedAd) state.heliumAd;
                        ad.heliumRewardedAdListener.didReceiveWinningBid(event.adIdentifier.partnerPlacementName, state.bids.getBidInfo());
                    }
                    HeliumLog.log("Helium Ad successfully loaded for " + event.adIdentifier);
                    // The win notice is built from the whole Bids, and its result goes to an
                    // AuctionCallback that holds this handler.
                    WinnerRequest winNoticeReq = new WinnerRequest(state.bids, new AuctionCallback(this));
                    taskRunner.executor.execute(taskRunner.new RequestRunnable(winNoticeReq));
                    // Status changes only after the listener and win notice, so a listener
                    // querying isReadyToShow inside didReceiveWinningBid sees the earlier status.
                    adStates.setStatus(event.adIdentifier, 3);
                }

                //Propagate 'cache' to controlled listeners
                if(state.identifier.adType == 0){
                    HeliumInterstitialAd ad = (HeliumInterstitialAd) state.heliumAd;
                    ad.heliumInterstitialAdListener.didCache(event.adIdentifier.partnerPlacementName, event.error);
                }
                else if(state.identifier.adType == 1){
                    HeliumRewardedAd ad = (HeliumRewardedAd) state.heliumAd;
                    ad.heliumRewardedAdListener.didCache(event.adIdentifier.partnerPlacementName, event.error);
                }
            } else {
                // An untracked identifier gets no listener callback; code 11 is logged and discard
                // is still called.
                HeliumAdError heliumError = new HeliumAdError("onHeliumAdLoaded event failed", 11);
                HeliumLog.logError("", SOURCE_TAG, "load_ad", "", "", heliumError);
                adStates.discard(event.adIdentifier);
            }
        }
    }

    /**
     * Informs the ad listener of ad showing via the Partner
     * Also sends impression tracking event to network
     * @param event The event details that we received from the Partner
     */
    @Subscribe
    public void onHeliumAdShown(ShowedAdEvent event) {
        // Counted before the lock and lookup, so a failed show or a show for a discarded
        // identifier still increments the counter.
        if(event.adIdentifier.adType == 0) {
            interstitialShowCount++;
        } else if(event.adIdentifier.adType == 1){
            rewardedShowCount++;
        }
        synchronized (adStates) {
            AdLoadState state = adStates.find(event.adIdentifier);

            if (state != null) { //still a valid controlled instance
                if (event.error != null) {
                    //SHOWING has failed for relevant reason
                    HeliumLog.logError(state.bids.getAuctionID(), SOURCE_TAG, "show_ad", state.bids.getPartnerID(), partnerProxyManager.getPartnerSdkVersion(state.bids.getPartnerID()), event.error);
                    // On failure the state is dropped, yet didShow below still fires with the
                    // error, because the local reference outlives the discard.
                    adStates.discard(event.adIdentifier);
                } else {
                    //success
                    adStates.setStatus(event.adIdentifier, 5);
                    // When test mode equals 1 the show request is skipped, while the status change
                    // and the didShow callback still happen.
                    if (HeliumSdk.getTestMode() != 1) {
                        ShowEventRequest showRequest = new ShowEventRequest(state.bids.getAuctionID(), new NetworkRequest.Dispatcher() {
                            @Override
                            public void onSuccess(NetworkRequest req, JSONObject response) {

                            }

                            @Override
                            public void onFailure(NetworkRequest req, RequestError error) {

                            }
                        });
                        taskRunner.executor.execute(taskRunner.new RequestRunnable(showRequest));
                    }
                }

                //Propagate 'show' to controlled listeners
                if (state.identifier.adType == 0) {
                    HeliumInterstitialAd ad = (HeliumInterstitialAd) state.heliumAd;
                    ad.heliumInterstitialAdListener.didShow(event.adIdentifier.partnerPlacementName, event.error);
                }
                else if(state.identifier.adType == 1){
                    HeliumRewardedAd ad = (HeliumRewardedAd) state.heliumAd;
                    ad.heliumRewardedAdListener.didShow(event.adIdentifier.partnerPlacementName, event.error);
                }
            } else {
                Log.e(HeliumLog.TAG, "Helium Ad failed to show, internal heliumError");
                HeliumAdError heliumError = new HeliumAdError("onHeliumAdShown event failed", 11);
                HeliumLog.logError("", SOURCE_TAG, "show_ad", "", "", heliumError);
            }
        }
    }

    /**
     * Begins a load display call with the Partner once we have successfully received a ranked list
     * @param event That contains the state for the ranked list type
     */
    @Subscribe
    public void onRankedListReady(final AuctionResult event) {
        synchronized (adStates) {
            AdLoadState state = adStates.find(event.adIdentifier);
            if (state != null) { //still a valid controlled instance
                // The bids are stored even on error, so the logging below and later lookups read
                // this auction's IDs and not an earlier one's.
                state.bids = event.bids;
                adStates.ads.put(state.identifier, state);
                if (event.error != null) {
                    // Code 2 only skips the log line; status 0 and didCache still follow. For
                    // example, a bid request that fails with RequestError code 3 is mapped to code
                    // 2 by BidAuctionCallback and arrives here unlogged.
                    if (event.error.code != 2) {
                        HeliumLog.logError(state.bids.getAuctionID(), SOURCE_TAG, "load_bid", state.bids.getPartnerID(), partnerProxyManager.getPartnerSdkVersion(state.bids.getPartnerID()), event.error);
                    }

                    //Ranked failed to give a result
                    adStates.setStatus(event.adIdentifier, 0);

                    //Propagate to controlled listeners
                    if(state.identifier.adType == 0) {
                        HeliumInterstitialAd ad = (HeliumInterstitialAd) state.heliumAd;
                        ad.heliumInterstitialAdListener.didCache(event.adIdentifier.partnerPlacementName, event.error);
                    }
                    else if(state.identifier.adType == 1){
                        HeliumRewardedAd ad = (HeliumRewardedAd) state.heliumAd;
                        ad.heliumRewardedAdListener.didCache(event.adIdentifier.partnerPlacementName, event.error);
                    }
                } else {

                    //RANKING was successful and ready to load the ad
                    adStates.setStatus(event.adIdentifier, 2);
                    //Add bid to be loaded
                    adManager.pendingBids.put(state.bids.adIdentifier, state.bids);
                    // The bids must be in pendingBids before loading starts, because
                    // BidManager.onBidLoadedEvent uses that map to pick the fallback bid or to
                    // report success.
                    adManager.loadActiveBid(state.bids);
                }
            } else {
                Log.e(HeliumLog.TAG, "Helium Ad failed to load, internal Helium Error");
                HeliumAdError heliumError = new HeliumAdError("onRankedListReady event failed", 11);

                HeliumLog.logError("", SOURCE_TAG, "ranked_list_ready", "", "", heliumError);
            }

        }
    }
}
