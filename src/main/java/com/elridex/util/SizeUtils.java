/*
 * Converts using the display density, adding 0.5 before truncating. For example, 10 dp at density
 * 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.elridex.util;

import android.content.Context;

/**
 * dp 与 px 换算（四舍五入）
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
