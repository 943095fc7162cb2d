// Stand-in for the camera cloud SDK's player (com.videogo.openapi.EZPlayer). There is no camera and no
// video here: the player asks the in-process cloud (EZOpenSDK) whether the camera can be played, keeps
// the live / playback session it was asked for (position, pause, sound, bytes received) and sends the
// Handler given by setHandler the codes of EZConstants.EZRealPlayConstants. A live run is recorded onto
// the camera's storage card, which is what a later record search finds.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EZPlayer {
    /** Bytes per second of the stream at video levels 0, 1, 2. */
    private static final long[] BYTES_PER_SECOND = {32 * 1024, 64 * 1024, 128 * 1024};
    /** Frame size (width, height) at video levels 0, 1, 2. */
    private static final int[][] FRAME_SIZE = {{320, 180}, {640, 360}, {1280, 720}};

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EZPlayerTimer");
            t.setDaemon(true);
            return t;
        }
    });

    private final String mDeviceSerial;
    private final int mCameraNo;
    private volatile Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    private String mVerifyCode;
    private boolean mSoundOn;

    private long mStreamBytes;          // bytes of the streams that have ended
    private long mSegmentStart = -1;    // when the stream now flowing started, -1 when none flows

    private long mRealPlayStart = -1;   // live session start, -1 when none

    private boolean mInPlayback;
    private long mPlaybackPos;          // playback position (ms, wall clock of the recording) at mSegmentStart
    private long mPlaybackEnd;          // where the played recording ends
    private ScheduledFuture<?> mFinishTask;

    EZPlayer(String deviceSerial, int cameraNo) {
        mDeviceSerial = deviceSerial;
        mCameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        // The holder is only kept and no video is ever drawn on it, unlike the SDK player, which
        // renders the stream into this surface.
        mSurfaceHolder = holder;
        return true;
    }

    public void setPlayVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    // ------------------------------------------------------------------ live

    public synchronized boolean startRealPlay() {
        stopRealPlay();
        stopPlayback();
        ErrorInfo error = EZOpenSDK.getInstance().checkPlay(mDeviceSerial, mCameraNo, mVerifyCode);
        if (error != null) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, error);
            return true;
        }
        mRealPlayStart = System.currentTimeMillis();
        mSegmentStart = mRealPlayStart;
        send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS, null);
        return true;
    }

    public synchronized boolean stopRealPlay() {
        if (mRealPlayStart < 0) return false;
        long now = System.currentTimeMillis();
        endSegment(now);
        EZOpenSDK.addRecording(mDeviceSerial, mCameraNo, mRealPlayStart, now);
        mRealPlayStart = -1;
        return true;
    }

    // ------------------------------------------------------------------ playback

    /** Plays the camera's first recording overlapping [startTime, stopTime), from startTime or its start. */
    public synchronized boolean startPlayback(Calendar startTime, Calendar stopTime) {
        stopRealPlay();
        stopPlayback();
        ErrorInfo error = EZOpenSDK.getInstance().checkPlay(mDeviceSerial, mCameraNo, mVerifyCode);
        long from = startTime.getTimeInMillis();
        long to = stopTime.getTimeInMillis();
        long[] record = error == null ? EZOpenSDK.findRecording(mDeviceSerial, mCameraNo, from, to) : null;
        if (error == null && record == null) {
            error = new ErrorInfo(EZOpenSDK.ERR_NO_RECORD, "no recording in this time");
        }
        if (error != null) {
            send(EZConstants.EZRealPlayConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL, error);
            return true;
        }
        mInPlayback = true;
        mPlaybackPos = Math.max(from, record[0]);
        mPlaybackEnd = Math.min(to, record[1]);
        mSegmentStart = System.currentTimeMillis();
        scheduleFinish();
        send(EZConstants.EZRealPlayConstants.MSG_REMOTEPLAYBACK_PLAY_SUCCUSS, null);
        return true;
    }

    public synchronized boolean pausePlayback() {
        if (!mInPlayback || mSegmentStart < 0) return false;
        long now = System.currentTimeMillis();
        mPlaybackPos = Math.min(mPlaybackEnd, mPlaybackPos + (now - mSegmentStart));
        endSegment(now);
        cancelFinish();
        return true;
    }

    public synchronized boolean resumePlayback() {
        if (!mInPlayback || mSegmentStart >= 0) return false;
        mSegmentStart = System.currentTimeMillis();
        scheduleFinish();
        return true;
    }

    public synchronized boolean stopPlayback() {
        if (!mInPlayback) return false;
        endSegment(System.currentTimeMillis());
        cancelFinish();
        mInPlayback = false;
        return true;
    }

    /** The time of the recording now shown, or null when no playback runs. */
    public synchronized Calendar getOSDTime() {
        if (!mInPlayback) return null;
        long pos = mPlaybackPos;
        if (mSegmentStart >= 0) {
            pos = Math.min(mPlaybackEnd, pos + (System.currentTimeMillis() - mSegmentStart));
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(pos);
        return c;
    }

    private void scheduleFinish() {
        long remaining = Math.max(0, mPlaybackEnd - mPlaybackPos);
        mFinishTask = TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (EZPlayer.this) {
                    if (!mInPlayback || mSegmentStart < 0) return;
                    endSegment(System.currentTimeMillis());
                    mPlaybackPos = mPlaybackEnd;
                    mInPlayback = false;
                    mFinishTask = null;
                }
                send(EZConstants.EZRealPlayConstants.MSG_REMOTEPLAYBACK_PLAY_FINISH, null);
            }
        }, remaining, TimeUnit.MILLISECONDS);
    }

    private void cancelFinish() {
        if (mFinishTask != null) {
            mFinishTask.cancel(false);
            mFinishTask = null;
        }
    }

    // ------------------------------------------------------------------ sound, capture, flow

    public synchronized boolean openSound() {
        // Only a flag that nothing reads, whereas the SDK player turns the stream's audio on.
        mSoundOn = true;
        return true;
    }

    public synchronized boolean closeSound() {
        mSoundOn = false;
        return true;
    }

    /** The frame now shown, or null when nothing is playing. */
    public synchronized Bitmap capturePicture() {
        if (mSegmentStart < 0) return null;
        int[] size = FRAME_SIZE[level()];
        // Gives a blank bitmap of the level's frame size, where the SDK player captures the
        // decoded frame on screen.
        return Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
    }

    /** Bytes received since the player was created. */
    public synchronized long getStreamFlow() {
        long bytes = mStreamBytes;
        if (mSegmentStart >= 0) {
            // Estimated from a fixed byte rate per video level, not counted from data actually
            // received as in the SDK player.
            bytes += (System.currentTimeMillis() - mSegmentStart) * BYTES_PER_SECOND[level()] / 1000;
        }
        return bytes;
    }

    public synchronized boolean release() {
        stopRealPlay();
        stopPlayback();
        mHandler = null;
        mSurfaceHolder = null;
        return true;
    }

    private void endSegment(long now) {
        if (mSegmentStart >= 0) {
            mStreamBytes += (now - mSegmentStart) * BYTES_PER_SECOND[level()] / 1000;
            mSegmentStart = -1;
        }
    }

    private int level() {
        int level = EZOpenSDK.videoLevel(mDeviceSerial, mCameraNo);
        return level < 0 || level > 2 ? 0 : level;
    }

    private void send(int what, Object obj) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
