// Stand-in for the product's info server (HTTP, the app's Constants.BASE_URL .../SmartCenter-InfoServer/,
// every endpoint of data/remote/core/*Service.java) and for its update server (the /downloadApk.php paths
// of AppService and UpdateSingleton), both absent here. A JDK HttpServer on 127.0.0.1:8080 answering from
// the shared in-memory Backend; JSON in the shapes of the app's entities inside MjResponse {code, message, data}.
// The update server's name (stubs/hosts) reaches the same handler on 127.0.0.1:443
// (https://update.homecenter.example): TLS with the self-signed certificate of update-tls.p12,
// which the test JVM trusts as its javax.net.ssl.trustStore (surefire's argLine). The :443 listener also answers
// WeChat's web API (https://api.weixin.qq.com/sns/..., see WeChatApi). The file was made with
//   keytool -genkeypair -alias update -keyalg EC -dname CN=update.homecenter.example
//     -ext SAN=dns:update.homecenter.example,dns:api.weixin.qq.com -startdate 2000/01/01 -validity 36500
//     -storetype PKCS12 -storepass changeit -keystore update-tls.p12
// The session is a cookie set by the login-type answers; other endpoints act for the session's account
// and its current Dream Key. Tests start it in-process and put in what physically exists (keys, devices).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.videogo.openapi.EZOpenSDK;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import standin.server.Backend.Account;
import standin.server.Backend.Dev;
import standin.server.Backend.Key;
import standin.server.Backend.Member;

public final class InfoServer {
    public static final int PORT = 8080;
    static final String CTX = "/SmartCenter-InfoServer/";
    private static final String COOKIE = "JSESSIONID";
    private static final JsonObject UNAUTHORIZED = new JsonObject();
    private static final Map<String, String> sSessions = new HashMap<>(); // session id -> phone
    private static final Random sRandom = new Random();
    private static final List<HttpServer> sServers = new ArrayList<>();
    private static final List<String> sUris = new ArrayList<>(); // each request's path and query since reset()
    private static volatile SSLContext sTls; // the update server's TLS of the moment, see updateTls()

    private InfoServer() {
    }

    // ================================================================ start / stop / reset

