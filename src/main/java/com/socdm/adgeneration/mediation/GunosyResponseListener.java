/*
 * Turns the raw ad response into a native ad through GunosyAdsMediation.createNativeAd, then
 * reports onReceiveAd or onFailedToReceiveAd to the mediation's listener.
 */
package com.socdm.adgeneration.mediation;

import com.socdm.d.adgeneration.nativead.ADGNativeAd;
import com.socdm.d.adgeneration.utils.AsyncTaskListener;
import com.socdm.d.adgeneration.utils.LogUtils;

import org.json.JSONException;

class GunosyResponseListener implements AsyncTaskListener {
	final GunosyAdsMediation mediation;

	GunosyResponseListener(GunosyAdsMediation mediation) {
		this.mediation = mediation;
	}

	public void handleAdResponse(String result) {
		if (result != null && !result.equals("")) {
			try {
				ADGNativeAd nativeAd = GunosyAdsMediation.createNativeAd(mediation, result);
				mediation.listener.onReceiveAd(nativeAd);
				if (mediation.callNativeAdTrackers) {
					// Impression trackers fire only when callNativeAdTrackers is set, and they
					// pass true as the second argument, where the AJA listener passes false.
					ADGNativeAd.callTrackers(nativeAd.getImptrackers(), true);
				}
				return;
			} catch (JSONException e) {
				LogUtils.d(e.getMessage());
				e.printStackTrace();
			}
		} else {
			LogUtils.d("result is null");
		}

		// Reached for a null or empty response and after a JSONException.
		mediation.listener.onFailedToReceiveAd();
	}

	@Override
	public void onError(Exception exception) {
		LogUtils.d(exception.getMessage());
		mediation.listener.onFailedToReceiveAd();
	}

	@Override
	public void onSuccess(Object result) {
		handleAdResponse((String)result);
	}
}
