/*
 * Shows short toasts through one shared static Toast, cancelling the previous one so a new message
 * appears at once.
 */
package com.elridex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司：复用同一个 Toast，新的内容立即替换旧的内容。
 */
public class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showToast(Context context, String content) {
        if (context == null) return;
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static field from holding an activity.
        sToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
