/*
 * Receives UDP datagrams on one port on a background thread and passes the parsed ones to a
 * Handler. StartListen takes a Wi-Fi multicast lock, binds a reusable socket and starts a thread
 * that runs listen. StopListen closes the socket, which ends the blocking receive, and releases
 * the lock. mSocket holds the listening state that both synchronized methods share. The Handler
 * must be set through setCallBack before packets arrive, or the messages are dropped.
 */
package com.elridex.doorbell;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elridex.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 监听门铃配网成功后发回的UDP包(只接收，不发送)。
 * <p>
 * 包的格式：5个小端 int32 —— cmd(1 表示配网成功)、门铃ID、frag、type、subType。
 * 收到有效包时向回调 Handler 发 what=2 的消息，Bundle 里有 contactId、frag、ip(发送方地址)、type、subType；
 * 端口无法监听时发 what=1。其他包忽略，继续监听，直到 StopListen。
 */
public class UDPHelper {

    private static final String TAG = "UDPHelper";

    private static final int HANDLER_MESSAGE_BIND_ERROR = 1;
    private static final int HANDLER_MESSAGE_RECEIVE_MSG = 2;

    private static final int CMD_NET_CONFIG_SUCCESS = 1;
    /**
     * 20 bytes: five 4-byte ints. Shorter packets are skipped and longer ones are read only for
     * their first 20 bytes.
     */
    private static final int PACKET_LENGTH = 5 * 4;

    private final int mPort;
    private final WifiManager mWifiManager;
    private Handler mHandler;
    private DatagramSocket mSocket;
    private WifiManager.MulticastLock mMulticastLock;

    public UDPHelper(Context context, int port) {
        mPort = port;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setCallBack(Handler handler) {
        mHandler = handler;
    }

    /**
     * 开始监听；已在监听时不做任何事
     */
    public synchronized void StartListen() {
        // A second start while listening does nothing; after StopListen a fresh socket is created.
        if (mSocket != null) {
            return;
        }
        // 门铃以广播回包，持有组播锁才能收到
        if (mWifiManager != null) {
            mMulticastLock = mWifiManager.createMulticastLock(TAG);
            mMulticastLock.acquire();
        }
        final DatagramSocket socket;
        try {
            // Created unbound so address reuse can be set before bind; setting it after bind would
            // come too late.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(mPort));
        } catch (IOException e) {
            Log.e(TAG, "StartListen: 无法监听端口 " + mPort, e);
            // The lock is released before reporting, so a failed start holds nothing. Message 1
            // carries no Bundle.
            releaseLock();
            sendMessage(HANDLER_MESSAGE_BIND_ERROR, null);
            return;
        }
        mSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Given the local socket, not the field, so the loop keeps its own reference after
                // StopListen clears mSocket, and ends only when that socket closes.
                listen(socket);
            }
        }, TAG).start();
    }

    private void listen(DatagramSocket socket) {
        // One 1024-byte buffer is reused; each packet's fields are copied into the Bundle before
        // the next receive overwrites it.
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // StopListen 关闭 socket 时到这里
                break;
            }
            if (packet.getLength() < PACKET_LENGTH) {
                continue;
            }
            // Wrapped over the packet's own offset and length, so reading starts at the first
            // received byte.
            ByteBuffer data = ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength())
                    .order(ByteOrder.LITTLE_ENDIAN);
            // Example: first bytes 01 00 00 00 read as 1 and the packet is accepted; 00 00 00 01
            // would read as 16777216 and be skipped.
            if (data.getInt() != CMD_NET_CONFIG_SUCCESS) {
                continue;
            }
            Bundle bundle = new Bundle();
            // Read as signed ints, so an id above 2147483647 becomes a negative number in the
            // string.
            bundle.putString("contactId", String.valueOf(data.getInt()));
            bundle.putString("frag", String.valueOf(data.getInt()));
            bundle.putInt("type", data.getInt());
            bundle.putInt("subType", data.getInt());
            // The sender's address as text, taken from the datagram itself, not from the payload.
            bundle.putString("ip", packet.getAddress().getHostAddress());
            Log.d(TAG, "收到配网回包: " + bundle);
            sendMessage(HANDLER_MESSAGE_RECEIVE_MSG, bundle);
        }
    }

    /**
     * 停止监听
     */
    public synchronized void StopListen() {
        if (mSocket != null) {
            // Closing makes the blocked receive throw, which breaks the listener loop.
            mSocket.close();
            mSocket = null;
        }
        releaseLock();
    }

    private void releaseLock() {
        if (mMulticastLock != null) {
            if (mMulticastLock.isHeld()) {
                mMulticastLock.release();
            }
            mMulticastLock = null;
        }
    }

    private void sendMessage(int what, Bundle data) {
        // With no callback set, results and bind errors are silently dropped.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            if (data != null) {
                msg.setData(data);
            }
            mHandler.sendMessage(msg);
        }
    }
}
