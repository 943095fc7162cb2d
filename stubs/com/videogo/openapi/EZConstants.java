// Stand-in for the camera cloud SDK's constants (com.videogo.openapi.EZConstants): video levels, the
// Wi-Fi set-up states reported to EZOpenSDKListener, and the codes EZPlayer sends to its Handler
// (the activities switch on the numbers 102/103 for live play and 201/205/206 for playback).
package com.videogo.openapi;

public class EZConstants {

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_BALANCED(1),
        VIDEO_LEVEL_HD(2);

        private final int mLevel;

        EZVideoLevel(int level) {
            mLevel = level;
        }

        public int getVideoLevel() {
            return mLevel;
        }

        static EZVideoLevel of(int level) {
            for (EZVideoLevel l : values()) {
                if (l.mLevel == level) return l;
            }
            return null;
        }
    }

    /** States a camera goes through while it is being put on Wi-Fi (startConfigWifi). */
    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTED,
        DEVICE_PLATFORM_REGISTED
    }

    /** Message codes (Message.what) that EZPlayer sends to the Handler given by setHandler. */
    public static class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
        public static final int MSG_REMOTEPLAYBACK_PLAY_FINISH = 201;
        public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCUSS = 205;
        public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    }
}
