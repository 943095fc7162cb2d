/*
 * Holds one DoorbellCall per doorbell ID in a concurrent map and treats a call as finished one
 * minute after its notification time. isCallShowing decides whether a ring belongs to an active
 * call or starts a new entry. getDoorbellCall drops expired entries, and setCallHandled marks the
 * live call with state 1, which CallCheckRunnable reads.
 */
package com.elridex.doorbell;

import com.elridex.entity.tool.DoorbellCall;
import com.elridex.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class DoorBellManager {
    private static final String TAG = "DoorBellManager";
    private static DoorBellManager INSTANCE = new DoorBellManager();
    private ConcurrentHashMap<String, DoorbellCall> mCurCallDoorBellIdMap = new ConcurrentHashMap<>();

    private DoorBellManager() {

    }

    public static DoorBellManager getInstance() {
        return INSTANCE;
    }

    /**
     * Example: a notification at time t with a ring at t+45s gives 45000 ms, so it returns true.
     * At t+61s a fresh entry replaces the old one and it returns false. A stored entry must have
     * its notification set before a second ring arrives.
     */
    public boolean isCallShowing(String curCallDoorBell) {
        boolean isShowing = false;
        DoorbellCall doorbellCall = mCurCallDoorBellIdMap.get(curCallDoorBell);
        if (doorbellCall == null) {
            doorbellCall = new DoorbellCall();
            doorbellCall.setDoorbellId(curCallDoorBell);
            mCurCallDoorBellIdMap.put(curCallDoorBell, doorbellCall);
        } else {
            long time = System.currentTimeMillis() - doorbellCall.getNotification().when;
            if (time > 60 * 1000) {//大于1分钟(认为上次呼叫结束了)
                doorbellCall = new DoorbellCall();
                doorbellCall.setDoorbellId(curCallDoorBell);
                mCurCallDoorBellIdMap.put(curCallDoorBell, doorbellCall);
            } else {
                isShowing = true;
            }
        }
        return isShowing;
    }

    public DoorbellCall getDoorbellCall(String doorbellId) {
        DoorbellCall doorbellCall = mCurCallDoorBellIdMap.get(doorbellId);
        // Entries without a notification are returned as they are and never expire here.
        if(doorbellCall != null && doorbellCall.getNotification() != null) {
            long time = System.currentTimeMillis() - doorbellCall.getNotification().when;
            if (time > 60 * 1000) {//大于1分钟(认为上次呼叫结束了)
                mCurCallDoorBellIdMap.remove(doorbellId);
                doorbellCall = null;
            }
        }
        return doorbellCall;
    }

    public void setCallHandled(String doorbellId) {
        if(doorbellId == null) {
            Log.e(TAG, "！！！！doorbellId == null");
        } else {
            DoorbellCall doorbellCall = getDoorbellCall(doorbellId);
            if(doorbellCall != null) {
                doorbellCall.setState(1);
            }
        }
    }
}
