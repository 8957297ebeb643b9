package com.dorsatro.gameengine;

/**
 * The engine's side of the ad layer: whether it wants the interstitial and video callbacks, the
 * advertising id it reports, and the app session lock that is held while an ad is on screen. The
 * static onAds* callbacks hand each event to the engine.
 */
public class CommonFunction
{
    /**
     * The game engine, which takes the ad events.
     */
    public interface Engine
    {
        void onAdsEvent(String event);
    }

    /**
     * Made lazily under the class lock. The tests clear it by reflection under this exact field
     * name, so renaming it breaks their reset.
     */
    private static CommonFunction instance = null;
    /**
     * Null until setEngine is called; events raised before then are dropped, not queued.
     */
    private static Engine engine = null;

    private boolean interstitialCallback = false;
    private boolean videoCallback = false;
    private boolean appSessionLock = false;
    private String adid = "";

    public static synchronized CommonFunction getInstance()
    {
        if (instance == null)
        {
            instance = new CommonFunction();
        }
        return instance;
    }

    public static void setEngine(Engine e)
    {
        engine = e;
    }

    public boolean getInterstitialCallback()
    {
        return interstitialCallback;
    }

    public void setInterstitialCallback(boolean enabled)
    {
        interstitialCallback = enabled;
    }

    public boolean getVideoCallback()
    {
        return videoCallback;
    }

    public void setVideoCallback(boolean enabled)
    {
        videoCallback = enabled;
    }

    public String getADID()
    {
        return adid;
    }

    public void setADID(String id)
    {
        adid = id;
    }

    public boolean getAppSessionLock()
    {
        return appSessionLock;
    }

    public void setAppSessionLock(boolean locked)
    {
        appSessionLock = locked;
    }

    /**
     * With no engine the event is lost. Nothing is retried once an engine is set later.
     */
    private static void toEngine(String event)
    {
        if (engine != null)
        {
            engine.onAdsEvent(event);
        }
    }

    /**
     * Each event string is the method's own name, and the tests compare against these exact
     * strings.
     */
    public static void onAdsInterstitialReady() { toEngine("onAdsInterstitialReady"); }
    public static void onAdsInterstitialStarted() { toEngine("onAdsInterstitialStarted"); }
    public static void onAdsInterstitialReward() { toEngine("onAdsInterstitialReward"); }
    public static void onAdsInterstitialClosed() { toEngine("onAdsInterstitialClosed"); }
    public static void onAdsInterstitialFailed() { toEngine("onAdsInterstitialFailed"); }
    public static void onAdsVideoReady() { toEngine("onAdsVideoReady"); }
    public static void onAdsVideoStarted() { toEngine("onAdsVideoStarted"); }
    public static void onAdsVideoReward() { toEngine("onAdsVideoReward"); }
    public static void onAdsVideoClosed() { toEngine("onAdsVideoClosed"); }
    public static void onAdsVideoFailed() { toEngine("onAdsVideoFailed"); }
}
