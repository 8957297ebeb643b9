package com.chartboost.heliumsdk.impl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedules a timeout for a preload batch; when it fires the batch is timed out
 */

public class BidTimeoutRunnable implements Runnable {

    //Objects that need to be tracked for timeouts
    public final PlacementManager.PreloadBatch timeoutState;
    public final PlacementManager placementManager;

    public BidTimeoutRunnable(final PlacementManager placementManager, final PlacementManager.PreloadBatch timeoutState) {
        this.placementManager = placementManager;
        this.timeoutState = timeoutState;
    }

    @Override
    public void run() {
        //only active batches get a timer
        if (timeoutState.active) {
            try {
                timeoutState.timeoutTimer = new Timer();
                // The timeout from the config is in seconds; for example, 5 gives a 5000 ms delay.
                timeoutState.timeoutTimer.schedule(new TimerTask() {public void run() {PlacementManager.timeOutBatch(placementManager, timeoutState);}}, RemoteConfig.nonProgBatchTimeout * 1000);
            } catch (Exception e) {
                //Timer can fail, if it does, just assume batch is dead due to this failure
                PlacementManager.timeOutBatch(placementManager, timeoutState);
            }
        }
    }
}
