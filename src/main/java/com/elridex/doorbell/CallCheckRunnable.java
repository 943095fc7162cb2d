/*
 * Waits 30 seconds on its own thread, then fetches the doorbell's current call from
 * DoorBellManager and, if it still has state 0, has MainService send a quiet notification for it.
 */
package com.elridex.doorbell;

import com.elridex.entity.tool.DoorbellCall;
import com.elridex.tool.MainService;

/**
 * 用来在一段时间后获取本次门铃是否被响应(消除本次的门铃通知或者推送)
 */
public class CallCheckRunnable implements Runnable {

    private MainService mainService;
    private String doorbellId;

    public CallCheckRunnable(MainService mainService, String doorbellId) {
        this.mainService = mainService;
        this.doorbellId = doorbellId;
    }

    @Override
    public void run() {
        // An interrupt only shortens the wait: the stack trace is printed and the check still
        // runs.
        try {
            Thread.sleep(30000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DoorbellCall doorbellCall = DoorBellManager.getInstance().getDoorbellCall(doorbellId);
        if(doorbellCall != null && doorbellCall.getState() == 0) {//呼叫仍未被处理
            mainService.sendQuietNotification(doorbellCall);//发送静默消息推送，静默通知
        }
    }
}
