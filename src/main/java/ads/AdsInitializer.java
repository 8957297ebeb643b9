package ads;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Prepares what the ad views need before any is created.
 */
public class AdsInitializer
{
    /**
     * Call before any ad view is inflated, since SimpleDraweeView needs Fresco initialized first.
     */
    public static void init(Context context)
    {
        // The native ad views draw their images with SimpleDraweeView.
        Fresco.initialize(context);
    }
}
