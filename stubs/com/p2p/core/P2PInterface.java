// Stand-in for the doorbell P2P SDK's callback interfaces (com.p2p.core.P2PInterface). IP2P carries the
// call/monitor events (its members are the ones doorbell/listener/P2PListener implements); ISetting
// carries the answers to the setting requests of P2PHandler (checkPassword, setDevicePassword,
// setBindAlarmId). All are called from the SDK's own background thread.
package com.p2p.core;

public class P2PInterface {

    public interface IP2P {
        void vCalling(boolean isOutCall, String threeNumber, int type);

        void vReject(String deviceId, int reason_code, int exCode1, int exCode2);

        void vAccept(int type, int param);

        void vConnectReady();

        void vAllarming(String srcId, int iAlarmType, boolean isBattery, int alarmLevel, int sendTime, boolean iSupportRecAlarm);

        void vChangeVideoMask(int maskparameter);

        void vRetPlayBackPos(int playbackTotalTime, int currentPostion);

        void vRetPlayBackStatus(int devPlayBackStat);

        void vGXNotifyFlag(int notifyFlag);

        void vRetPlaySize(int displayWidth, int displayHeight);

        void vRetPlayNumber(int count, int[] data);

        void vRecvAudioVideoData(byte[] buf, int size, int interval, long frametype, byte[] data, int len, long tv);

        void vAllarmingWitghTime(String srcId, int type, int option, int iGroup, int iItem, int imagecounts,
                                 String imagePath, String alarmCapDir, String VideoPath, String sensorName, int deviceType);

        void vRetNewSystemMessage(int iSystemMessageType, int iSystemMessageIndex);

        void vRetRTSPNotify(int notify, String url);

        void vRetPostFromeNative(int i, int id, int arg1, int arg2, String data);

        void vRetUserData(byte category, byte uuid, int[] data);
    }

    /**
     * Answers to setting requests. result is P2PHandler.RESULT_OK (9997), RESULT_NET_ERROR (9998: the
     * doorbell cannot be reached) or RESULT_PWD_ERROR (9999: the device password given is wrong); msgId
     * is the id the request was given.
     */
    public interface ISetting {
        void onCheckPasswordResult(int msgId, int result, String deviceId);

        void onSetPasswordResult(int msgId, int result, String deviceId);

        void onSetBindAlarmIdResult(int msgId, int result, String deviceId);
    }
}
