// Stand-in for WeChat's web API (https://api.weixin.qq.com, a sign-in service absent here): the two calls of the
// app's LoginService, sns/oauth2/access_token (an authorization code for a token and the user's union id) and
// sns/userinfo (the user's nickname, head image and union id), in WeChat's JSON shapes. InfoServer's https
// listener on 127.0.0.1:443 hands it the /sns/ paths (stubs/hosts names the host). A test tells it which WeChat
// user a code stands for (addUser); it checks no app id or secret. A code is good for one token; an unknown code
// or token gets WeChat's error answer {errcode, errmsg}.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public final class WeChatApi {
    private static final Map<String, String[]> sCodes = new HashMap<>();  // code -> {unionId, nickname}
    private static final Map<String, String[]> sTokens = new HashMap<>(); // access token -> {unionId, nickname}

    private WeChatApi() {
    }

    /** The WeChat user (union id, nickname) that the authorization code of the next WeChat answer stands for. */
    public static synchronized void addUser(String code, String unionId, String nickname) {
        sCodes.put(code, new String[]{unionId, nickname});
    }

    static synchronized void reset() {
        sCodes.clear();
        sTokens.clear();
    }

    /** The answer to sns/&lt;api&gt; with these query parameters, null for an unknown api. */
    static synchronized JsonObject answer(String api, Function<String, String> param) {
        switch (api) {
            case "oauth2/access_token": {
                String code = param.apply("code");
                String[] user = code == null ? null : sCodes.remove(code);
                if (user == null) return error(40029, "invalid code");
                String token = UUID.randomUUID().toString();
                sTokens.put(token, user);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", token);
                // WeChat's tokens expire after the 7200 seconds reported here; in this stub a
                // token stays good until reset().
                o.addProperty("expires_in", 7200);
                o.addProperty("openid", openId(user[0]));
                o.addProperty("scope", "snsapi_userinfo");
                o.addProperty("unionid", user[0]);
                return o;
            }
            case "userinfo": {
                String token = param.apply("access_token");
                String[] user = token == null ? null : sTokens.get(token);
                if (user == null || !openId(user[0]).equals(param.apply("openid"))) {
                    return error(40014, "invalid access_token");
                }
                JsonObject o = new JsonObject();
                o.addProperty("openid", openId(user[0]));
                o.addProperty("nickname", user[1]);
                o.addProperty("headimgurl", "https://api.weixin.qq.com/sns/head/" + openId(user[0]) + ".png");
                o.add("privilege", new JsonArray());
                o.addProperty("unionid", user[0]);
                return o;
            }
            default:
                return null;
        }
    }

    /** The user's id within the app (WeChat gives one per app and user). */
    private static String openId(String unionId) {
        return "o" + Integer.toHexString(unionId.hashCode());
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }
}
