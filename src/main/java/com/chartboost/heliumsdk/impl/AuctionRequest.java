/*
 * Builds the JSON body of the POST sent to the auction endpoint, describing the impression, app,
 * device, privacy rules, user and partner bidders for one ad placement. The constructor only
 * stores the ad's placement name and type, the load ID, the impression depth, the privacy settings
 * and the partner list. The body is filled later, when HttpService's request runnable calls
 * buildBody on an executor thread just before it writes the bytes. Slow-changing device values are
 * cached in RequestState static fields on first use and reused by every later request.
 */
package com.chartboost.heliumsdk.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To construct complex json object of {@link NetworkRequest}
 * by accumulating all required field params for the auction request.
 */
public class AuctionRequest extends NetworkRequest {
    /**
     * Assembled once at class load from scheme, host, API version and path parts.
     */
    public final static String AUCTION_URL = String.format("%s://%s/%s/%s", "https", "helium-rtb.chartboost.com", "v2", "auctions");
    /**
     * Ad domain level tag
     */
    public final String tagId;
    /**
     * Type of ad
     */
    public final int adType;
    /**
     * Privacy preferences: COPPA, GDPR, GDPR consent and CCPA
     */
    public final PrivacyPreferences privacy;
    /**
     * Set of registered partners
     */
    public final ArrayList<BasePartnerProxy> partners;
    /**
     * Load ID sent with this auction.
     */
    public final String loadId;
    /**
     * Impression depth
     */
    public final Integer impDepth;

    /**
     * Constructs AuctionRequest for the given parameters
     * @param ad Ad domain level tag
     * @param loadId Load ID sent with this auction
     * @param dispatcher Instance to pass the results of the request.
     * @param partners Set of registered partners
     * @param privacy Privacy preferences: COPPA, GDPR, GDPR consent and CCPA.
     */
    public AuctionRequest(
            final AdIdentifier ad,
            final String loadId,
            final Integer impDepth,
            Dispatcher dispatcher,
            ArrayList<BasePartnerProxy> partners,
            final PrivacyPreferences privacy) {
        // The method is fixed to POST, which is the only method HttpService writes a body for.
        super(dispatcher, AUCTION_URL, "POST");

        // The placement name becomes the OpenRTB tag ID sent as imp.tagid.
        this.tagId = ad.partnerPlacementName;
        this.adType = ad.adType;
        this.privacy = privacy;
        // The list is kept by reference, so partners added or changed before buildBody runs appear
        // in the request.
        this.partners = partners;
        this.loadId = loadId;
        this.impDepth = impDepth;
    }

