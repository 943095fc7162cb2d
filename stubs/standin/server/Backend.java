// Stand-in for the state of the product's own back end (absent here), shared by its info server
// (InfoServer) and its control server (CtrlServer): accounts, Dream Keys with their families, rooms,
// devices, scenes, linkages, journal, camera records, verification codes, feedback and the app version
// offered for update. In memory only: it starts empty and holds what the app sent and what a test set up
// (the keys and devices that physically exist). JSON field names are those of the app's entity classes.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Backend {
    static final Object LOCK = new Object();

    static final class Account {
        String phone, pwd, name, head, unionId, ysToken, doorBellId, currentKey;
        final List<String> keys = new ArrayList<>();
        final Map<String, String> cameras = new LinkedHashMap<>(); // serial (or "serial,channel") -> name
    }

    static final class Member {
        final String phone;
        int jur;
        boolean doorBellAlarm;
        Integer lastRoom;
        final List<String> commonScenes = new ArrayList<>();

        Member(String phone, int jur) {
            this.phone = phone;
            this.jur = jur;
        }
    }

    static final class Room {
        int id;
        String name, background;
    }

    static final class Dev {
        String id, keyId, name, type, devType, bindId, pwd;
        String state = "0"; // null: offline, "0": off, "1": on, "2": paused (curtain)
        int roomId;
        JsonObject info = new JsonObject();
        final List<JsonObject> songs = new ArrayList<>(); // {id, name, singer, duration}
    }

    static final class Key {
        final String id;
        String name;
        boolean online = true;
        final Map<String, Member> members = new LinkedHashMap<>();
        final TreeMap<Integer, Room> rooms = new TreeMap<>();
        int nextRoomId = 1;
        final Map<String, Dev> devices = new LinkedHashMap<>();
        final Map<String, JsonObject> scenes = new LinkedHashMap<>();
        final Map<String, JsonArray> sceneCommands = new HashMap<>();
        final Map<String, JsonObject> linkages = new LinkedHashMap<>();
        final List<JsonObject> logs = new ArrayList<>();

        Key(String id, String name) {
            this.id = id;
            this.name = name;
            Room def = new Room(); // 默认房间 (id 0): devices not in any room
            def.name = "默认房间";
            rooms.put(0, def);
        }
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Key> keys = new LinkedHashMap<>();
    static final Map<String, Dev> devices = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final List<JsonObject> feedback = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static JsonObject appVersion;
    static byte[] apk;
    static long seq;
    static long lastLogTime;

    static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            keys.clear();
            devices.clear();
            smsCodes.clear();
            feedback.clear();
            uploads.clear();
            appVersion = null;
            apk = null;
            seq = 0;
            lastLogTime = 0;
        }
    }

    static String nextId(String prefix) {
        return prefix + (++seq);
    }

    /** The password form the app sends: MD5 of the UTF-8 text, 32 lower-case hex digits. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Account newAccount(String phone, String md5Pwd) {
        Account a = new Account();
        a.phone = phone;
        a.pwd = md5Pwd;
        a.name = phone;
        a.ysToken = "ys" + Long.toHexString(Double.doubleToLongBits(Math.random())) + phone;
        accounts.put(phone, a);
        return a;
    }

    /** Binds a key to an account: 1 done, 2 unknown key, 3 already bound. The key's first member is its admin (0). */
    static int bind(Account a, String keyId) {
        Key k = keyId == null ? null : keys.get(keyId);
        if (k == null) return 2;
        if (k.members.containsKey(a.phone)) return 3;
        k.members.put(a.phone, new Member(a.phone, k.members.isEmpty() ? 0 : 2));
        a.keys.add(keyId);
        if (a.currentKey == null) a.currentKey = keyId;
        return 1;
    }

    static void unbind(Account a, Key k) {
        k.members.remove(a.phone);
        a.keys.remove(k.id);
        if (k.id.equals(a.currentKey)) a.currentKey = null;
    }

    /** The key the account works on: the last one switched to, else the first bound one; null without keys. */
    static Key currentKey(Account a) {
        if (a.currentKey == null || !a.keys.contains(a.currentKey)) {
            a.currentKey = a.keys.isEmpty() ? null : a.keys.get(0);
        }
        return a.currentKey == null ? null : keys.get(a.currentKey);
    }

    // ---------------------------------------------------------------- JSON in the app's shapes

    /** A User; self: for the account itself (with its WeChat id and camera cloud token), else as its family sees it. */
    static JsonObject userJson(Account a, Key k, boolean self) {
        JsonObject o = new JsonObject();
        o.addProperty("userPhone", a.phone);
        o.addProperty("userName", a.name);
        o.addProperty("headImage", a.head);
        if (self) {
            o.addProperty("unionId", a.unionId);
            o.addProperty("ysToken", a.ysToken);
        }
        o.addProperty("doorBellID", a.doorBellId);
        Member m = k == null ? null : k.members.get(a.phone);
        if (m != null) {
            o.addProperty("keyId", k.id);
            o.addProperty("jurisdiction", m.jur);
            o.addProperty("doorBellAlarm", m.doorBellAlarm);
            o.addProperty("lastIntoRoomId", m.lastRoom);
            JsonArray cs = new JsonArray();
            for (String s : m.commonScenes) cs.add(s);
            o.add("commonScenesId", cs);
        }
        return o;
    }

    static JsonObject keyJson(Key k) {
        JsonObject o = new JsonObject();
        o.addProperty("keyId", k.id);
        o.addProperty("keyName", k.name);
        o.addProperty("state", k.online);
        return o;
    }

    static JsonObject devJson(Dev d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("name", d.name);
        o.addProperty("type", d.type);
        o.addProperty("roomId", d.roomId);
        o.addProperty("state", d.state);
        o.addProperty("bindId", d.bindId);
        o.addProperty("pwd", d.pwd);
        return o;
    }

    /** A room with the environment values its sensor (a "b3" device in it) last reported. */
    static JsonObject roomJson(Key k, int id) {
        Room r = k.rooms.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("roomId", id);
        o.addProperty("roomName", r.name);
        o.addProperty("background", r.background);
        for (Dev d : k.devices.values()) {
            if ("b3".equals(d.type) && d.roomId == id && d.state != null) {
                copyNumber(d.info, o, "pm", true);
                copyNumber(d.info, o, "t", false);
                copyNumber(d.info, o, "h", false);
                copyNumber(d.info, o, "co2", true);
                copyNumber(d.info, o, "tvoc", false);
                break;
            }
        }
        return o;
    }

    private static void copyNumber(JsonObject from, JsonObject to, String name, boolean integer) {
        JsonElement e = from.get(name);
        if (e == null || e.isJsonNull()) return;
        if (integer) to.addProperty(name, Math.round(e.getAsDouble()));
        else to.addProperty(name, e.getAsFloat());
    }

    static JsonArray roomList(Key k) {
        JsonArray a = new JsonArray();
        for (Integer id : k.rooms.keySet()) a.add(roomJson(k, id));
        return a;
    }

    static JsonObject sceneJson(Key k, String sceneId) {
        return k.scenes.get(sceneId).deepCopy();
    }

    /** The LoginResult of an account on its current key (login, key switch, device and family refresh). */
    static JsonObject loginResult(Account a) {
        Key k = currentKey(a);
        JsonObject o = new JsonObject();
        o.add("user", userJson(a, k, true));
        JsonArray users = new JsonArray(), rooms = new JsonArray(), devs = new JsonArray(),
                scenes = new JsonArray(), cams = new JsonArray();
        if (k != null) {
            o.add("dreamKey", keyJson(k));
            List<Member> ms = new ArrayList<>(k.members.values());
            ms.sort((x, y) -> x.jur - y.jur); // the family list groups members by role
            for (Member m : ms) users.add(userJson(accounts.get(m.phone), k, m.phone.equals(a.phone)));
            rooms = roomList(k);
            for (Dev d : k.devices.values()) devs.add(devJson(d));
            for (String id : k.scenes.keySet()) scenes.add(sceneJson(k, id));
        }
        for (Map.Entry<String, String> c : a.cameras.entrySet()) {
            JsonObject cam = new JsonObject();
            cam.addProperty("id", c.getKey());
            cam.addProperty("name", c.getValue());
            cams.add(cam);
        }
        o.add("userList", users);
        o.add("roomList", rooms);
        o.add("deviceList", devs);
        o.add("sceneList", scenes);
        o.add("cameraList", cams);
        return o;
    }

    /** The device info the control server sends (code 16): SmartDeviceInfo {id, state, type, devType, devInfo}. */
    static JsonObject deviceReport(Dev d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("state", d.state);
        o.addProperty("type", d.type);
        o.addProperty("devType", d.devType);
        if (d.info.size() > 0) o.add("devInfo", d.info.deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- devices

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    /**
     * Applies one Command {devId, cmdStr, order, standby, setT, ...} the way the device carries it out.
     * Returns whether the device's state or readings changed ("read" changes nothing).
     */
    static boolean apply(Dev d, JsonObject cmd) {
        String before = d.state + d.info;
        String c = str(cmd, "cmdStr"), order = str(cmd, "order");
        Integer setT = num(cmd, "setT"), standby = num(cmd, "standby");
        JsonObject in = d.info;
        if (c == null || d.state == null) return false; // offline devices do nothing
        switch (c) {
            case "power":
                if ("off".equals(order)) d.state = "0";
                else if ("stop".equals(order)) d.state = "2";
                else {
                    d.state = "1";
                    if ("airbox".equals(d.type) && order != null && !"on".equals(order)) in.addProperty("model", order);
                    if ("nather".equals(d.type)) {
                        String mode = mode(order);
                        if (mode != null) in.addProperty("state", mode);
                    }
                    if ("hope".equals(d.type) && !in.has("songId") && !d.songs.isEmpty()) playSong(d, d.songs.get(0));
                }
                break;
            case "desire":
            case "setT":
                if (setT != null) in.addProperty("setT", setT);
                break;
            case "opt":
                in.addProperty("model", order);
                break;
            case "flow": // the unit reports its wind speed as Auto/H/M/L
                in.addProperty("wind", order == null || order.equals("Auto") ? order : order.substring(0, 1));
                break;
            case "upDown":
                in.addProperty("swing", "on".equals(order) ? "1" : "0");
                break;
            case "import":
            case "output":
                in.addProperty(c.equals("import") ? "importWin" : "outWin", level(order));
                break;
            case "inc":
            case "dec": {
                Integer v = num(in, "volume");
                int vol = v == null ? 0 : v;
                in.addProperty("volume", Math.max(0, Math.min(15, vol + (c.equals("inc") ? 1 : -1))));
                break;
            }
            case "effect":
                if (order != null) in.addProperty("effect", Integer.parseInt(order));
                break;
            case "model":
                if (order != null) in.addProperty("loopMode", Integer.parseInt(order));
                break;
            case "next":
            case "prev": {
                if (d.songs.isEmpty()) break;
                int i = songIndex(d, str(in, "songId"));
                int n = d.songs.size();
                i = i < 0 ? 0 : (i + (c.equals("next") ? 1 : n - 1)) % n;
                playSong(d, d.songs.get(i));
                d.state = "1";
                break;
            }
            case "specific": {
                int i = songIndex(d, order);
                if (i >= 0) {
                    playSong(d, d.songs.get(i));
                    d.state = "1";
                }
                break;
            }
            case "progress":
                if (standby != null) in.addProperty("progress", standby);
                break;
            default: // "read", "readsonglist": only report
                break;
        }
        return !before.equals(d.state + d.info);
    }

    private static String mode(String order) {
        if (order == null) return null;
        switch (order) {
            case "auto": return "1";
            case "hand": return "2";
            case "handA": return "3";
            case "handB": return "4";
            default: return null;
        }
    }

    private static int level(String order) {
        if ("low".equals(order)) return 1;
        if ("mid".equals(order)) return 2;
        if ("high".equals(order)) return 3;
        return 0;
    }

    private static int songIndex(Dev d, String songId) {
        for (int i = 0; i < d.songs.size(); i++) {
            if (d.songs.get(i).get("id").getAsString().equals(songId)) return i;
        }
        return -1;
    }

    private static void playSong(Dev d, JsonObject song) {
        d.info.addProperty("songId", song.get("id").getAsString());
        d.info.add("title", song.get("name"));
        d.info.add("artist", song.get("singer"));
        d.info.add("duration", song.get("duration"));
        d.info.addProperty("progress", 0);
    }

    /** Adds a journal entry (LogInfo) to the key: logType 0 device, 1 scene, 2 linkage. */
    static JsonObject log(Key k, int logType, String phone, String recordId, JsonArray executes) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId("log"));
        o.addProperty("logType", logType);
        // distinct times: the app pages the journal by time and keys its cache on it
        lastLogTime = Math.max(System.currentTimeMillis(), lastLogTime + 1);
        o.addProperty("executeTime", lastLogTime);
        o.addProperty("phone", phone);
        o.addProperty("recordId", recordId);
        if (logType == 0) o.addProperty("controlType", 1); // 1: from the app
        o.add("executeList", executes);
        k.logs.add(o);
        return o;
    }

    static JsonObject execute(JsonObject cmd, boolean result) {
        JsonObject e = new JsonObject();
        e.add("deviceId", cmd.get("devId"));
        String order = str(cmd, "order");
        if (order == null) order = cmd.has("setT") && !cmd.get("setT").isJsonNull() ? str(cmd, "setT") : str(cmd, "cmdStr");
        e.addProperty("order", order);
        e.addProperty("result", result);
        return e;
    }

    /** Drops a scene and every reference to it (members' common scenes, linkages running it). */
    static void deleteScene(Key k, String sceneId) {
        k.scenes.remove(sceneId);
        k.sceneCommands.remove(sceneId);
        for (Member m : k.members.values()) m.commonScenes.remove(sceneId);
        for (JsonObject l : k.linkages.values()) {
            if (sceneId.equals(str(l, "sceneId"))) l.remove("sceneId");
        }
    }

    /** Removes one device's command from a scene. */
    static void removeCommands(Key k, String sceneId, String devId) {
        JsonArray cmds = k.sceneCommands.get(sceneId);
        if (cmds == null) return;
        for (Iterator<JsonElement> it = cmds.iterator(); it.hasNext(); ) {
            if (devId.equals(str(it.next().getAsJsonObject(), "devId"))) it.remove();
        }
    }
}
