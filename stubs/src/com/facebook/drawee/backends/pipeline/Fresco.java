package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point (not the real library, which ships only as Android AARs with
 * native code): it marks the image pipeline as set up.
 */
public class Fresco {
    private static boolean initialized;

    /**
     * Only sets a flag here, while Fresco builds its image pipeline.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
