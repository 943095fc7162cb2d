/*
 * When the app reports a successful login but Netty is not connected to the control server,
 * subscribers are notified, a connection is started and true is returned.
 */
package com.elridex.tool;

import com.elridex.MyApp;
import com.elridex.net.tcp.Netty;
import com.elridex.util.Log;

public class ConnectTool {

    private static final String TAG = "ConnectTool";

    // 是否已登录成功，但是未连接控制服务器；是则发起连接
    public static boolean isLoginScsButDiscardCtrlServer(boolean checkScreenOff) {
        if (MyApp.get().isLoginSuccess && !Netty.getInstance().isConnectedServer()) {
            Log.e(TAG, ": !!!!!!!!已登录但是未连接控制服务,发起连接");
            SubscriberManager.getInstance().notifyDataArrived(256, 20, null);
            Netty.getInstance().connect(checkScreenOff);
            return true;
        }
        return false;
    }
}
