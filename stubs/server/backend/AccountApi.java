// Stand-in for the backend's account endpoints: passwords, verify codes, avatar, signature, version history.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;
import static backend.StubServer.string;

/**
 * The account endpoints as the app calls them (HomeService, FileApi, HistoryVersionActivity),
 * answered from the users of the server's {@link Store} and from {@code account.json} beside the
 * seed (the version history).
 *
 * <ul>
 *   <li>PUT {@code sys/user/password} {userName, newpassword1, password, id}: both passwords
 *       AES({@link #CHANGE_PWD_KEY}); the old one must be the stored one.</li>
 *   <li>PUT {@code sys/user/setPassword} {userName, newpassword1, id}: AES({@link #SET_PWD_KEY}).</li>
 *   <li>GET {@code sys/user/sendVerifyCode?phone=}: a 6-digit code for the user of that user name
 *       (the reset screen sends the name it asks for), good for {@link #CODE_TTL_MS}; no token.</li>
 *   <li>POST {@code sys/user/retrievePassword} {code, username, password}: AES({@link #RESET_PWD_KEY});
 *       a wrong code is refused; no token.</li>
 *   <li>POST {@code sys/user/checkPassword} {id, password}: whether it is the stored password.</li>
 *   <li>PUT {@code sys/user/avatar?avatarId=}, PUT {@code sys/user/autograph?autographId=}, GET
 *       {@code sys/user/ext/userExt?userId=}: the user's avatar and signature files (ids of {@link FileApi});
 *       the last also says whether the user has a password (masked).</li>
 *   <li>POST {@code gw/szgc-api/android/android-version/query} {condition: {fieldH1}}: the released
 *       versions of that app, fieldH5 = Base64 of {VersionName, ModifyContent}.</li>
 * </ul>
 * Refusals answer HTTP 200 with the code and message in the body, as the other endpoints do.
 */
public class AccountApi {

    /** The AES keys the presenters encrypt the password fields with (ChangePwd, SettingPwd, ResetPwd). */
    public static final String CHANGE_PWD_KEY = "AES_KEY_16_CHARS";
    public static final String SET_PWD_KEY = "AES_KEY_16_BYTES";
    public static final String RESET_PWD_KEY = "YOUR_AES_KEY_16B";

    static final long CODE_TTL_MS = 5 * 60 * 1000;

    private final Store store;
    private final JsonArray versions;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> exts = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();

