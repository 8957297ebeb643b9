package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Stand-in for Fresco's SimpleDraweeView (not the real library): like it, it needs
 * Fresco.initialize first; an image URI shows as a solid orange placeholder and is never fetched.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!Fresco.hasBeenInitialized()) {
            throw new NullPointerException("SimpleDraweeView was not initialized!");
        }
    }

    /**
     * The controller is dropped here, while Fresco's view attaches it.
     */
    public void setController(Object controller) {
    }

    public void setImageURI(String uri) {
        setImageDrawable(uri == null ? null : new ColorDrawable(Color.rgb(0xEF, 0x6C, 0x00)));
        setContentDescription(uri);
    }
}