    public static synchronized void start() throws IOException {
        if (!sServers.isEmpty()) return;
        listen(HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0));
        updateTls();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // each connection takes its engine from the TLS context of the moment (updateTls)
        tls.setHttpsConfigurator(new HttpsConfigurator(new SSLContext(new SSLContextSpi() {
            // This engineInit ignores its key managers, trust managers and random source. A JDK
            // TLS context takes its keys when it is initialised, but this one takes nothing here.
            // Each method below instead forwards to the context in sTls at the moment it is
            // called. That is the context updateTls last built from the trust store's key entry,
            // so a reset changes the certificate and provider that later connections use.
            @Override
            protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) {
            }

            @Override
            protected SSLSocketFactory engineGetSocketFactory() {
                return sTls.getSocketFactory();
            }

            @Override
            protected SSLServerSocketFactory engineGetServerSocketFactory() {
                return sTls.getServerSocketFactory();
            }

            @Override
            protected SSLEngine engineCreateSSLEngine() {
                return sTls.createSSLEngine();
            }

            @Override
            protected SSLEngine engineCreateSSLEngine(String host, int port) {
                return sTls.createSSLEngine(host, port);
            }

            @Override
            protected SSLSessionContext engineGetServerSessionContext() {
                return sTls.getServerSessionContext();
            }

            @Override
            protected SSLSessionContext engineGetClientSessionContext() {
                return sTls.getClientSessionContext();
            }

            @Override
            protected SSLParameters engineGetDefaultSSLParameters() {
                return sTls.getDefaultSSLParameters();
            }

            @Override
            protected SSLParameters engineGetSupportedSSLParameters() {
                return sTls.getSupportedSSLParameters();
            }
        }, null, "TLS") {
        }));
        listen(tls);
    }

    private static void listen(HttpServer server) {
        server.createContext("/", InfoServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "InfoServer");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        sServers.add(server);
    }

    /**
     * (Re)makes the update server's TLS context from its key and certificate (the file the JVM trusts) with the
     * security providers of the moment, at start and at each reset: the host may put its own provider first for
     * each test (Robolectric: Conscrypt), and the JDK's TLS classes fail once set up under another's algorithms.
     */
    private static void updateTls() {
        char[] pwd = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pwd);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pwd);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            sTls = ctx;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : sServers) s.stop(0);
        sServers.clear();
    }

    /** Forgets everything: the whole back end (shared with CtrlServer) and the sessions. */
    public static void reset() {
        updateTls();
        WeChatApi.reset();
        synchronized (Backend.LOCK) {
            Backend.reset();
            sSessions.clear();
            sUris.clear();
        }
    }

    // ================================================================ test input

    /** A Dream Key the back end knows (as shipped), on line, in no family yet. */
    public static void addKey(String keyId, String name) {
        synchronized (Backend.LOCK) {
            if (!Backend.keys.containsKey(keyId)) Backend.keys.put(keyId, new Key(keyId, name));
        }
    }

    /** The key loses or regains its link; its connected apps get notice 22 (off line) or 35 (on line). */
    public static void setKeyOnline(String keyId, boolean online) {
        synchronized (Backend.LOCK) {
            Backend.keys.get(keyId).online = online;
        }
        CtrlServer.toKey(keyId, CtrlServer.msg(32, 0, new JsonPrimitive(online ? 35 : 22)));
    }

    /** A device physically attached to a key (type as the app knows it: lamp, curtain, airbox, nather, veiga, hope, door, doorbell, b3); on line, off, in the default room. */
    public static void addKeyDevice(String keyId, String devId, String type, String name) {
        synchronized (Backend.LOCK) {
            Key k = Backend.keys.get(keyId);
            Dev d = new Dev();
            d.id = devId;
            d.keyId = keyId;
            d.type = type;
            d.name = name;
            k.devices.put(devId, d);
            Backend.devices.put(devId, d);
        }
    }

    /** The device reports a state (null: off line, "0" off, "1" on, "2" paused); the key's apps get it (code 16). */
    public static void setDeviceState(String devId, String state) {
        Dev d;
        synchronized (Backend.LOCK) {
            d = Backend.devices.get(devId);
            d.state = state;
        }
        report(d);
    }

    /** The device reports readings (merged into its detail, e.g. {"t":24.5,"pm":35} for a b3 sensor, {"setT":26,"nowT":28} for an airbox). */
    public static void setDeviceInfo(String devId, String json) {
        Dev d;
        synchronized (Backend.LOCK) {
            d = Backend.devices.get(devId);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                d.info.add(e.getKey(), e.getValue());
            }
        }
        report(d);
    }

    /** A doorbell's password, handed to the door lock it gets bound to. */
    public static void setDevicePwd(String devId, String pwd) {
        synchronized (Backend.LOCK) {
            Backend.devices.get(devId).pwd = pwd;
        }
    }

    /** A door lock bound to a doorbell of its key, as the app's device/binding/door does (null: unbound). */
    public static void bindDoor(String doorId, String bellId) {
        synchronized (Backend.LOCK) {
            bindDoor(Backend.keys.get(Backend.devices.get(doorId).keyId), doorId, bellId);
        }
    }

    /** The device a door lock or doorbell is bound to, null if none. */
    public static String deviceBindId(String devId) {
        synchronized (Backend.LOCK) {
            return Backend.devices.get(devId).bindId;
        }
    }

    /** A song on a music player ("hope"), duration in seconds. */
    public static void addSong(String devId, String songId, String name, String singer, int duration) {
        synchronized (Backend.LOCK) {
            JsonObject s = new JsonObject();
            s.addProperty("id", songId);
            s.addProperty("name", name);
            s.addProperty("singer", singer);
            s.addProperty("duration", duration);
            Backend.devices.get(devId).songs.add(s);
        }
    }

    /** An existing account (plain password; kept as the MD5 the app sends). */
    public static void addAccount(String phone, String password) {
        synchronized (Backend.LOCK) {
            Backend.newAccount(phone, Backend.md5(password));
        }
    }

    /** A WeChat user (union id) bound to an existing account, as user/binding/wechat does. */
    public static void bindWeChat(String phone, String unionId) {
        synchronized (Backend.LOCK) {
            Backend.accounts.get(phone).unionId = unionId;
        }
    }

    /** Binds a key to an account as user/add/DreamKey does: 1 done (the key's first member is its admin), 2 unknown key, 3 already bound. */
    public static int bindKey(String phone, String keyId) {
        synchronized (Backend.LOCK) {
            return Backend.bind(Backend.accounts.get(phone), keyId);
        }
    }

    /** A member's role in a key's family: 0 admin, 1 control, 2 view, 3 none. */
    public static void setRole(String phone, String keyId, int jur) {
        synchronized (Backend.LOCK) {
            Backend.keys.get(keyId).members.get(phone).jur = jur;
        }
    }

    /** The app version the update server offers, with its APK and change log. */
    public static void setAppVersion(String versionName, int versionCode, byte[] apk, String... log) {
        synchronized (Backend.LOCK) {
            JsonObject v = new JsonObject();
            v.addProperty("versionName", versionName);
            v.addProperty("versionCode", versionCode);
            JsonArray l = new JsonArray();
            for (String s : log) l.add(s);
            v.add("log", l);
            Backend.appVersion = v;
            Backend.apk = apk;
        }
    }

    /** Each request's path and query since reset(). */
    public static List<String> requestUris() {
        synchronized (Backend.LOCK) {
            return new ArrayList<>(sUris);
        }
    }

    /** The verification code last sent to a phone (user/sendsms), null if none is pending. */
    public static String lastSmsCode(String phone) {
        synchronized (Backend.LOCK) {
            return Backend.smsCodes.get(phone);
        }
    }

    /** Feedback received: {phone, type, content, time}. */
    public static List<JsonObject> feedback() {
        synchronized (Backend.LOCK) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Backend.feedback) l.add(o.deepCopy());
            return l;
        }
    }

    public static String deviceState(String devId) {
        synchronized (Backend.LOCK) {
            return Backend.devices.get(devId).state;
        }
    }

    /** The device's detail readings as JSON (what it reports in devInfo). */
    public static String deviceInfo(String devId) {
        synchronized (Backend.LOCK) {
            return Backend.devices.get(devId).info.toString();
        }
    }

    /** A key's scenes in order, each as its Scene JSON with its "commands". */
    public static List<JsonObject> scenes(String keyId) {
        synchronized (Backend.LOCK) {
            Key k = Backend.keys.get(keyId);
            List<JsonObject> l = new ArrayList<>();
            for (String id : k.scenes.keySet()) {
                JsonObject s = Backend.sceneJson(k, id);
                s.add("commands", k.sceneCommands.get(id).deepCopy());
                l.add(s);
            }
            return l;
        }
    }

    /** The scene ids a member keeps on the home page of a key, in slot order. */
    public static List<String> commonScenes(String phone, String keyId) {
        synchronized (Backend.LOCK) {
            return new ArrayList<>(Backend.keys.get(keyId).members.get(phone).commonScenes);
        }
    }

    /** A key's linkages in order, as their Personalized JSON with "commands". */
    public static List<JsonObject> linkages(String keyId) {
        synchronized (Backend.LOCK) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Backend.keys.get(keyId).linkages.values()) l.add(p.deepCopy());
            return l;
        }
    }

    private static void report(Dev d) {
        JsonObject room = null;
        JsonObject rep;
        synchronized (Backend.LOCK) {
            rep = Backend.deviceReport(d);
            Key k = Backend.keys.get(d.keyId);
            if ("b3".equals(d.type)) room = Backend.roomJson(k, d.roomId);
        }
        CtrlServer.toKey(d.keyId, CtrlServer.msg(16, 0, rep));
        if (room != null) CtrlServer.toKey(d.keyId, CtrlServer.msg(52, 5, room));
    }

    // ================================================================ HTTP

    private static final class Req {
        final HttpExchange ex;
        final Map<String, List<String>> params = new HashMap<>();
        byte[] body;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        String p(String name) {
            List<String> l = params.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        Integer i(String name) {
            String s = p(name);
            return s == null || s.isEmpty() ? null : Integer.valueOf(s);
        }

        Long l(String name) {
            String s = p(name);
            return s == null || s.isEmpty() ? null : Long.valueOf(s);
        }

        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1:" + PORT : host) + CTX;
        }

        Account account() {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies == null) return null;
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    String phone = sSessions.get(kv[1]);
                    return phone == null ? null : Backend.accounts.get(phone);
                }
            }
            return null;
        }

        /** Starts a session for the account: the cookie the app's client keeps for this host. */
        JsonObject login(Account a) {
            String sid = Long.toHexString(sRandom.nextLong()) + Long.toHexString(System.nanoTime());
            sSessions.put(sid, a.phone);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
            JsonObject r = Backend.loginResult(a);
            r.getAsJsonObject("user").addProperty("token", sid);
            return res(1, r);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            synchronized (Backend.LOCK) {
                sUris.add(ex.getRequestURI().toString());
            }
            r.body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/downloadApk.php")) {
                update(r);
                return;
            }
            if (path.startsWith("/sns/head/")) { // a WeChat user's head image
                send(ex, 200, "image/png", image(path));
                return;
            }
            if (path.startsWith("/sns/")) {
                JsonObject w = WeChatApi.answer(path.substring(5), r::p);
                if (w == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/json; charset=utf-8", w.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(CTX)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String api = path.substring(CTX.length());
            if (api.startsWith("images/")) {
                send(ex, 200, "image/png", image(api));
                return;
            }
            if (api.startsWith("upload/")) {
                byte[] b;
                synchronized (Backend.LOCK) {
                    b = Backend.uploads.get(api);
                }
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, api.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
            JsonObject res;
            synchronized (Backend.LOCK) {
                res = api(api, r);
            }
            if (res == null) send(ex, 404, "text/plain", new byte[0]);
            else if (res == UNAUTHORIZED) send(ex, 401, "text/plain", new byte[0]);
            else send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject res(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", code == 1 ? "成功" : "失败");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject api(String api, Req r) {
        Map<String, Account> accounts = Backend.accounts;
        // ------------------------------------------------ without a session
        switch (api) {
            case "user/login": {
                Account a = accounts.get(r.p("phone"));
                if (a == null) return res(2, null);
                if (!a.pwd.equalsIgnoreCase(String.valueOf(r.p("pwd")))) return res(3, null);
                return r.login(a);
            }
            case "user/wechatlogin": {
                Account a = byUnionId(r.p("unionId"));
                return a == null ? res(2, null) : r.login(a);
            }
            case "user/sendsms": {
                String phone = r.p("phone");
                boolean exists = accounts.containsKey(phone);
                int act = r.i("act") == null ? 0 : r.i("act");
                if (phone == null) return res(2, null);
                if (act == 2 && exists) return res(3, null);     // register: already a user
                if (act == 1 && !exists) return res(2, null);    // find password: no such phone
                if (act == 3 && !exists) return res(4, null);    // WeChat bind: not registered
                Backend.smsCodes.put(phone, String.format("%04d", sRandom.nextInt(10000)));
                return res(1, null);
            }
            case "user/register/save": {
                String phone = r.p("phone");
                if (phone == null || r.p("pwd") == null || accounts.containsKey(phone)) return res(3, null);
                if (!checkSms(phone, r.p("sms"))) return res(2, null);
                Account a = Backend.newAccount(phone, r.p("pwd"));
                if (Integer.valueOf(2).equals(r.i("act"))) { // register and bind WeChat
                    a.unionId = r.p("unionId");
                    if (r.p("nickName") != null) a.name = r.p("nickName");
                    a.head = r.p("headImgUrl");
                }
                return r.login(a);
            }
            case "user/binding/wechat": {
                String phone = r.p("phone");
                if (!checkSms(phone, r.p("sms"))) return res(2, null);
                Account a = accounts.get(phone);
                if (a == null || r.p("unionId") == null) return res(3, null);
                a.unionId = r.p("unionId");
                if (a.head == null) a.head = r.p("headImgUrl");
                return r.login(a);
            }
            case "user/find/modifypwd": {
                String phone = r.p("phone");
                if (!checkSms(phone, r.p("sms"))) return res(2, null);
                Account a = accounts.get(phone);
                if (a == null || r.p("newPwd") == null) return res(3, null);
                a.pwd = r.p("newPwd");
                return res(1, null);
            }
            case "user/modify/pwd": {
                Account a = accounts.get(r.p("phone"));
                if (a == null || r.p("newPwd") == null) return res(3, null);
                if (!a.pwd.equalsIgnoreCase(String.valueOf(r.p("oldPwd")))) return res(2, null);
                a.pwd = r.p("newPwd");
                return res(1, null);
            }
            default:
                break;
        }
        // ------------------------------------------------ the session's account
        Account a = r.account();
        if (a == null) return UNAUTHORIZED;
        switch (api) {
            case "user/get/keylist": {
                JsonArray l = new JsonArray();
                for (String id : a.keys) l.add(Backend.keyJson(Backend.keys.get(id)));
                return res(1, l);
            }
            case "user/add/DreamKey":
                return res(Backend.bind(a, r.p("keyId")), null);
            case "user/modify/dreamkeyname": {
                Key k = memberKey(a, r.p("keyId"));
                if (k == null || r.p("keyName") == null) return res(2, null);
                k.name = r.p("keyName");
                return res(1, null);
            }
            case "user/delete/DreamKey": {
                Key k = memberKey(a, r.p("keyId"));
                if (k == null) return res(3, null);
                if (k.members.get(a.phone).jur == 0 && k.members.size() > 1) return res(2, null); // 家长不能被删除
                Backend.unbind(a, k);
                return res(1, null);
            }
            case "user/toggle/DreamKey": {
                Key k = memberKey(a, r.p("keyId"));
                if (k == null) return res(2, null);
                a.currentKey = k.id;
                return res(1, Backend.loginResult(a));
            }
            case "user/search/DreamKey": {
                JsonArray l = new JsonArray();
                List<String> packets = r.params.get("dataPacket[]");
                if (packets != null) {
                    for (String id : new LinkedHashSet<>(packets)) {
                        for (Key k : Backend.keys.values()) {
                            if (k.id.equalsIgnoreCase(id)) l.add(Backend.keyJson(k));
                        }
                    }
                }
                return res(1, l);
            }
            case "user/refresh/familyinfo":
            case "device/refresh/devicelist":
                return res(1, Backend.loginResult(a));
            case "user/record/doorbell_id":
                a.doorBellId = r.p("doorbellId");
                return res(1, null);
            case "user/modify/username":
                if (!a.phone.equals(r.p("phone")) || r.p("userName") == null) return res(2, null);
                a.name = r.p("userName");
                return res(1, null);
            case "user/modify/headimage": {
                String type = r.ex.getRequestHeaders().getFirst("Content-Type");
                String[] name = new String[1];
                byte[] file = type == null ? null : multipartFile(r.body, type, name);
                if (file == null) return res(2, null);
                String ext = name[0] != null && name[0].toLowerCase().endsWith(".png") ? ".png" : ".jpg";
                String path = "upload/" + a.phone + "_" + Backend.nextId("") + ext;
                Backend.uploads.put(path, file);
                a.head = r.base() + path;
                return res(1, new JsonPrimitive(a.head));
            }
            case "user/submit/feedback": {
                JsonObject f = new JsonObject();
                f.addProperty("phone", a.phone);
                f.addProperty("type", r.i("type"));
                f.addProperty("content", r.p("content"));
                f.addProperty("time", System.currentTimeMillis());
                Backend.feedback.add(f);
                return res(1, null);
            }
            case "get/weatherinfo":
                return res(1, weather(Backend.currentKey(a)));
            case "ys/add/video":
                return res(1, new JsonPrimitive(addCamera(a, r.p("deviceId"), r.p("deviceCode"))));
            case "ys/modify/name": {
                // deviceId: a camera's serial, or "serial,channel" for a channel of a recorder
                String id = r.p("deviceId");
                String serial = id == null ? null : id.split(",")[0];
                if (!a.cameras.containsKey(serial) || r.p("name") == null) return res(2, null);
                a.cameras.put(id, r.p("name"));
                EZOpenSDK sdk = cloud(a);
                try {
                    if (sdk != null && id.equals(serial)) sdk.setDeviceName(serial, r.p("name"));
                } catch (com.videogo.exception.BaseException ignored) {
                    // the record is the server's; the cloud's own name may stay as it was
                }
                return res(1, null);
            }
            case "ys/delete/video": {
                String serial = r.p("deviceId");
                if (a.cameras.remove(serial) == null) return res(2, null);
                a.cameras.keySet().removeIf(id -> id.startsWith(serial + ","));
                EZOpenSDK sdk = cloud(a);
                try {
                    if (sdk != null) sdk.deleteDevice(serial);
                } catch (com.videogo.exception.BaseException ignored) {
                    // no longer in the cloud account: nothing to unbind
                }
                return res(1, null);
            }
            default:
                break;
        }
        // ------------------------------------------------ the account's current Dream Key
        Key k = Backend.currentKey(a);
        if (k == null) return res(11, null);
        Member me = k.members.get(a.phone);
        switch (api) {
            // ---------------- devices
            case "device/modify/rename": {
                Dev d = k.devices.get(r.p("deviceId"));
                String name = r.p("newName");
                if (d == null || name == null) return res(3, null);
                for (Dev o : k.devices.values()) if (o != d && name.equals(o.name)) return res(2, null);
                d.name = name;
                return res(1, null);
            }
            case "device/modify/deviceroom": {
                Dev d = k.devices.get(r.p("deviceId"));
                Integer roomId = r.i("roomId");
                if (d == null || roomId == null || !k.rooms.containsKey(roomId)) return res(2, null);
                d.roomId = roomId;
                return res(1, null);
            }
            case "device/binding/door":
                return res(bindDoor(k, r.p("doorId"), r.p("doorbellId")) ? 1 : 2, null);
            case "device/get/song_list": {
                Dev d = k.devices.get(r.p("deviceId"));
                if (d == null) return res(2, null);
                JsonArray l = new JsonArray();
                for (JsonObject s : d.songs) {
                    JsonObject m = new JsonObject();
                    m.add("id", s.get("id"));
                    m.add("name", s.get("name"));
                    m.add("singer", s.get("singer"));
                    l.add(m);
                }
                return res(1, l);
            }
            // ---------------- rooms
            case "room/get/roomlist":
                return res(1, Backend.roomList(k));
            case "room/get/default/backgrounds": {
                JsonArray l = new JsonArray();
                for (int i = 1; i <= 4; i++) l.add(r.base() + "images/room_bg_" + i + ".png");
                return res(1, l);
            }
            case "room/add/devices": {
                Integer roomId = r.i("roomId");
                if (roomId == null || !k.rooms.containsKey(roomId)) return res(2, null);
                moveDevices(k, r.p("devices"), roomId);
                return res(1, null);
            }
            case "room/add/room": {
                String name = r.p("roomName");
                if (name == null || roomByName(k, name) != null) return res(3, null);
                Backend.Room room = new Backend.Room();
                room.id = k.nextRoomId++;
                room.name = name;
                room.background = r.p("background");
                k.rooms.put(room.id, room);
                moveDevices(k, r.p("devices"), room.id);
                return res(1, Backend.roomJson(k, room.id));
            }
            case "room/modify/background": {
                Backend.Room room = r.i("roomId") == null ? null : k.rooms.get(r.i("roomId"));
                if (room == null) return res(2, null);
                room.background = r.p("background");
                return res(1, null);
            }
            case "room/modify/roomname": {
                Integer id = r.i("roomId");
                String name = r.p("roomName");
                if (id == null || id == 0 || !k.rooms.containsKey(id) || name == null) return res(2, null);
                Integer same = roomByName(k, name);
                if (same != null && !same.equals(id)) return res(3, null);
                k.rooms.get(id).name = name;
                return res(1, null);
            }
            case "room/delete/room": {
                Integer id = r.i("roomId");
                if (id == null || id == 0 || k.rooms.remove(id) == null) return res(2, null);
                for (Dev d : k.devices.values()) if (d.roomId == id) d.roomId = 0;
                for (Member m : k.members.values()) if (id.equals(m.lastRoom)) m.lastRoom = null;
                return res(1, null);
            }
            case "user/modify/lastintoroom": {
                Integer id = r.i("roomId");
                if (id == null || !k.rooms.containsKey(id)) return res(2, null);
                me.lastRoom = id;
                return res(1, null);
            }
            // ---------------- family
            case "user/accredit/jur": {
                Member m = k.members.get(r.p("userPhone"));
                Integer jur = r.i("jur");
                if (me.jur != 0 || m == null || m == me || jur == null || jur < 0 || jur > 3) return res(2, null);
                m.jur = jur;
                if (jur == 0) me.jur = 1; // the admin role passes on
                return res(1, null);
            }
            case "user/modify/doorbellalarm": {
                Member m = k.members.get(r.p("userPhone"));
                if (m == null) return res(2, null);
                m.doorBellAlarm = Boolean.parseBoolean(r.p("doorbellalarm"));
                return res(1, null);
            }
            case "user/delete/familyuser": {
                Member m = k.members.get(r.p("deletePhone"));
                if (me.jur != 0 || m == null || m.jur == 0) return res(2, null);
                Backend.unbind(accounts.get(m.phone), k);
                return res(1, null);
            }
            case "user/get/log_info":
                return res(1, journal(k, r.l("firstTime"), r.l("lastTime"), r.i("type")));
            // ---------------- scenes
            case "scene/refres/scene_list": {
                JsonArray l = new JsonArray();
                for (String id : k.scenes.keySet()) l.add(Backend.sceneJson(k, id));
                return res(1, l);
            }
            case "scene/add/scene": {
                String name = r.p("sceneName");
                if (name == null || sceneByName(k, name) != null) return res(2, null);
                JsonObject s = new JsonObject();
                String id = Backend.nextId("sc");
                s.addProperty("sceneId", id);
                s.addProperty("sceneName", name);
                s.addProperty("icon", r.p("icon"));
                s.addProperty("isDefault", 0);
                k.scenes.put(id, s);
                k.sceneCommands.put(id, commands(r.p("commands")));
                toFamily(k, a, 48, 2, Backend.sceneJson(k, id));
                return res(1, Backend.sceneJson(k, id));
            }
            case "scene/modify/scene": {
                String id = r.p("sceneId");
                JsonObject s = id == null ? null : k.scenes.get(id);
                if (s == null) return res(3, null);
                String name = r.p("sceneName");
                if (name != null) {
                    String same = sceneByName(k, name);
                    if (same != null && !same.equals(id)) return res(2, null);
                    s.addProperty("sceneName", name);
                }
                if (r.p("icon") != null) s.addProperty("icon", r.p("icon"));
                k.sceneCommands.put(id, commands(r.p("commands")));
                toFamily(k, a, 48, 1, Backend.sceneJson(k, id));
                return res(1, Backend.sceneJson(k, id));
            }
            case "scene/rename/scene": {
                JsonObject s = r.p("sceneId") == null ? null : k.scenes.get(r.p("sceneId"));
                String name = r.p("sceneName");
                if (s == null || name == null) return res(3, null);
                String same = sceneByName(k, name);
                if (same != null && !same.equals(r.p("sceneId"))) return res(2, null);
                s.addProperty("sceneName", name);
                toFamily(k, a, 48, 1, s.deepCopy());
                return res(1, null);
            }
            case "scene/delete/scene": {
                JsonObject s = r.p("sceneId") == null ? null : k.scenes.get(r.p("sceneId"));
                if (s == null || s.get("isDefault").getAsInt() == 1) return res(2, null);
                Backend.deleteScene(k, r.p("sceneId"));
                toFamily(k, a, 48, 3, s);
                return res(1, null);
            }
            case "scene/modify/commonscene": {
                String id = r.p("sceneId"), old = r.p("oldSceneId");
                if (id == null || !k.scenes.containsKey(id)) return res(2, null);
                int pos = old == null ? -1 : me.commonScenes.indexOf(old);
                if (pos >= 0) me.commonScenes.set(pos, id);
                else if (!me.commonScenes.contains(id)) me.commonScenes.add(id);
                return res(1, null);
            }
            case "scene/get/commandlist": {
                JsonArray cmds = r.p("sceneId") == null ? null : k.sceneCommands.get(r.p("sceneId"));
                if (cmds == null) return res(2, null);
                JsonArray l = new JsonArray();
                for (JsonElement e : cmds) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    Dev d = c.has("devId") ? k.devices.get(c.get("devId").getAsString()) : null;
                    if (d != null) c.addProperty("devName", d.name);
                    l.add(c);
                }
                return res(1, l);
            }
            case "scene/get/base_info":
                if (r.p("sceneId") == null || !k.scenes.containsKey(r.p("sceneId"))) return res(2, null);
                return res(1, Backend.sceneJson(k, r.p("sceneId")));
            case "scene/remove/command":
                if (r.p("sceneId") == null || !k.scenes.containsKey(r.p("sceneId")) || r.p("deviceId") == null) {
                    return res(2, null);
                }
                Backend.removeCommands(k, r.p("sceneId"), r.p("deviceId"));
                return res(1, null);
            // ---------------- linkages
            case "personalized/refres/list": {
                JsonArray l = new JsonArray();
                for (JsonObject p : k.linkages.values()) l.add(p.deepCopy());
                return res(1, l);
            }
            case "personalized/get/info": {
                JsonObject p = r.p("id") == null ? null : k.linkages.get(r.p("id"));
                return p == null ? res(2, null) : res(1, p.deepCopy());
            }
            case "personalized/add/personalized": {
                JsonObject p = new JsonObject();
                p.addProperty("id", Backend.nextId("lk"));
                p.addProperty("state", 0); // a new linkage starts disabled
                linkage(p, r);
                k.linkages.put(p.get("id").getAsString(), p);
                toFamily(k, a, 51, 1, p.deepCopy());
                return res(1, p.deepCopy());
            }
            case "personalized/modify/info": {
                JsonObject old = r.p("id") == null ? null : k.linkages.get(r.p("id"));
                if (old == null) return res(2, null);
                JsonObject p = new JsonObject();
                p.add("id", old.get("id"));
                p.add("state", old.get("state"));
                linkage(p, r);
                k.linkages.put(r.p("id"), p);
                toFamily(k, a, 51, 2, p.deepCopy());
                return res(1, p.deepCopy());
            }
            case "personalized/delete/personalized": {
                JsonObject p = r.p("id") == null ? null : k.linkages.remove(r.p("id"));
                if (p == null) return res(2, null);
                toFamily(k, a, 51, 3, p);
                return res(1, null);
            }
            case "personalized/modify/state": {
                JsonObject p = r.p("id") == null ? null : k.linkages.get(r.p("id"));
                if (p == null || r.i("state") == null) return res(2, null);
                p.addProperty("state", r.i("state"));
                toFamily(k, a, 51, 4, p.deepCopy());
                return res(1, null);
            }
            default:
                return null;
        }
    }

    // ================================================================ helpers

    /**
     * What a member changed goes to the apps connected on the key (code 48 scene, 51 linkage; act 1 changed,
     * 2 added, 3 deleted for scenes; 1 added, 2 changed, 3 deleted, 4 switched for linkages), with the
     * member's phone so that the member's own app can tell it made the change.
     */
    private static void toFamily(Key k, Account by, int code, int act, JsonObject data) {
        JsonObject m = JsonParser.parseString(CtrlServer.msg(code, act, data)).getAsJsonObject();
        m.addProperty("phone", by.phone);
        CtrlServer.toKey(k.id, m.toString());
    }

    /** Binds a door lock of the key to one of its doorbells (null: unbinds); the lock takes the doorbell's password. */
    private static boolean bindDoor(Key k, String doorId, String bellId) {
        Dev door = k.devices.get(doorId);
        Dev bell = bellId == null ? null : k.devices.get(bellId);
        if (door == null || (bellId != null && bell == null)) return false;
        Dev old = door.bindId == null ? null : k.devices.get(door.bindId);
        if (old != null) old.bindId = null;
        door.bindId = bell == null ? null : bell.id;
        door.pwd = bell == null ? null : bell.pwd;
        if (bell != null) bell.bindId = door.id;
        return true;
    }

    private static boolean checkSms(String phone, String sms) {
        if (phone == null || sms == null || !sms.equals(Backend.smsCodes.get(phone))) return false;
        Backend.smsCodes.remove(phone);
        return true;
    }

    private static Account byUnionId(String unionId) {
        if (unionId == null) return null;
        for (Account a : Backend.accounts.values()) if (unionId.equals(a.unionId)) return a;
        return null;
    }

    private static Key memberKey(Account a, String keyId) {
        return keyId != null && a.keys.contains(keyId) ? Backend.keys.get(keyId) : null;
    }

    private static Integer roomByName(Key k, String name) {
        for (Map.Entry<Integer, Backend.Room> e : k.rooms.entrySet()) {
            if (name.equals(e.getValue().name)) return e.getKey();
        }
        return null;
    }

    private static String sceneByName(Key k, String name) {
        for (JsonObject s : k.scenes.values()) {
            if (name.equals(s.get("sceneName").getAsString())) return s.get("sceneId").getAsString();
        }
        return null;
    }

    /** Devices sent as a JSON list of Device (only their ids count) go into a room. */
    private static void moveDevices(Key k, String json, int roomId) {
        if (json == null) return;
        JsonElement e = JsonParser.parseString(json);
        if (!e.isJsonArray()) return;
        for (JsonElement d : e.getAsJsonArray()) {
            Dev dev = k.devices.get(d.getAsJsonObject().get("id").getAsString());
            if (dev != null) dev.roomId = roomId;
        }
    }

    private static JsonArray commands(String json) {
        if (json == null) return new JsonArray();
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The trigger fields and actions of a linkage as the app sends them (the form's deviceId is devId). */
    private static void linkage(JsonObject p, Req r) {
        p.addProperty("type", r.i("type"));
        p.addProperty("devId", r.p("deviceId"));
        p.addProperty("sort", r.i("sort"));
        p.addProperty("standard", r.p("standard"));
        p.addProperty("time", r.p("time"));
        p.addProperty("week", r.p("week"));
        p.addProperty("sceneId", r.p("sceneId"));
        p.add("commands", commands(r.p("commands")));
    }

    private static JsonArray journal(Key k, Long first, Long last, Integer type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : k.logs) {
            long t = o.get("executeTime").getAsLong();
            if ((first == null || t >= first) && (last == null || t < last)
                    && (type == null || o.get("logType").getAsInt() == type)) {
                l.add(o);
            }
        }
        l.sort((x, y) -> Long.compare(y.get("executeTime").getAsLong(), x.get("executeTime").getAsLong()));
        JsonArray a = new JsonArray();
        for (int i = 0; i < l.size() && i < 20; i++) a.add(l.get(i).deepCopy());
        return a;
    }

    /** Outdoor weather by a fixed rule: temperature from the season; air quality from the family's pm2.5 sensors. */
    private static JsonObject weather(Key k) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int t = (int) Math.round(15 - 12 * Math.cos(2 * Math.PI * (day - 15) / 365.0));
        double pm = 0;
        int n = 0;
        if (k != null) {
            for (Dev d : k.devices.values()) {
                if ("b3".equals(d.type) && d.state != null && d.info.has("pm")) {
                    pm += d.info.get("pm").getAsDouble();
                    n++;
                }
            }
        }
        int aqi = n == 0 ? 50 : (int) Math.round(pm / n);
        JsonObject w = new JsonObject();
        w.addProperty("city", "本地");
        w.addProperty("weather", aqi > 150 ? "霾" : t >= 25 ? "晴" : t <= 0 ? "雪" : "多云");
        w.addProperty("temperature", t);
        w.addProperty("aqi", aqi);
        return w;
    }

    /** The camera cloud as the back end reaches it, acting for the account's token (in-process: the cloud stand-in). */
    private static EZOpenSDK cloud(Account a) {
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        if (sdk != null) sdk.setAccessToken(a.ysToken);
        return sdk;
    }

    /** ys/add/video: binds a camera of the cloud to the account; 200 done, else the cloud's code (as the open API numbers it). */
    private static int addCamera(Account a, String serial, String verifyCode) {
        EZOpenSDK sdk = cloud(a);
        if (sdk == null || serial == null) return 10001;
        try {
            String name = serial;
            try {
                name = sdk.probeDeviceInfo(serial).getDisplayName();
            } catch (com.videogo.exception.BaseException ignored) {
                // addDevice below answers with the reason
            }
            sdk.addDevice(serial, verifyCode);
            a.cameras.put(serial, name);
            return 200;
        } catch (com.videogo.exception.BaseException e) {
            int c = e.getErrorCode();
            return c >= 100000 ? c - 100000 : c;
        }
    }

    private static void update(Req r) throws IOException {
        String act = r.p("act");
        JsonObject v;
        byte[] apk;
        synchronized (Backend.LOCK) {
            v = Backend.appVersion;
            apk = Backend.apk;
        }
        if ("version".equals(act) && v != null) {
            send(r.ex, 200, "application/json; charset=utf-8", v.toString().getBytes(StandardCharsets.UTF_8));
        } else if ("downloadApk".equals(act) && apk != null) {
            send(r.ex, 200, "application/vnd.android.package-archive", apk);
        } else {
            send(r.ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The server's room background pictures: one plain colour per name, "_small" in a smaller size. */
    private static byte[] image(String path) throws IOException {
        boolean small = path.endsWith("_small.png");
        String name = path.replace("_small.png", ".png");
        BufferedImage img = small ? new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The part named "file" of a multipart/form-data body, its file name in name[0]. */
    private static byte[] multipartFile(byte[] body, String contentType, String[] name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String headers = part.substring(0, h);
            if (!headers.contains("name=\"file\"")) continue;
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) name[0] = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static void parse(String raw, Map<String, List<String>> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], "UTF-8");
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
