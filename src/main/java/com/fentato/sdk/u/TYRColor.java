/*
 * Converts dp to pixels rounded to nearest: 3 dp at density 1.5 gives 4.5 plus 0.5, which is 5.
 */
package com.fentato.sdk.u;

import android.content.Context;

public class TYRColor {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
