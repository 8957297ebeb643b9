package net.nend.android.internal.networks.video

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.nend.android.NendAdFullBoard
import net.nend.android.NendAdFullBoardLoader
import net.nend.android.internal.ads.video.InterstitialVideoAd
import net.nend.android.internal.errors.NendAdError
import net.nend.android.internal.networks.common.ResponseParser
import net.nend.android.internal.utilities.EventLogger
import net.nend.android.internal.utilities.NendLog
import net.nend.android.internal.utilities.video.AdLoadCallbacks.VideoAdCallback
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import org.json.JSONObject

internal class InterstitialAdLoader(private val context: Context) : BaseAdLoader(context) {

    /**
     * Load video ad with fallback to a full board ad.
     *
     * @param spotId         spot id of the video ad.
     * @param apiKey         API key of the video ad.
     * @param mediaId        media id of the video ad.
     * @param mediaKey       media key of the video ad.
     * @param fallbackSpotId spot id of the fallback full board ad. Optional
     * @param fallbackApiKey API key of the fallback full board ad. Optional
     * @param listener       listener set on the fallback full board ad.
     * @param callback       callback for the loading result.
     * @see net.nend.android.NendAdFullBoardLoader
     */
    fun cacheVideoAd(
        spotId: Int, apiKey: String, mediaId: String?, mediaKey: String?,
        fallbackSpotId: Int, fallbackApiKey: String?,
        listener: NendAdFullBoard.FullBoardAdListener?,
        callback: VideoAdCallback<InterstitialVideoAd>
    ) {
        track(GlobalScope.launch {
            // Network fetch and parsing run on the IO dispatcher, and runCatching turns any thrown
            // error into a failed Result instead of cancelling the launched job.
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    fetchVideoAd(spotId, apiKey, mediaId, mediaKey, responseParser)
                }
            }
            if (result.isSuccess) {
                deliverResult(result, callback)
            }
            // Runs only on failure, so a successful result is never delivered twice.
            if (result.exceptionOrNull() != null) {
                // Fallback needs both a positive spot id and a non-empty API key; otherwise the
                // original video error is passed on unchanged.
                if (fallbackSpotId > 0 && !TextUtils.isEmpty(fallbackApiKey)) {
                    NendLog.log("Failed to load Interstitial Ad. Fallback full board ad.")
                    handleFallback(fallbackSpotId, fallbackApiKey, listener, callback)
                } else {
                    NendLog.log("You can use fallback option at Interstitial Ad. Let's check the wiki.")
                    deliverResult(result, callback)
                }
            }
        })
    }

    private suspend fun handleFallback(
        spotId: Int, apiKey: String?, listener: NendAdFullBoard.FullBoardAdListener?,
        callback: VideoAdCallback<InterstitialVideoAd>
    ) {
        // The non-null assertions rely on the guard in cacheVideoAd for apiKey; a null listener
        // throws here and is caught by runCatching, so it is delivered as a failure.
        val result = runCatching { loadFullBoardAd(context, spotId, apiKey!!, listener!!) }
        deliverResult(result, callback)
    }

    private val responseParser: ResponseParser<InterstitialVideoAd> = VideoAdJsonParser()

    private class VideoAdJsonParser : ResponseParser<InterstitialVideoAd>() {
        override fun parse(json: JSONObject): InterstitialVideoAd {
            // Each parsed response is logged before the ad object is built from it.
            EventLogger.log("JsonResponseEvent", json)
            return InterstitialVideoAd.create(json)
        }
    }

    /**
     * Bridges the callback-based full board loader into a suspend call; the coroutine stays
     * suspended until one of the two callbacks runs.
     */
    @VisibleForTesting
    suspend fun loadFullBoardAd(
        context: Context, spotId: Int, apiKey: String, listener: NendAdFullBoard.FullBoardAdListener
    ): InterstitialVideoAd = suspendCoroutine { continuation ->
        NendAdFullBoardLoader(context, spotId, apiKey)
            .loadAd(object : NendAdFullBoardLoader.Callback {
                override fun onSuccess(ad: NendAdFullBoard) {
                    // The listener is attached before resuming, so it is already in place when the
                    // caller receives the ad.
                    ad.setAdListener(listener)
                    continuation.resume(InterstitialVideoAd.create(ad))
                }

                // Every full board failure is reported as FAILED_AD_FALLBACK, not as the loader's
                // own error.
                override fun onFailure(error: NendAdFullBoardLoader.FullBoardAdError) {
                    continuation.resumeWithException(NendAdError(NendVideoAdClientError.FAILED_AD_FALLBACK))
                }
            })
    }
}
