/*
 * Handles the end of a video cache download for one VastAd and moves the ADGPlayerAdManager either
 * to ready or to CACHE_SERVICE_ERROR.
 */
package com.socdm.adgeneration.video;

import com.socdm.d.adgeneration.utils.LogUtils;
import com.socdm.d.adgeneration.video.cache.CachingDownloadTask;
import com.socdm.d.adgeneration.video.vast.VastAd;

class CacheCompletionListener implements CachingDownloadTask.CachingDownloadTaskListener {
	final ADGPlayerAdManager manager;
	final VastAd vastAd;

	CacheCompletionListener(ADGPlayerAdManager manager, final VastAd vastAd) {
		this.manager = manager;
		this.vastAd = vastAd;
	}

	@Override
	public void onComplete(boolean result) {
		// A null currentAd means the manager was reset while the download ran, so the result is
		// dropped and no callback is made.
		if (this.manager.currentAd == null) {
			LogUtils.e("Already reset.");
			return;
		}

		if (!result) {
			LogUtils.e("CachingDownloadTask error.");
			this.manager.onFailedToPlayAd(ADGPlayerError.CACHE_SERVICE_ERROR);
			return;
		}

		// A download can succeed and still fail here if the best media file's disk URL cannot be
		// set; this case is reported as the same error.
		if (!ADGPlayerAdManager.updateBestMediaFileDiskUrl(this.manager, this.vastAd)) {
			LogUtils.e("updateBestMediaFileDiskUrl error.");
			this.manager.onFailedToPlayAd(ADGPlayerError.CACHE_SERVICE_ERROR);
			return;
		}

		this.manager.onReadyToPlayAd();
	}
}
