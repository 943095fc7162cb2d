// Stand-in for the doorbell P2P SDK's monitor screen base (com.p2p.core.BaseMonitorActivity), which
// DoorBellPlayActivity extends: it holds the P2PView (pView), hooks the view and the SDK's media side
// together (initP2PView), mutes / unmutes the local microphone (setMute), takes screenshots
// (captureScreen) and reports to the subclass through the abstract callbacks.
package com.p2p.core;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseMonitorActivity extends AppCompatActivity {
    protected P2PView pView;
    protected boolean isFullScreen = false;
    protected boolean isHalfScreen = true;

    public void initP2PView(int type, int scale) {
        P2PView.type = type;
        P2PView.scale = scale;
        MediaPlayer.setEglView(pView);
        MediaPlayer.getInstance().setCaptureListener(new MediaPlayer.CaptureListener() {
            @Override
            public void onCaptureResult(boolean success, int prePoint) {
                onCaptureScreenResult(success, prePoint);
            }
        });
        MediaPlayer.getInstance().setVideoPTSListener(new MediaPlayer.VideoPTSListener() {
            @Override
            public void onVideoPTS(long timeStamp) {
                BaseMonitorActivity.this.onVideoPTS(timeStamp);
            }
        });
    }

    /** Mutes (true) or unmutes the local microphone during the call. */
    public void setMute(boolean mute) {
        MediaPlayer.getInstance().setMute(mute);
    }

    public void captureScreen(int prePoint) {
        MediaPlayer.getInstance().captureScreen(prePoint);
    }

    public void setHalfScreen(boolean halfScreen) {
        isHalfScreen = halfScreen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onGoFront();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onExit();
    }

    protected abstract void onCaptureScreenResult(boolean isSuccess, int prePoint);

    protected abstract void onVideoPTS(long timeStamp);

    protected abstract void onP2PViewSingleTap();

    protected abstract void onP2PViewFilling();

    public abstract int getActivityInfo_2();

    protected abstract void onGoBack();

    protected abstract void onGoFront();

    protected abstract void onExit();
}
