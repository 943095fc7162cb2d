/*
 * Sends one search datagram over UDP, then listens on a fixed local port for framed replies and
 * posts each reply that validates to a Handler as a hex string. run() calls doSearch(), which
 * opens fresh send and receive sockets, sends the cached search packet, then makes a fixed number
 * of timed receive attempts. Each raw buffer goes to getKitID for the frame checks. Results reach
 * the Handler as MSG_NEW_DATA messages followed by one MSG_SEARCH_DONE, or as a single
 * MSG_INIT_FAIL if setup throws.
 */
package com.elridex.tool.udp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 在局域网内广播搜索键值，结果通过Handler发送
 */
public class BroadcastSocketRunnable implements Runnable{

    private static final String TAG = "BroadcastSocketRunnable";

    private DatagramSocket mSendSocket;
    private DatagramPacket mSendDPacket;
    private DatagramSocket mReceiveSocket;
    private DatagramPacket mReceiveDPacket;
    /**
     * Result messages are handled on the thread this Handler is bound to, not on the thread doing
     * the search.
     */
    private Handler mHandler;

    private final String KEY = "jy9191";
    /**
     * getKitID treats the whole buffer as the frame, so with 27 bytes the length byte must read 27
     * - 7 = 20.
     */
    private final int SIZE_RECV = 27; //数据包大小
    private final int RECV_TIME_OUT_TIME = 200; //接收时间等待ms
    /**
     * With no replies at all, 15 attempts × 200 ms adds up to about 3 s before MSG_SEARCH_DONE.
     */
    private final int SEARCH_NUM = 15; //一次发送后循环接收的次数

    /**
     * The destination port can be overridden by an Integer system property, but the listening port
     * below does not follow it.
     */
    private final int PORT_SEND = Integer.getInteger("dreamkey.search.port", 1901);
    private final int PORT_RECV = 1901;

    /**
     * getKitID compares these five bytes, position by position, with the start of each reply.
     */
    private final byte[] BEGIN_BYTE_ARR = new byte[]{-1,36,-47,0,75}; //数据包中开始字节
    private final byte END_BYTE = -2; //数据包中结束字节（-2：0XFE）

    public static final int MSG_NEW_DATA = 0; //myHandler.what = 0,表示接收到数据
    public static final int MSG_SEARCH_DONE = 1; //myHandler.what = 1,表示搜索完成
    public static final int MSG_INIT_FAIL = 2; //myHandler.what = 2,初始化套接字连接失败

    public BroadcastSocketRunnable(Handler handle) {
        mHandler = handle;
    }

    /**
     * Always ends by posting one terminal message: MSG_INIT_FAIL from the setup catch, or
     * MSG_SEARCH_DONE after the loop.
     */
    private void doSearch(){
        InetAddress add;
        try {
            // The packet is built once and then reused, so host or port properties changed after
            // the first call have no effect on this instance.
            if( mSendDPacket == null ){
                byte[] data = new byte[]{-1,5,-47,-89,91,61,-95,-74}; //搜索指令
                // 搜索地址与端口可由系统属性设置（默认局域网广播）
                add = InetAddress.getByName(System.getProperty("dreamkey.search.host", "255.255.255.255"));
                mSendDPacket = new DatagramPacket(data, data.length, add, PORT_SEND);
            }

            //构造发送套接字
            mSendSocket = new DatagramSocket();
            //构造接收套接字
            mReceiveSocket = new DatagramSocket(PORT_RECV);
            //设置接收超时
            mReceiveSocket.setSoTimeout(RECV_TIME_OUT_TIME);
            // Sending only after the receive socket is bound and its timeout is set means an early
            // reply has a listener waiting.
            mSendSocket.send(mSendDPacket);
        } catch( IOException e ){
            e.printStackTrace();
            // Either socket may still be null if its constructor threw, for example when the
            // receive port is already bound.
            if (mSendSocket != null)
                mSendSocket.close();
            if (mReceiveSocket != null)
                mReceiveSocket.close();
            mHandler.sendEmptyMessage(MSG_INIT_FAIL);
            return;
        }
        // Every pass counts, whether it gets a reply or a SocketTimeoutException, so at most 15
        // replies are read per search and repeats from one device are not merged.
        for( int i = 0; i < SEARCH_NUM; i++ ){
            try {
                // A fresh zero-filled buffer on each pass stops bytes from an earlier reply from
                // leaking into the next frame check.
                mReceiveDPacket = new DatagramPacket(new byte[SIZE_RECV], SIZE_RECV);
                mReceiveSocket.receive(mReceiveDPacket);
            } catch( Exception e ) {
                android.util.Log.e(TAG, "doSearch: 接收数据异常："+ e.getClass().getSimpleName());
                e.printStackTrace();
                continue;
            }
            // getData returns the whole 27-byte buffer, not only the bytes received.
            final String data = getKitID(mReceiveDPacket.getData());

            if( data != null ) {
                Message msg = mHandler.obtainMessage(MSG_NEW_DATA, data);
                mHandler.sendMessage(msg);
            }
        }
        mHandler.sendEmptyMessage(MSG_SEARCH_DONE);

        if (mSendSocket != null)
            mSendSocket.close();

        if (mReceiveSocket != null)
            mReceiveSocket.close();
    }


