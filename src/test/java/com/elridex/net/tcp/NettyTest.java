package com.elridex.net.tcp;

import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The control-server client against the stand-in: login, a command answered into the device, disconnect, reconnect. */
public class NettyTest extends AppTest {

    @Test
    public void connectCommandDisconnectReconnect() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // One client for the account means the connection is up and the login was accepted.
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1); // connected and logged in with the account and key

        // two commands out, the stand-in's device reports decoded into the stored devices
        CommandTool.sendDeviceCtrlCmd(DeviceTool.getDevice("lamp01"), "power", "on");
        CommandTool.sendDeviceCtrlCmd(DeviceTool.getDevice("curtain01"), "power", "stop");
        Ui.waitFor(() -> "1".equals(DeviceTool.getDevice("lamp01").getState())
                && "2".equals(DeviceTool.getDevice("curtain01").getState()));
        assertEquals("1", InfoServer.deviceState("lamp01"));

        // disconnect(true) drops the connection and logs in again
        Netty.getInstance().disconnect(true);
        // Either sign is enough: disconnect(true) reconnects at once, so the server count may
        // already be back at 1 when polled.
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 0 || !Netty.getInstance().isConnectedServer());
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1 && Netty.getInstance().isConnectedServer());

        // disconnect() stays off
        Netty.getInstance().disconnect();
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 0);
        // The pause and drained looper give a reconnect, if one were scheduled, time to run before
        // asserting none did.
        Thread.sleep(300);
        Ui.idle();
        assertFalse(Netty.getInstance().isConnectedServer());

        // no server: the header tells the connection failed; the server back, connect() logs in
        CtrlServer.stop();
        TextView state = home.findViewById(R.id.tv_head_state);
        // Connecting while the server is stopped must fail and show it in the header.
        Netty.getInstance().connect();
        Ui.waitFor(() -> "连接控制服务失败...".equals(state.getText().toString()));
        CtrlServer.start();
        Netty.getInstance().connect();
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        assertTrue(Netty.getInstance().isConnectedServer());
    }
}
