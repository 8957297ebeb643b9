package com.dorsatro.herodefender2;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

/**
 * The game's Application. It knows the game activity that is current and the layout over the game
 * view where ad views go.
 */
public class SmartApplication extends Application
{
    private static SmartApplication instance = null;

    private Activity activity;
    private FrameLayout adsLayout;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Android creates the Application before any activity, so getInstance is set by the time
        // an activity's onCreate runs.
        instance = this;
    }

    public static SmartApplication getInstance()
    {
        return instance;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public FrameLayout getAdsLayout()
    {
        return adsLayout;
    }

    /**
     * Called by the game activity when it starts.
     */
    public void setActivity(Activity activity, FrameLayout adsLayout)
    {
        // Each new game activity replaces both values; the previous activity and layout are not
        // kept.
        this.activity = activity;
        this.adsLayout = adsLayout;
    }
}