    /**
     * Both getters read the current display metrics on every call, so a rotation between calls can
     * swap width and height.
     */
    public final Object getWidth() {
        return HeliumSdk.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public final Object getHeight() {
        return HeliumSdk.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Builds the request body for a bid by the Helium Auction Server.
     */
    @Override
    public void buildBody() {

        // imp object
        JSONArray imp = new JSONArray();
        // A single impression carries both a video and a banner description of the same
        // full-screen slot.
        JSONObject obj = new JSONObject();

        put(obj, "displaymanager", "Helium");
        put(obj, "displaymanagerver", HeliumSdk.getVersion());
        put(obj, "instl", 1);
        put(obj, "tagid", this.tagId);
        put(obj, "secure", 1);

        JSONObject video = new JSONObject();
        JSONArray mimes = new JSONArray();
        mimes.put("video/mp4");
        put(video, "mimes", mimes);
        put(video, "w", getWidth());
        put(video, "h", getHeight());
        put(video, "placement", 5);
        put(video, "pos", 7);
        // companion types
        JSONArray companiontypes = new JSONArray();
        companiontypes.put(1);
        companiontypes.put(2);
        put(video, "companiontype", companiontypes);

        // video impression ext object
        JSONObject extVideo = new JSONObject();
        String placementType;
        // Ad type 0 is sent as interstitial and 1 as rewarded; any other value becomes unknown.
        switch (this.adType) {
            case 0:
                placementType = "interstitial";
                break;
            case 1:
                placementType = "rewarded";
                break;
            default:
                placementType = "unknown";
                break;
        }
        put(extVideo, "placementtype", placementType);
        put(video, "ext", extVideo);
        put(obj, "video", video);

        // banner object
        JSONObject banner = new JSONObject();
        put(banner, "w", getWidth());
        put(banner, "h", getHeight());
        put(banner, "pos", 7);
        put(banner, "topframe", 1);
        // The banner reuses the video ext object, so both carry the same placement type.
        put(banner, "ext", extVideo);
        put(obj, "banner", banner);

        imp.put(obj);

        // app object
        JSONObject app = new JSONObject();
        put(app, "id", HeliumSdk.getAppId());
        // The package name is looked up once and cached in RequestState for all later requests.
        if (RequestState.bundle == null) {
            RequestState.bundle = HeliumSdk.getContext().getPackageName();
        }
        put(app, "bundle", RequestState.bundle);

        // device object
        JSONObject device = new JSONObject();
        // user-agent from the main user-agent array
        String agent = "";
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The runnable is posted while its monitor is held, so main-thread code that synchronizes
        // on it can only enter once wait releases the lock; wait then returns when notified or
        // after 2000 ms.
        synchronized (RequestState.uaRunnable) {
            mainHandler.post(RequestState.uaRunnable);
            try {
                RequestState.uaRunnable.wait(2000);
                // After a timeout the slot is still read and holds whatever it held before; an
                // interrupt leaves agent as the empty string.
                agent = (RequestState.userAgents[0]);
            } catch (InterruptedException ignored) {
            }
        }

        put(device, "ua", agent);

        // set lmt and get user AdID
        if (RequestState.lmt == null && HeliumSdk.getContext() != null) {
            // The lookup runs only while the cached value is null, so if it throws or returns no
            // info, lmt stays null and the next request tries again.
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(HeliumSdk.getContext().getApplicationContext());
                if (adInfo != null) {
                    RequestState.lmt = adInfo.isLimitAdTrackingEnabled() ? 1 : 0;
                }
            } catch (IOException | GooglePlayServicesRepairableException |
                    GooglePlayServicesNotAvailableException e) {
                final String errorMsg = "Exception raised while retrieving adInfo: " + e.getMessage();
                Log.e(HeliumLog.tag, errorMsg);
            }
        }
        // lmt may still be null here when the advertising info could not be read.
        put(device, "lmt", RequestState.lmt);

        if (RequestState.deviceType == null) {
            DisplayMetrics dm = HeliumSdk.getContext().getResources().getDisplayMetrics();
            // Pixels divided by dpi give inches; for example 1080 x 2340 at 400 dpi gives 2.7 x
            // 5.85 in, a diagonal of about 6.44 in, so the device is typed as a phone.
            float widthInches = dm.widthPixels / dm.xdpi;
            float heightInches = dm.heightPixels / dm.ydpi;
            double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
            if (diagonalInches >= 6.5) {
                RequestState.deviceType = 5; // 5: tablet
            } else {
                RequestState.deviceType = 4; // 4: phone
            }
        }
        put(device, "devicetype", RequestState.deviceType);
        put(device, "make", Build.MANUFACTURER);
        put(device, "model", Build.MODEL);
        // operating system as an enumerated value
        put(device, "os", "Android");
        put(device, "osv", Build.VERSION.RELEASE);
        put(device, "h", getHeight());
        put(device, "w", getWidth());

        // Stores the screen's densityDpi value, cached on first use like the other device fields.
        if (RequestState.pxRatio == null) {
            RequestState.pxRatio = HeliumSdk.getContext().getResources().getDisplayMetrics().densityDpi;
        }
        put(device, "pxratio", RequestState.pxRatio);
        if (RequestState.language == null) {
            RequestState.language = Locale.getDefault().getLanguage();
        }
        put(device, "language", RequestState.language);
        // The carrier stays null and is retried on the next request when no TelephonyManager is
        // available.
        if (RequestState.carrier == null) {
            TelephonyManager telephonyManager = ((TelephonyManager) HeliumSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                RequestState.carrier = telephonyManager.getNetworkOperatorName();
            }
        }
        put(device, "carrier", RequestState.carrier);
        // get connection type
        int connectionType = 0; // unknown
        ConnectivityManager cm =
                (ConnectivityManager) HeliumSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        // Wi-Fi is reported only for a connected active network; everything else falls through to
        // the cellular checks.
        if (activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            connectionType = 2;  //WIFI
        } else {
            int networkType = 0;
            // Without READ_PHONE_STATE, networkType stays 0, which lands in the default branch and
            // is sent as 3.
            if (ContextCompat.checkSelfPermission(HeliumSdk.getContext(), Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager) HeliumSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE));
                // getDataNetworkType needs API level 24 (N), so older devices use getNetworkType.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    networkType = telephonyManager != null ? telephonyManager.getDataNetworkType() : 0;
                } else {
                    networkType = telephonyManager != null ? telephonyManager.getNetworkType() : 0;
                }
            }
            // Cellular types map to 6 for LTE, 4 for 2G and 5 for 3G; for example HSPA+ gives 5,
            // while any type not listed, newer ones included, gives 3.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    connectionType = 6; // 4G
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    connectionType = 4;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    connectionType = 5;
                    break;
                default:
                    connectionType = 3;
            }
        }
        put(device, "connectiontype", connectionType);
        put(device, "ifa", getAdvertisingId());

        // regs object
        JSONObject regs = new JSONObject();
        JSONObject extRegs = new JSONObject();

        // Coppa
        int coppa = this.privacy.prefs.getInt("helium_coppa", 0);
        // The stored value 0 is sent as coppa 0 and 1 as coppa 1.
        Boolean coppaChild = ((coppa == 0) ? false : (coppa == 1) ? true : null);
        put(regs, "coppa", coppaChild ? 1 : 0);

        // Gdpr & Ccpa
        Integer gdprStatus = privacy.getGdprStatus();
        // An unset GDPR status (-1) is sent as 0, and this changed value also decides below
        // whether user consent is added.
        if (gdprStatus == -1) {
            gdprStatus = 0;
        }
        put(extRegs, "gdpr", gdprStatus);

        // US Privacy String
        if (privacy.getCcpaConsent() != null) {
            // When no CCPA consent is set, the us_privacy key is left out entirely.
            if (privacy.getCcpaConsent()) {
                // not opted out of sale
                put(extRegs, "us_privacy", "1NN-");
            } else {
                // opted out of sale
                put(extRegs, "us_privacy", "1NY-");
            }
        }
        put(regs, "ext", extRegs);

        // user object
        JSONObject user = new JSONObject();
        // extensions object
        JSONObject extUser = new JSONObject();

        // GDPR consent is sent only when GDPR applies; a stored 1 becomes "1" and 0 becomes "0".
        if (gdprStatus == 1) {
            int gdprUserConsent = this.privacy.prefs.getInt("helium_user_consent",0);
            Boolean gdprConsent = ((gdprUserConsent == 0) ? false : (gdprUserConsent == 1) ? true : null);
            put(extUser, "consent", gdprConsent ? "1" : "0");
        }
        // Impression depth
        put(extUser, "impdepth", impDepth);
        // Session duration
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        // Whole seconds elapsed since RequestState.sessionStart, narrowed to int.
        put(extUser, "sessionduration", (int)(currentTimeInSeconds - RequestState.sessionStart));
        put(user, "ext", extUser);

        // add User obj
        put(body, "user", user);
        // The parts are attached to the inherited body object only after each is fully built.
        put(body, "test", HeliumSdk.getTestMode());
        put(body, "imp", imp);
        put(body, "app", app);
        put(body, "device", device);
        put(body, "regs", regs);
        // load_id is left out when no load ID was given.
        if(loadId!=null) put(body, "load_id", loadId);

        JSONObject ext = new JSONObject();

        JSONObject bidders = new JSONObject();          // bidders object
        JSONObject inactive = new JSONObject();         // disabled bidders "str:obj"

        // Ready partners go under bidders and the rest under inactive_bidders, each keyed by
        // partner name and carrying its extras and SDK version.
        for (BasePartnerProxy proxy : partners) {
            PartnerInfo partnerInfo = proxy.partnerInfo;
            if (proxy.isReady()) {
                // bidder object
                JSONObject bidder = new JSONObject();
                for (String e : partnerInfo.extras.keySet()) {
                    put(bidder, e, partnerInfo.extras.get(e));
                }

                put(bidder, "version", partnerInfo.version);
                put(bidders, partnerInfo.partnerName, bidder);
            } else {
                // Inactive bidders
                JSONObject offline = new JSONObject();
                for (String e : partnerInfo.extras.keySet()) {
                    put(offline, e, partnerInfo.extras.get(e));
                }
                put(offline, "version", partnerInfo.version);
                put(offline, "status", proxy.initializationStatus());

                // For initialization state 3 with a message, the message overwrites the status
                // written just above.
                if (proxy.initializationState == 3 && proxy.initializationMessage != null) {
                    put(offline, "status", proxy.initializationMessage);
                }
                // Two partners with the same name share one key, so the later one replaces the
                // earlier.
                put(inactive, partnerInfo.partnerName, offline);
            }
        }

        put(ext, "bidders", bidders);
        put(ext, "inactive_bidders", inactive );

        put(body, "ext", ext);
    }
}
