package com.dorsatro.gameengine;

import android.content.Context;

public class DimenConverter
{
    /**
     * Rounds dp times the screen density to whole pixels.
     */
    public static int dpToPx(Context context, int dp)
    {
        // For example, 50 dp at density 1.5 gives 75 px, and 3 dp at 1.5 gives 4.5, which rounds
        // to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
