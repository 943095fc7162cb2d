/*
 * Helpers that start or stop an AnimationDrawable used as an ImageView's background, optionally
 * swapping in a default background resource first (start) or afterwards (stop). A null ImageView
 * makes either call do nothing.
 */
package com.elridex.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AnimationUtils {

    private final static String TAG = AnimationUtils.class.getSimpleName();

    /**
     * Stops only a running animation, after first showing frame 0, so it rests on its first frame;
     * defRes then replaces the background.
     */
    public static void stopAnimationDrawable(ImageView imageView, Integer defRes){
        if (imageView != null) {
            final Drawable drawable = imageView.getBackground();
            if (drawable != null) {
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable anim = ((AnimationDrawable) imageView.getBackground());
                    if (anim == null) {
                        return;
                    }
                    if (anim.isRunning()) {
                        // reset to the first frame before stopping
                        anim.selectDrawable(0);
                        anim.stop();
                    }
                }

                // Reached only when the view already had a non-null background, so a view with no
                // background never receives defRes.
                if (defRes != null) {
                    imageView.setBackgroundResource(defRes);
                }
            }
        }
    }

    public static void startAnimationDrawable(ImageView imageView, Integer defRes) {
        if (imageView != null) {
            if (defRes != null) {
                imageView.setBackgroundResource(defRes);
            }
            // Precondition: the background, after any defRes swap, must be an AnimationDrawable,
            // or this cast throws ClassCastException.
            final AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            if (anim != null) {
                // Start is queued on the view's message queue rather than called inline, so it
                // runs on a later UI-thread pass.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            }
        }
    }
}
