/*
 * Reacts to ad lifecycle callbacks by updating the ad model and queuing numbered AdTask jobs on
 * the manager's executor, each carrying the shared session and state. A load start is gated by the
 * limiter: an allowed load goes to the tracker and is then advanced only if passesChecks holds,
 * while a refused load queues the same task code as onFailure. A dismissal posts a tracker
 * message, queues its own task with the event type and logs an entry.
 */
package app.ads;

import model.AdEvent;
import model.AdEventListener;
import model.AdModel;
import tracking.LogEntry;
import tracking.Logger;

class AdEventHandler implements AdEventListener {

    private final AdManager manager;
    private final AdState state;

    AdEventHandler(final AdManager manager, final AdState state) {
        this.manager = manager;
        this.state = state;
    }

    private boolean isEligible(final AdModel ad) {
        return passesChecks(ad);
    }

    private boolean passesChecks(final AdModel ad) {
        // All three checks must hold: the limiter mode must be 0, and neither the ad type nor its
        // config mode may be 1.
        return manager.limiter.mode == 0 && ad.type != 1 && ad.config.mode != 1;
    }

    private void tryShow(final AdModel ad) {
        if (isEligible(ad)) {
            onAdvance(ad);
        }
    }

    @Override
    public void onAdvance(final AdModel ad) {
        // Set before the task is queued, so the flag is already true when the executor can first
        // run it; onAdvance itself checks nothing, and tryShow is the gated path.
        ad.advanced = true;

        manager.executor.execute(manager.new AdTask(5, state.session, state, null));
    }

    @Override
    public void onLoadStart(final AdModel ad) {
        // Set before the limiter check, so loadState becomes 1 whether the load goes on or is
        // refused.
        ad.loadState = 1;

        if (manager.limiter.allows(state.session)) {
            manager.tracker.h(ad);
            tryShow(ad);
        } else {
            // A refused load queues code 7, the same task onFailure queues.
            manager.executor.execute(manager.new AdTask(7, state.session, state, null));
        }
    }


    @Override
    public void onFailure(final AdModel ad) {
        manager.executor.execute(manager.new AdTask(7, state.session, state, null));
    }

    @Override
    public void onDismissed(final AdModel ad, final AdEvent.AdEventType eventType) {
        {
            // The message carries the ad and is handed off before the dismissal task is queued.
            com.chartboost_helium.sdk.d_2.a_2 msg = manager.tracker.new a_2(11);
            msg.u = ad;
            com.chartboost_helium.sdk.h_2.s(msg);
        }
        manager.executor.execute(manager.new AdTask(6, state.session, state, eventType));

        // The ad may be null here, so the network name and id fall back to empty strings; an entry
        // is logged on every dismissal.
        Logger.log(new LogEntry(
                "show_unexpected_dismiss_error",
                "",
                ad != null ? ad.network.networkName : "",
                ad != null ? ad.adId : ""
        ));
    }
}