    AccountApi(Store store, Path seed) throws IOException {
        this.store = store;
        Path file = seed.resolveSibling("account.json");
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                versions = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("versions");
            }
        } else {
            versions = new JsonArray();
        }
    }

    /** The last verify code sent for this user name (what the user reads on the phone), or null. */
    public synchronized String sentCode(String username) {
        String[] code = codes.get(username);
        return code == null ? null : code[0];
    }

    /** The user's extension record: {avatar, autograph} file ids (empty until set). */
    public synchronized JsonObject ext(String username) {
        return exts.computeIfAbsent(username, k -> new JsonObject()).deepCopy();
    }

    /** The bytes of an uploaded file, or null. */
    public synchronized byte[] file(String id) {
        FileApi.StoredFile f = store.files.file(id);
        return f == null ? null : f.bytes.clone();
    }

    /** Answers the request when it is one of these endpoints; false leaves it to the caller. */
    boolean handle(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body)
            throws IOException {
        switch (path) {
            case "/sys/user/sendVerifyCode":
                send(exchange, 200, sendVerifyCode(query.get("phone")));
                return true;
            case "/sys/user/retrievePassword":
                send(exchange, 200, retrievePassword(json(body)));
                return true;
            case "/gw/szgc-api/android/android-version/query":
                send(exchange, 200, versionQuery(json(body)));
                return true;
            case "/sys/user/password":
            case "/sys/user/setPassword":
            case "/sys/user/checkPassword":
            case "/sys/user/avatar":
            case "/sys/user/autograph":
            case "/sys/user/ext/userExt":
                break;
            default:
                return false;
        }
        Store.Session session = session(exchange);
        if (session == null) {
            JsonObject expired = result(401, "登录已过期，请重新登录", null);
            send(exchange, 401, "application/json;charset=UTF-8", expired.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        Store.User user = session.user;
        switch (path) {
            case "/sys/user/password":
                send(exchange, 200, changePassword(user, json(body)));
                break;
            case "/sys/user/setPassword":
                send(exchange, 200, setPassword(user, json(body)));
                break;
            case "/sys/user/checkPassword":
                send(exchange, 200, checkPassword(user, json(body)));
                break;
            case "/sys/user/avatar":
                send(exchange, 200, setExt(user, "avatar", query.get("avatarId")));
                break;
            case "/sys/user/autograph":
                send(exchange, 200, setExt(user, "autograph", query.get("autographId")));
                break;
            default: {
                JsonObject ext = ext(user.username);
                // the user setting screen reads whether a password is set; the password itself is not sent
                ext.addProperty("password", user.password == null || user.password.isEmpty() ? "" : "******");
                send(exchange, 200, result(200, "success", ext));
            }
        }
        return true;
    }

    private JsonObject changePassword(Store.User user, JsonObject params) {
        String oldPassword = decrypt(string(params, "password"), CHANGE_PWD_KEY);
        String newPassword = decrypt(string(params, "newpassword1"), CHANGE_PWD_KEY);
        if (newPassword == null || newPassword.isEmpty()) {
            return result(400, "新密码不能为空", null);
        }
        synchronized (store) {
            if (!user.password.equals(oldPassword)) {
                return result(500, "原密码错误", null);
            }
            user.password = newPassword;
        }
        return result(200, "success", null);
    }

    private JsonObject setPassword(Store.User user, JsonObject params) {
        String newPassword = decrypt(string(params, "newpassword1"), SET_PWD_KEY);
        if (newPassword == null || newPassword.isEmpty()) {
            return result(400, "新密码不能为空", null);
        }
        synchronized (store) {
            user.password = newPassword;
        }
        return result(200, "success", null);
    }

    private JsonObject checkPassword(Store.User user, JsonObject params) {
        String password = string(params, "password");
        synchronized (store) {
            if (user.password.equals(password)) {
                return result(200, "success", null);
            }
        }
        return result(500, "密码错误", null);
    }

    private JsonObject sendVerifyCode(String phoneOrName) {
        Store.User user = store.user(phoneOrName);
        if (user == null) {
            return result(400, "用户不存在", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (this) {
            codes.put(user.username, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        }
        String phone = user.phone == null || user.phone.length() < 11 ? String.valueOf(user.phone)
                : user.phone.substring(0, 3) + "****" + user.phone.substring(7);
        return result(200, "success", new JsonPrimitive("验证码已发送至" + phone));
    }

    private JsonObject retrievePassword(JsonObject params) {
        Store.User user = store.user(string(params, "username"));
        if (user == null) {
            return result(400, "用户不存在", null);
        }
        String code = string(params, "code");
        synchronized (this) {
            String[] sent = codes.get(user.username);
            if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
                return result(400, "验证码已失效，请重新获取", null);
            }
            if (!sent[0].equals(code)) {
                return result(400, "验证码错误", null);
            }
            codes.remove(user.username);
        }
        String password = decrypt(string(params, "password"), RESET_PWD_KEY);
        if (password == null || password.isEmpty()) {
            return result(400, "新密码不能为空", null);
        }
        synchronized (store) {
            user.password = password;
        }
        return result(200, "success", null);
    }

    private JsonObject setExt(Store.User user, String key, String fileId) {
        synchronized (this) {
            if (fileId == null || store.files.file(fileId) == null) {
                return result(400, "文件不存在", null);
            }
            exts.computeIfAbsent(user.username, k -> new JsonObject()).addProperty(key, fileId);
        }
        return result(200, "success", null);
    }

    private JsonObject versionQuery(JsonObject params) {
        JsonObject condition = params.has("condition") && params.get("condition").isJsonObject()
                ? params.getAsJsonObject("condition") : new JsonObject();
        String app = string(condition, "fieldH1");
        JsonArray list = new JsonArray();
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject();
            if (app != null && !app.equals(string(v, "app"))) {
                continue;
            }
            JsonObject content = new JsonObject();
            content.addProperty("VersionName", string(v, "versionName"));
            content.addProperty("ModifyContent", string(v, "modifyContent"));
            JsonObject row = new JsonObject();
            row.addProperty("fieldH1", string(v, "app"));
            row.add("fieldH2", v.get("versionCode"));
            row.addProperty("fieldH4", string(v, "versionName"));
            row.addProperty("fieldH5", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
            row.addProperty("createDate", string(v, "createDate"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", list.size());
        data.addProperty("currPage", 1);
        return result(200, "success", data);
    }

    private Store.Session session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        return store.session(header.substring(7).trim());
    }

    private static String decrypt(String value, String key) {
        try {
            return value == null ? null : GmCrypto.aesDecrypt(value, key);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }
}
