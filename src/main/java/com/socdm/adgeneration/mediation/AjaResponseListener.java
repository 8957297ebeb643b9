/*
 * Takes the raw body of the ad request and reports one outcome to the mediation's listener: either
 * a native ad built by AJAMediation.createNativeAd, or a failure.
 */
package com.socdm.adgeneration.mediation;

import com.socdm.d.adgeneration.nativead.ADGNativeAd;
import com.socdm.d.adgeneration.utils.AsyncTaskListener;
import com.socdm.d.adgeneration.utils.LogUtils;

import org.json.JSONException;

class AjaResponseListener implements AsyncTaskListener {
	final AJAMediation mediation;

	AjaResponseListener(AJAMediation mediation) {
		this.mediation = mediation;
	}

	public void handleAdResponse(String result) {
		if (result != null && !result.equals("")) {
			try {
				ADGNativeAd nativeAd = AJAMediation.createNativeAd(mediation, result);

				if (nativeAd == null) {
					LogUtils.w("ad not found.");
					mediation.listener.onFailedToReceiveAd();
					return;
				} else {
					mediation.listener.onReceiveAd(nativeAd);
					// Impression trackers fire only after onReceiveAd, and only when the
					// mediation's callNativeAdTrackers flag is set.
					if (mediation.callNativeAdTrackers) {
						ADGNativeAd.callTrackers(nativeAd.getImptrackers(), false);
					}
					return;
				}
			} catch (JSONException e) {
				LogUtils.d(e.getMessage());
				e.printStackTrace();
			}
		} else {
			LogUtils.w("ad not found.");
		}

		// Reached for a null or empty body and after a JSONException, so malformed data also ends
		// as a failure.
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
