// Stand-in for Dream Keys on the local network (the product's own devices, absent here), as the app's
// tool/udp/SearchingLocalKey and BroadcastSocketRunnable find them: a key hears the 8-byte search packet
// and answers the searching host on port 1901 with 27 bytes: FF 24 D1 00 4B, the id length (0x14), the
// 20-byte key id, FE. Bound on 127.0.0.1 only. It cannot listen on 1901 itself on the app's host (the
// app's receive socket holds that port), so it listens on PORT and the app's search target is pointed here.
package standin.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class KeyDevice {
    /** Where the keys listen for the search packet (the app sends it to 1901 on a real network). */
    public static final int PORT = 1902;
    /** Where the searching app listens for the answers. */
    public static final int REPLY_PORT = 1901;
    private static final byte[] SEARCH = {-1, 5, -47, -89, 91, 61, -95, -74};
    private static final Set<String> sKeys = new CopyOnWriteArraySet<>();
    private static DatagramSocket sSocket;

    private KeyDevice() {
    }

    /** A key (40 hex digits = its 20-byte id) powers up on the network and answers searches. */
    public static synchronized void start(String keyId) throws IOException {
        if (keyId.length() != 40) throw new IllegalArgumentException("a key id is 20 bytes in hex: " + keyId);
        sKeys.add(keyId);
        if (sSocket != null) return;
        final DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", PORT));
        sSocket = socket;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[64];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    if (!Arrays.equals(SEARCH, Arrays.copyOf(p.getData(), p.getLength()))) continue;
                    for (String key : sKeys) {
                        byte[] reply = reply(key);
                        // One socket answers for every key, so all replies come from one address
                        // and port, whereas each real key answers from its own device.
                        socket.send(new DatagramPacket(reply, reply.length, p.getAddress(), REPLY_PORT));
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "KeyDevice");
        t.setDaemon(true);
        t.start();
    }

    /** Every key goes off the network. */
    public static synchronized void stop() {
        sKeys.clear();
        if (sSocket != null) {
            sSocket.close();
            sSocket = null;
        }
    }

    public static void reset() {
        sKeys.clear();
    }

    static byte[] reply(String keyId) {
        byte[] r = new byte[27];
        r[0] = -1;
        r[1] = 36;
        r[2] = -47;
        r[3] = 0;
        r[4] = 75;
        r[5] = 20;
        for (int i = 0; i < 20; i++) r[6 + i] = (byte) Integer.parseInt(keyId.substring(2 * i, 2 * i + 2), 16);
        r[26] = -2;
        return r;
    }
}
