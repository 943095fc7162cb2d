// Stand-in for the doorbell P2P SDK's media side (com.p2p.core.MediaPlayer): the view frames are drawn
// into (setEglView), the local microphone's mute state, and screenshots of the call now playing, written
// to the file P2PHandler.setScreenShotpath named and reported to the capture listener. There is no real
// video here: a screenshot is a blank frame of the call's video size.
package com.p2p.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaPlayer {

    public interface CaptureListener {
        void onCaptureResult(boolean success, int prePoint);
    }

    public interface VideoPTSListener {
        void onVideoPTS(long timeStamp);
    }

    private static final MediaPlayer INSTANCE = new MediaPlayer();
    private static Object sEglView;

    private CaptureListener mCaptureListener;
    private VideoPTSListener mVideoPTSListener;
    private boolean mMute = true;

    public static MediaPlayer getInstance() {
        return INSTANCE;
    }

    /** The view frames are drawn into; another object detaches the previous view. */
    public static void setEglView(Object view) {
        sEglView = view;
    }

    public void setCaptureListener(CaptureListener listener) {
        mCaptureListener = listener;
    }

    public void setVideoPTSListener(VideoPTSListener listener) {
        mVideoPTSListener = listener;
    }

    /** Whether the local microphone is muted (not sent to the doorbell). */
    void setMute(boolean mute) {
        mMute = mute;
    }

    boolean isMute() {
        return mMute;
    }

    void captureScreen(int prePoint) {
        boolean success = false;
        int[] size = P2PHandler.getInstance().playingFrameSize();
        File file = P2PHandler.getInstance().screenShotFile();
        if (size != null && file != null) {
            Bitmap frame = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                success = frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                success = false;
            }
        }
        CaptureListener listener = mCaptureListener;
        if (listener != null) listener.onCaptureResult(success, prePoint);
    }
}
