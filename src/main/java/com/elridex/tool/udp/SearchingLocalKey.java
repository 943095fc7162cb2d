/*
 * Performs the same UDP search as the Handler-based runnable, but gathers the validated replies
 * into a list. doSearch opens fresh send and receive sockets, sends the cached search packet and
 * makes a fixed number of timed receive attempts. It passes each raw buffer to getKitID, which
 * checks the start bytes, end byte and length byte before hex-encoding the payload. The finished
 * list is wrapped with Observable.just, so all socket work happens when doSearch is called, not
 * when the Observable is subscribed.
 */
package com.elridex.tool.udp;

import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class SearchingLocalKey {

    private static final String TAG = "SearchingLocalKey";

    /**
     * Cached after the first doSearch call, so later calls reuse the host and port that were read
     * at that time.
     */
    private DatagramPacket mSendDPacket;
    private DatagramSocket mReceiveSocket;
    private DatagramSocket mSendSocket;
    private DatagramPacket mReceiveDPacket;

    private final String KEY = "jy9191";
    private final int SIZE_RECV = 27; //数据包大小
    private final int RECV_TIME_OUT_TIME = 200; //接收时间等待ms
    private final int SEARCH_NUM = 15; //一次发送后循环接收的次数

    /**
     * An Integer system property can change where the search is sent, but replies are still read
     * on the fixed port below.
     */
    private final int PORT_SEND = Integer.getInteger("dreamkey.search.port", 1901);
    private final int PORT_RECV = 1901;

    /**
     * Compared byte by byte with the first five bytes of each reply in getKitID.
     */
    private final byte[] BEGIN_BYTE_ARR = new byte[]{-1,36,-47,0,75}; //数据包中开始字节
    private final byte END_BYTE = -2; //数据包中结束字节（-2：0XFE）

    public SearchingLocalKey() {
    }

    /**
     * 在局域网内搜索键值，建立DatagramSocket通信，发送搜索指令。
     * 这个方法会阻塞等待接收数据，应该放入线程执行
     *
     * @return 返回搜索到的键值
     */
    public Observable<List<String>> doSearch() {
        InetAddress add;
        // The same list is returned on setup failure and when nothing valid arrives, so both cases
        // look like an empty result.
        List<String> keys = new ArrayList<>();
        try {
            // The packet is built only on the first call; the host and port properties are read
            // just once.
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
            // The receive socket is already bound with its timeout set before the search goes out,
            // so an early reply has somewhere to land.
            mSendSocket.send(mSendDPacket);

        } catch( IOException e ){
            e.printStackTrace();
            // Either socket may still be null if its constructor threw, for example when the port
            // is in use.
            if (mSendSocket != null)
                mSendSocket.close();
            if (mReceiveSocket != null)
                mReceiveSocket.close();
            // A setup failure still yields an Observable that emits the empty list rather than an
            // error.
            return Observable.just(keys);
        }
        // Each pass uses one attempt, whether it gets a packet or times out after 200 ms. With no
        // replies this is about 3 s in total, and duplicate keys are kept.
        for( int i = 0; i < SEARCH_NUM; i++ ){
            try {
                // A new zero-filled buffer on each pass keeps leftovers from an earlier reply out
                // of the frame check.
                mReceiveDPacket = new DatagramPacket(new byte[SIZE_RECV], SIZE_RECV);
                mReceiveSocket.receive(mReceiveDPacket);
            } catch( Exception e ) {
                android.util.Log.e(TAG, "doSearch: 接收数据异常："+ e.getClass().getSimpleName());
                e.printStackTrace();
                continue;
            }
            // getData gives back the full 27-byte buffer regardless of how many bytes arrived.
            final String data = getKitID(mReceiveDPacket.getData());

            if( data != null )
                keys.add(data);
        }

        // Sockets are closed here on the normal path; the early return above closes them itself.
        if (mSendSocket != null)
            mSendSocket.close();

        if (mReceiveSocket != null)
            mReceiveSocket.close();

        // Observable.just captures the list that is already filled, and subscribers receive it
        // once before completion.
        return Observable.just(keys);
    }

    /**
     * Yields the hex-encoded payload, or null when a check fails or an exception is caught below.
     */
    private String getKitID(final byte[] dataByteArr){
        String result = null;
        if( dataByteArr == null ){
            android.util.Log.e(TAG, ">>>>>>>getKitID: dataByteArr == null");
            return result;
        }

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
                // Input shorter than five bytes throws here, and the catch below returns null for
                // it.
                if( BEGIN_BYTE_ARR[i] != dataByteArr[i] ){
                    android.util.Log.e(TAG, "getKitID: 开始字节不一样：i="+i+","+BEGIN_BYTE_ARR[i]+"--->"+dataByteArr[i]);
                    return result;
                }
            }

            // A reply shorter than 27 bytes leaves a zero in the last slot, so only a frame
            // filling the buffer passes.
            if(dataByteArr[dataByteArr.length-1] != END_BYTE ) {
                android.util.Log.e(TAG, "getKitID: 结束字节不一样");
                    return result;
            }

            //第6个字节是键值数据的长度
            int dataKitIdLength = Integer.parseInt(ConvertUtils.bytes2HexString(new byte[]{dataByteArr[5]}),16);
            // The hex round trip makes the length byte unsigned, so 0x14 gives 20. The 7 covers
            // five start bytes, the length byte and the end byte.
            if( dataKitIdLength != dataByteArr.length - 7 ){
                android.util.Log.e(TAG, "getKitID: 长度不一致，理论数据长度="+(dataKitIdLength)+"------>实际数据长度："+(dataByteArr.length-7));
                return result;
            }
            // Sized to the 20 payload bytes of a full 27-byte frame; indices 6 through length-2
            // are copied in.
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

}
