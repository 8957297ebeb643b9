/*
 * Process-wide singleton that owns the single Unity Ads listener and fans its callbacks out to
 * adapter listeners by placement id. Adapters register through `addListener`. Entries are removed
 * after a finish, a routed SDK error, a load that is not ready, or a failed show. On first use,
 * `load` initializes the SDK and returns, so readiness arrives later through `onUnityAdsReady`.
 * After that, `load` checks readiness at once. `show` records `mCurrentPlacementId`, which
 * `onUnityAdsError` uses to pick a listener, because SDK errors carry no placement id.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.Lorlevik;

class LorlevikRewardedVideoUnityAdsManager {

    /**
     * Eagerly created; every adapter shares this one instance and its listener map.
     */
    private static final LorlevikRewardedVideoUnityAdsManager sInstance = new LorlevikRewardedVideoUnityAdsManager();
    /**
     * Passed to `UnityAds.initialize`, so it receives all SDK callbacks for every placement.
     */
    private final UnityAdsListener mUnityAdsListener = new UnityAdsListener();
    /**
     * Set only by a successful `show`; null until then, so errors before any show look up a null
     * key and are dropped.
     */
    private String mCurrentPlacementId;

    static LorlevikRewardedVideoUnityAdsManager getInstance() {
        return sInstance;
    }

    public interface UnityAdsManagerListener {
        void onUnityAdsReady(String placementId);
        void onUnityAdsStart(String placementId);
        void onUnityAdsClick(String placementId);
        void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
        void onUnityAdsError(LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend error, String message);
    }

    private LorlevikRewardedVideoUnityAdsManager () {}
    /**
     * One adapter listener per placement id; `put` replaces any earlier entry for the same id.
     */
    private final Map<String, LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend> mLorlevikUnityAdsListeners = new HashMap<>();

    /**
     * Static nested class, so it reaches the manager's state through `getInstance()`.
     */
    static class UnityAdsListener implements IUnityAdsExtendedListener {
        //IUnityAdsListener overrides
        @Override
        public void onUnityAdsReady(String placementId) {
            LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners
                    .get(placementId);
            if (lorlevikUnityAdsListener != null) {
                lorlevikUnityAdsListener.onUnityAdsReady(placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners
                    .get(placementId);
            if (lorlevikUnityAdsListener != null) {
                lorlevikUnityAdsListener.onUnityAdsStart(placementId);
            }
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners
                    .get(placementId);
            if (lorlevikUnityAdsListener != null) {
                lorlevikUnityAdsListener.onUnityAdsClick(placementId);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners
                    .get(placementId);
            if (lorlevikUnityAdsListener != null) {
                lorlevikUnityAdsListener.onUnityAdsFinish(placementId, result);
                // After a finish the entry is gone, so later callbacks for this placement are
                // dropped until an adapter registers again.
                LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners.remove(placementId);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Example: after `show("p1")`, any SDK error is delivered to the listener for "p1",
            // even if it concerns something else.
            final String placementId = LorlevikRewardedVideoUnityAdsManager.getInstance().mCurrentPlacementId;
            final Map<String, LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend> allListener =  LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners;
            // Conversion happens before the lookup, so an SDK error name missing from
            // `UnityAdsErrorExtend` throws here even when no listener exists.
            LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend extendError = LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend.valueOf(error.toString());

            // error without placementId
            LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = allListener.get(placementId);
            // No placement was shown, or its listener was already removed, so the error is
            // dropped.
            if (lorlevikUnityAdsListener == null) {
                return;
            } else {
                lorlevikUnityAdsListener.onUnityAdsError(extendError, message);
                // Removal makes this error the last event that listener gets.
                allListener.remove(placementId);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = LorlevikRewardedVideoUnityAdsManager.getInstance().mLorlevikUnityAdsListeners
                    .get(placementId);
            if (lorlevikUnityAdsListener != null) {
                // NO_FILLのみUnity Adsではエラー判定していないのでここで判別
                if (newState == UnityAds.PlacementState.NO_FILL) {
                    lorlevikUnityAdsListener.onUnityAdsError(LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend.NO_FILL, "no fill");
                }
            }
        }

    }

    void addListener(String placementId, LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend listenerExtend) {
        // A null placement id is accepted as a key.
        mLorlevikUnityAdsListeners.put(placementId, listenerExtend);
    }

    String getSdkVersion() {
        // Read from the SDK on each call rather than cached.
        return UnityAds.getVersion();
    }

    void load(String gameId, String placementId, Boolean isTestMode, Boolean isDebug, Activity activity) {

        // A null or empty game id notifies every registered listener, not just this placement's.
        // Entries stay in the map.
        if (gameId == null || gameId.isEmpty()) {
            for (Map.Entry<String, LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend> entry : mLorlevikUnityAdsListeners.entrySet()) {
                entry.getValue().onUnityAdsError(LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend.INVALID_ARGUMENT, "game id is invalid");
            }
            return;
        }

        // Debug mode and mediation metadata are set before `initialize`. The method returns
        // without notifying anyone, and the result arrives later through `mUnityAdsListener`.
        if (!UnityAds.isInitialized()) {
            UnityAds.setDebugMode(isDebug);

            MediationMetaData mediationMetaData = new MediationMetaData(activity);
            mediationMetaData.setName("lorlevik");
            mediationMetaData.setVersion(Lorlevik.getVersion());
            mediationMetaData.commit();

            UnityAds.initialize(activity, gameId, mUnityAdsListener, isTestMode);
            return;
        }

        // Once initialized, an unregistered placement (for example one removed after a finish)
        // makes `load` do nothing.
        LorlevikRewardedVideoUnityAds.UnityAdsListenerExtend lorlevikUnityAdsListener = mLorlevikUnityAdsListeners.get(placementId);
        if (lorlevikUnityAdsListener == null) {
            return;
        }

        // A ready placement gets its ready callback at once. Otherwise `NOT_LOADED` is sent and
        // the entry removed, so a later ready event is not forwarded.
        if (UnityAds.isReady(placementId)) {
            lorlevikUnityAdsListener.onUnityAdsReady(placementId);
        } else {
            lorlevikUnityAdsListener.onUnityAdsError(LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend.NOT_LOADED, "load failed");
            mLorlevikUnityAdsListeners.remove(placementId);
        }
    }

    void show(String placementId, Activity activity) {
        if (UnityAds.isReady(placementId)) {
            // Recorded before `UnityAds.show` so errors raised during playback can be routed to
            // this placement.
            mCurrentPlacementId = placementId;
            UnityAds.show(activity, placementId);
        } else {
            // The `SHOW_ERROR` goes to the adapter's `onFailedToPlay`, and the entry is removed.
            if (mLorlevikUnityAdsListeners.get(placementId) != null) {
                mLorlevikUnityAdsListeners.get(placementId).onUnityAdsError(LorlevikRewardedVideoUnityAds.UnityAdsErrorExtend.SHOW_ERROR, "not ready");
                mLorlevikUnityAdsListeners.remove(placementId);
            }
        }
    }
}
