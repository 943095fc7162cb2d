// Stand-in for the doorbell P2P SDK's video view (com.p2p.core.P2PView): a plain View in the doorbell
// screen's layout. type and scale are the video type and scale the doorbell accepted the call with;
// the view keeps whether the stream is shown and whether it is laid out full screen.
package com.p2p.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class P2PView extends View {
    public static int type;
    public static int scale;

    private boolean mShowing;
    private boolean mFullScreen;

    public P2PView(Context context) {
        super(context);
    }

    public P2PView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The call is ready: the view starts showing the stream. */
    public void sendStartBrod() {
        mShowing = true;
        MediaPlayer.setEglView(this);
        invalidate();
    }

    public void fullScreen() {
        mFullScreen = true;
        requestLayout();
    }

    public void halfScreen() {
        mFullScreen = false;
        requestLayout();
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }
}
