// Stand-in for the product's control server (absent here): the TCP endpoint the app's net.tcp.Netty client
// holds open. 127.0.0.1:9090, one JSON CtrlModel {code, act, data} per line, UTF-8, '\n' terminated.
// It answers login (code 1) and heartbeat (code 0), carries out device commands (code 16) and scene runs
// (code 24) on the devices of the shared in-memory Backend and sends the devices' info back (code 16) to
// every app connected on that key, journals what it did, relays doorbell-call-handled messages (code 50,
// act 9) to the key's other apps, and lets a test push notices (code 32) and user messages (code 50).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.Backend.Account;
import standin.server.Backend.Dev;
import standin.server.Backend.Key;
import standin.server.Backend.Member;

public final class CtrlServer {
    public static final int PORT = 9090;
    private static final List<Client> sClients = new CopyOnWriteArrayList<>();
    private static ServerSocket sServer;

    private CtrlServer() {
    }

    /** One connected app: the account and key it logged in with (code 1). */
    private static final class Client {
        final Socket socket;
        volatile String phone, keyId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void send(String line) {
            try {
                synchronized (this) {
                    OutputStream out = socket.getOutputStream();
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sClients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    // ================================================================ start / stop / reset

    public static synchronized void start() throws IOException {
        if (sServer != null) return;
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", PORT));
        sServer = server;
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Client c = new Client(server.accept());
                    sClients.add(c);
                    Thread r = new Thread(() -> serve(c), "CtrlServer-client");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "CtrlServer");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized void stop() {
        reset();
        if (sServer != null) {
            try {
                sServer.close();
            } catch (IOException ignored) {
                // already closed
            }
            sServer = null;
        }
    }

    /** Drops every connected app (they see the connection end). */
    public static void reset() {
        for (Client c : sClients) c.close();
    }

    // ================================================================ test input

    /** Server notice (code 32, data = notice type) to the apps logged in as phone, e.g. 1 logged in elsewhere, 26 removed from the family. */
    public static void pushNotice(String phone, int type) {
        String m = msg(32, 0, new JsonPrimitive(type));
        for (Client c : sClients) if (phone.equals(c.phone)) c.send(m);
    }

    /**
     * User message (code 50, act: 1 role changed, 2 removed, 3 doorbell alarm changed, 4 password changed)
     * about phone as the back end holds it now, to the apps of that user and of its families' members.
     */
    public static void pushUser(String phone, int act) {
        for (Client c : sClients) {
            JsonObject user;
            synchronized (Backend.LOCK) {
                Account a = Backend.accounts.get(phone);
                Key k = c.keyId == null ? null : Backend.keys.get(c.keyId);
                if (!phone.equals(c.phone) && (k == null || a == null || !a.keys.contains(k.id))) continue;
                user = a == null ? new JsonObject() : Backend.userJson(a, k, phone.equals(c.phone));
                user.addProperty("userPhone", phone);
            }
            c.send(msg(50, act, user));
        }
    }

    /** How many apps are connected and logged in as phone. */
    public static int clients(String phone) {
        int n = 0;
        for (Client c : sClients) if (phone.equals(c.phone)) n++;
        return n;
    }

    // ================================================================ protocol

    static String msg(int code, int act, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("act", act);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o.toString();
    }

    /** To every app connected on a key. */
    static void toKey(String keyId, String line) {
        for (Client c : sClients) if (keyId.equals(c.keyId)) c.send(line);
    }

    private static void serve(Client c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                try {
                    handle(c, line, JsonParser.parseString(line).getAsJsonObject());
                } catch (RuntimeException e) {
                    e.printStackTrace(); // a message it cannot read is dropped
                }
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            c.close();
        }
    }

    private static void handle(Client c, String line, JsonObject m) {
        int code = m.has("code") ? m.get("code").getAsInt() : -1;
        int act = m.has("act") ? m.get("act").getAsInt() : 0;
        JsonObject data = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : null;
        switch (code) {
            case 0: // heartbeat
                c.send(msg(0, 0, m.get("data")));
                break;
            case 1: // login: User {userPhone, keyId, ...}
                login(c, data);
                break;
            case 16:
                command(c, data);
                break;
            case 24:
                scene(c, data);
                break;
            case 50:
                if (act == 9) { // a doorbell call was answered or refused: the key's other apps drop it
                    for (Client o : sClients) if (o != c && c.keyId != null && c.keyId.equals(o.keyId)) o.send(line);
                }
                break;
            default:
                break;
        }
    }

    private static void login(Client c, JsonObject user) {
        boolean ok;
        synchronized (Backend.LOCK) {
            String phone = str(user, "userPhone"), keyId = str(user, "keyId");
            Account a = phone == null ? null : Backend.accounts.get(phone);
            Key k = keyId == null ? null : Backend.keys.get(keyId);
            Member m = k == null ? null : k.members.get(phone);
            ok = a != null && m != null && m.jur != 3;
            if (ok) {
                c.phone = phone;
                c.keyId = keyId;
            }
        }
        // 26: the user is not (or no longer) in this key's family
        c.send(ok ? msg(1, 0, null) : msg(32, 0, new JsonPrimitive(26)));
    }

    /** Code 16: a Command; "read" only reports. Refused with notice 9 (no control right), 22 (key off line) or 16 (control failed). */
    private static void command(Client c, JsonObject cmd) {
        String reply = null, notice = null;
        String keyId = c.keyId;
        synchronized (Backend.LOCK) {
            Key k = keyId == null ? null : Backend.keys.get(keyId);
            Member me = k == null ? null : k.members.get(c.phone);
            Dev d = k == null || cmd == null ? null : k.devices.get(str(cmd, "devId"));
            boolean read = cmd != null && "read".equals(str(cmd, "cmdStr"));
            if (me == null || d == null) notice = "16";
            else if (!read && me.jur > 1) notice = "9";
            else if (!k.online) notice = "22";
            else {
                if (!read) {
                    boolean done = d.state != null;
                    Backend.apply(d, cmd);
                    JsonArray ex = new JsonArray();
                    ex.add(Backend.execute(cmd, done));
                    Backend.log(k, 0, c.phone, d.id, ex);
                }
                reply = msg(16, 0, Backend.deviceReport(d));
            }
        }
        if (reply != null) toKey(keyId, reply);
        else c.send(msg(32, 0, new JsonPrimitive(Integer.parseInt(notice))));
    }

    /** Code 24: Scene {sceneId, phone, keyId}; runs its commands and sends every device that changed. */
    private static void scene(Client c, JsonObject s) {
        List<String> reports = new ArrayList<>();
        int notice = 0;
        String keyId = s != null && str(s, "keyId") != null ? str(s, "keyId") : c.keyId;
        synchronized (Backend.LOCK) {
            Key k = keyId == null ? null : Backend.keys.get(keyId);
            Member me = k == null ? null : k.members.get(c.phone);
            JsonArray cmds = k == null || s == null ? null : k.sceneCommands.get(str(s, "sceneId"));
            if (me == null || cmds == null) notice = 16;
            else if (me.jur > 1) notice = 9;
            else if (!k.online) notice = 22;
            else {
                JsonArray ex = new JsonArray();
                for (JsonElement e : cmds) {
                    JsonObject cmd = e.getAsJsonObject();
                    Dev d = k.devices.get(str(cmd, "devId"));
                    if (d == null) continue;
                    boolean done = d.state != null;
                    if (Backend.apply(d, cmd)) reports.add(msg(16, 0, Backend.deviceReport(d)));
                    ex.add(Backend.execute(cmd, done));
                }
                Backend.log(k, 1, c.phone, str(s, "sceneId"), ex);
            }
        }
        if (notice != 0) c.send(msg(32, 0, new JsonPrimitive(notice)));
        for (String r : reports) toKey(keyId, r);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