    /**
     * Returns the payload as a hex string, or null if the frame fails a check or parsing throws;
     * the checks run as start bytes, then end byte, then length byte.
     */
    private String getKitID(final byte[] dataByteArr){
        String result = null;
        if( dataByteArr == null ){
            android.util.Log.e(TAG, ">>>>>>>getKitID: dataByteArr == null");
            return result;
        }

        // Builds a decimal, comma-separated copy that is used only in the log line below.
        StringBuilder sbInit = new StringBuilder(); //原始数据
        for(int i=0;i<dataByteArr.length;i++){
            if( i != 0 )
                sbInit.append(",");
            sbInit.append(String.valueOf(dataByteArr[i]));
        }

        try {
            android.util.Log.e(TAG, ">>>>>>>>getKitID: 接收到的字节转成16进制字符串："+ ConvertUtils.bytes2HexString(dataByteArr) +",原始数据："+ sbInit.toString());

            //验证开始和结束字节
            for( int i = 0; i < BEGIN_BYTE_ARR.length; i++ ){
                // An array shorter than five bytes throws here, and the catch below turns that
                // into a null result.
                if( BEGIN_BYTE_ARR[i] != dataByteArr[i] ){
                    android.util.Log.e(TAG, "getKitID: 开始字节不一样：i="+i+","+BEGIN_BYTE_ARR[i]+"--->"+dataByteArr[i]);
                    return result;
                }
            }

            // A datagram shorter than the buffer leaves zero bytes at the end, so it is rejected
            // here.
            if(dataByteArr[dataByteArr.length-1] != END_BYTE ) {
                android.util.Log.e(TAG, "getKitID: 结束字节不一样");
                    return result;
            }

            //第6个字节是键值数据的长度
            int dataKitIdLength = Integer.parseInt(ConvertUtils.bytes2HexString(new byte[]{dataByteArr[5]}),16);
            // Parsing the byte's hex form reads it as unsigned: 0x14 gives 20, and 0xFF gives 255
            // rather than -1. The 7 counts five start bytes, one length byte and one end byte.
            if( dataKitIdLength != dataByteArr.length - 7 ){
                android.util.Log.e(TAG, "getKitID: 长度不一致，理论数据长度="+(dataKitIdLength)+"------>实际数据长度："+(dataByteArr.length-7));
                return result;
            }
            // This array is sized for the 20-byte payload of a full 27-byte frame; the loop copies
            // indices 6 through length-2.
            byte[] kitIdByteArr = new byte[20];
            for( int i = 6; i < dataByteArr.length-1; i++ ){
                kitIdByteArr[i-6] = dataByteArr[i];
            }
            result = ConvertUtils.bytes2HexString(kitIdByteArr);
        } catch( Exception e ){
            e.printStackTrace();
            android.util.Log.e(TAG, "!!!!!!!!!!!!!getKitID: 解析数据时出现异常"+ dataByteArr);
        }

        return result;
    }



    @Override
    public void run() {
        // The search runs on the caller's thread, so start this runnable on a worker thread, for
        // example with new Thread(runnable).
        doSearch();
    }
}
