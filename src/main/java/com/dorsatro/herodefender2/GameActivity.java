package com.dorsatro.herodefender2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The game's activity: the engine draws the game in its content, and the ads layout lies over it.
 */
public class GameActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        FrameLayout adsLayout = new FrameLayout(this);
        // The ads layout fills the whole content frame, so ad views can be placed anywhere over
        // the game.
        content.addView(adsLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);
        // The ad views are then added to this layout, so it must be attached before the
        // application hands it out.
        SmartApplication.getInstance().setActivity(this, adsLayout);
    }
}
