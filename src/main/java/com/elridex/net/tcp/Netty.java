/*
 * Keeps one client connection to the control server that carries newline-delimited UTF-8 text.
 * connect starts at most one attempt at a time. On success it stores the channel, notifies
 * subscribers and calls CommandTool.sendLoginInfo. disconnect clears the stored channel before
 * closing it, so the handler can tell a planned close from a dropped one. ClientHandler passes
 * each received line to DataDecode and calls CommandTool.sendHeart when nothing has been written
 * for a while. sendMsg writes only while the stored channel is active. Caller threads and the
 * single event-loop thread share mChannel and mConnecting.
 */
package com.elridex.net.tcp;

import android.content.Context;
import android.os.PowerManager;

import com.elridex.MyApp;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.tool.ctrl.DataDecode;
import com.elridex.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * 控制服务器的 TCP 长连接：一行一条 JSON（CtrlModel），连上后发送登录信息，空闲时发送心跳；
 * 连接状态以 code 256 通知订阅者（20 正在连接，22 连接结束 true/false）
 */
public class Netty {
    private static final String TAG = "Netty";
    public static final String HOST = "ctrlserver.example";
    public static final int PORT = 9090;
    /**
     * Writer-idle period in seconds: after this long with nothing written, the pipeline raises the
     * event that ClientHandler turns into a heartbeat call.
     */
    private static final int HEART_SECONDS = 30;
    /**
     * Longest accepted line, 1024 × 1024 = 1,048,576 bytes. A longer line makes the frame decoder
     * raise an exception, and ClientHandler answers that by closing the connection.
     */
    private static final int MAX_LINE = 1024 * 1024;

    private static Netty ourInstance;
    /**
     * One event-loop thread is created with the instance and reused by every connection attempt.
     * It runs all I/O, the connect listener and the ClientHandler callbacks.
     */
    private final EventLoopGroup mGroup = new NioEventLoopGroup(1);
    /**
     * Set only by a successful connect, and cleared by disconnect or by channelInactive for the
     * current channel. It is volatile because caller threads and the event-loop thread both read
     * it.
     */
    private volatile Channel mChannel;
    private volatile boolean mConnecting = false;

    public static synchronized Netty getInstance() {
        if (ourInstance == null) {
            ourInstance = new Netty();
        }
        return ourInstance;
    }

    private Netty() {
    }

    public boolean isConnectedServer() {
        return mChannel != null && mChannel.isActive();
    }

    public void connect() {
        connect(false);
    }

    /**
     * @param checkScreenOff 为 true 时，屏幕关闭则不发起连接
     */
    public synchronized void connect(boolean checkScreenOff) {
        // Repeated calls while an attempt is pending or the channel is active return at once, so
        // at most one attempt runs.
        if (mConnecting || isConnectedServer()) return;
        if (checkScreenOff) {
            PowerManager pm = (PowerManager) MyApp.get().getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isInteractive()) return;
        }
        mConnecting = true;
        SubscriberManager.getInstance().notifyDataArrived(256, 20, null);
        Bootstrap bootstrap = new Bootstrap()
                .group(mGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Outbound strings go through the encoder. Inbound bytes are split into
                        // lines with the delimiter removed, decoded as UTF-8, and handed to
                        // ClientHandler as one String per line.
                        ch.pipeline().addLast(new IdleStateHandler(0, HEART_SECONDS, 0, TimeUnit.SECONDS))
                                .addLast(new LineBasedFrameDecoder(MAX_LINE))
                                .addLast(new StringDecoder(StandardCharsets.UTF_8))
                                .addLast(new StringEncoder(StandardCharsets.UTF_8))
                                .addLast(new ClientHandler());
                    }
                });
        bootstrap.connect(HOST, PORT).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // Cleared before either branch, so a later connect can start whether this attempt
                // succeeded or failed.
                mConnecting = false;
                if (future.isSuccess()) {
                    // Stored before notifying and logging in, so isConnectedServer already returns
                    // true for anything those calls trigger.
                    mChannel = future.channel();
                    Log.d(TAG, "连接控制服务器成功");
                    SubscriberManager.getInstance().notifyDataArrived(256, 22, true);
                    CommandTool.sendLoginInfo();
                } else {
                    Log.e(TAG, "连接控制服务器失败", future.cause());
                    SubscriberManager.getInstance().notifyDataArrived(256, 22, false);
                }
            }
        });
    }

    public void disconnect() {
        disconnect(false);
    }

    /**
     * @param reconnect 断开后是否重新连接（如切换钥匙后以新钥匙登录）
     */
    public synchronized void disconnect(final boolean reconnect) {
        Channel channel = mChannel;
        // Cleared before closing so that channelInactive sees a different channel and skips the
        // dropped-connection handling.
        mChannel = null;
        if (channel != null) {
            channel.close().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    // Runs once the close finishes, whether or not it succeeded. connect returns
                    // immediately if another attempt is already pending.
                    if (reconnect) connect();
                }
            });
        } else if (reconnect) {
            connect();
        }
    }

    public void sendMsg(String msg) {
        Channel channel = mChannel;
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(msg + "\n");
        }
    }

    private class ClientHandler extends SimpleChannelInboundHandler<String> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String msg) {
            Log.d(TAG, "------->>>>> RECEIVE FROM CONTROL SERVER:" + msg);
            DataDecode.decode(msg);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // WRITER_IDLE fires after 30 seconds without a write on this channel, and fires again
            // for each further quiet period. Every other event goes on down the pipeline.
            if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
                CommandTool.sendHeart(1);
            } else {
                super.userEventTriggered(ctx, evt);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            if (mChannel == ctx.channel()) {
                // 非主动断开：记录断开时间
                mChannel = null;
                MyApp.get().lastBreakOffCtrlServerTimeMilli = System.currentTimeMillis();
                SubscriberManager.getInstance().notifyDataArrived(256, 22, false);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.e(TAG, "控制服务器连接异常", cause);
            ctx.close();
        }
    }
}
