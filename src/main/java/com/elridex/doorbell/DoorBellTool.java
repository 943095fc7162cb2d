package com.elridex.doorbell;

import com.p2p.core.P2PHandler;

/**
 * Passes a device password to P2PHandler's EntryPassword and returns its result unchanged.
 */
public class DoorBellTool {
    private static final String TAG = DoorBellTool.class.getSimpleName();

    public static String getSwitchedDevicePwd(String originalPwd) {
        return P2PHandler.getInstance().EntryPassword(originalPwd);
    }
}
