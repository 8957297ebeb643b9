/*
 * Parses native-ad JSON into NativeImageAsset, NativeVideoAsset and VendorAd, checking which
 * fields are required and which are optional. A missing required field throws JSONException. The
 * fixtures use org.json's lenient syntax, with unquoted keys and single-quoted strings.
 */
package jp.lorlevik.fluctsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeAdParsingTest {

    private static JSONObject imageAsset() throws JSONException {
        // In img, the entry with type 1 is read as the icon and the one with type 3 as the main
        // image.
        return new JSONObject("{title:'T', description:'D', buttonLabel:'Go',"
                + " img:[{type:1,url:'icon'},{type:3,url:'main'}], link:{url:'https://l'}}");
    }

    /**
     * The same impression object fills both lorlevikImp and vendorImp. Its pixel ratio is given as
     * a string, and its tracker list repeats "a" to show that duplicates are kept.
     */
    private static JSONObject vendorAd(int triggerType) throws JSONException {
        String imp = "{triggerType:" + triggerType + ", viewableDelayMillis:1000, viewablePixelRatio:'0.5',"
                + " imptrackers:['a','b','a']}";
        return new JSONObject("{vendorName:'v', type:'image', priority:1,"
                + " imp:{lorlevikImp:" + imp + ", vendorImp:" + imp + "}, pkv:{p:'P', k:'K', v:'V'}}");
    }

    private static VendorAd parseVendorAd(JSONObject json) throws JSONException {
        // parseAsset is overridden to return null, so no asset parsing is involved and only
        // VendorAd's own fields are checked.
        return new VendorAd(json) {
            @Override
            public NativeAsset parseAsset() {
                return null;
            }
        };
    }

    @Test
    public void imageAssetReadsRequiredAndOptionalFields() throws JSONException {
        NativeImageAsset asset = new NativeImageAsset(imageAsset());
        assertEquals("T", asset.getTitle());
        assertEquals("icon", asset.getIconUrl());
        assertEquals("main", asset.getMainImageUrl());
        assertEquals("https://l", asset.getLinkUrl());
        assertEquals("Go", asset.getButtonLabel());
        // A missing advertiser name gives null rather than an exception.
        assertNull(asset.getAdvertiserName());
    }

    @Test
    public void imageAssetFailsWithoutTitleMainImageOrLink() throws JSONException {
        for (String field : Arrays.asList("title", "link")) {
            JSONObject json = imageAsset();
            json.remove(field);
            assertThrows(field, JSONException.class, () -> new NativeImageAsset(json));
        }
        JSONObject noMain = imageAsset();
        // Removing index 1 drops the type 3 entry, leaving only the icon, and that is not enough.
        noMain.getJSONArray("img").remove(1);
        assertThrows(JSONException.class, () -> new NativeImageAsset(noMain));
    }

    @Test
    public void videoAssetReadsItsFieldsAndFailsWithoutVastTag() throws JSONException {
        JSONObject json = new JSONObject("{title:'T', vasttag:'<VAST/>', autoPlay:true,"
                + " inviewRatio:'0.5', outviewRatio:'0.25'}");
        NativeVideoAsset asset = new NativeVideoAsset(json);
        assertEquals("<VAST/>", asset.getVastTag());
        // The ratio strings are parsed to floats. 0.25 is exact in binary, so a zero tolerance
        // holds.
        assertEquals(0.25f, asset.getOutviewRatio(), 0f);
        json.remove("vasttag");
        assertThrows(JSONException.class, () -> new NativeVideoAsset(json));
    }

    @Test
    public void vendorAdParsesImpressionsAndTargetingKeys() throws JSONException {
        VendorAd ad = parseVendorAd(vendorAd(0));
        assertEquals("image", ad.getType());
        assertEquals("K", ad.getPkvKey());
        // Trackers keep their order and the repeated "a".
        assertEquals(Arrays.asList("a", "b", "a"), ad.getLorlevikImpression().getImpTrackers());
        assertEquals(1000, ad.getLorlevikImpression().getViewableDelayMillis());
        assertEquals(0.5f, ad.getLorlevikImpression().getViewablePixelRatio(), 0f);
    }

    @Test
    public void vendorAdRejectsUnsupportedTriggerAndMissingFields() throws JSONException {
        // Trigger type 1 is rejected, while 0 is accepted.
        assertThrows(JSONException.class, () -> parseVendorAd(vendorAd(1)));
        JSONObject noPkv = vendorAd(0);
        noPkv.getJSONObject("pkv").remove("v");
        assertThrows(JSONException.class, () -> parseVendorAd(noPkv));
    }
}
