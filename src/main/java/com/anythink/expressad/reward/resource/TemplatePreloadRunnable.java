/*
 * Holds every argument for a reward template preload so the work can run later as a Runnable; run
 * reads the template URL from the campaign and hands it, the cached template for that URL and the
 * manager's loader to the static preload routine.
 */
package com.anythink.expressad.reward.resource;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;
import com.anythink.expressad.foundation.entity.Campaign;
import com.anythink.expressad.foundation.tools.AdLogger;
import com.anythink.expressad.videocommon.manager.CampaignManager;
import com.anythink.expressad.videocommon.listener.ResourceCallback;

import java.util.List;

// Starts preloading the reward play template into the given web view.
final class TemplatePreloadRunnable implements Runnable {
    /**
     * Only its loader field is read, and only when run executes.
     */
    final RewardCampaignsResourceManager resourceManager;
    final boolean flag;
    final WindVaneWebView webView;
    final Campaign campaign;
    final List campaigns;
    final String unitId;
    final ResourceCallback callback;
    final String requestId;

    TemplatePreloadRunnable(RewardCampaignsResourceManager manager, boolean flag, WindVaneWebView view, Campaign campaign, List list, String id, ResourceCallback resourceCallback, String reqId) {
        resourceManager = manager;
        this.flag = flag;
        webView = view;
        this.campaign = campaign;
        campaigns = list;
        unitId = id;
        callback = resourceCallback;
        requestId = reqId;
    }

    @Override
    public final void run() {
        AdLogger.log("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
        // The template URL serves both as the preload target and as the cache key; campaign and
        // its reward template must be non-null here.
        RewardCampaignsResourceManager.preloadTemplate(flag, webView, campaign.getRewardTemplate().getUrl(), campaign, campaigns, CampaignManager.getInstance().getTemplateCache(campaign.getRewardTemplate().getUrl()), unitId, callback, requestId, resourceManager.loader);
    }
}
