package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;

/**
 * The app's platform services on the stand-in: app versions and their APKs, the remote config
 * files, the X5 core files, push client ids bound to users, and the usage and crash logs. The
 * state comes from {@code platform.json} beside the seed file.
 *
 * <ul>
 *   <li>GET/POST {@code gw/szgc-api/android/android-version/getLastVersion?appName=}: the latest
 *       version {Code, UpdateStatus, VersionCode, VersionName, ModifyContent, DownloadUrl, ApkSize,
 *       ApkMd5, orgids}.</li>
 *   <li>GET {@code gw/app-files/<file>}: an APK or X5 core file the server holds.</li>
 *   <li>GET {@code gw/yth-app-config/config.aes} (AES of the home config with {@link #CONFIG_AES_KEY})
 *       and {@code config.json}; GET {@code gw/app-configs/android-config.json}.</li>
 *   <li>POST {@code gw/newmsg/api/message/register} and {@code unregister} {userCode, appMark,
 *       clientNo}: binds the client id to the token's user (bearer token), or drops the binding.</li>
 *   <li>POST {@code gw/yth-log/log-api/app/checkout} and {@code app/menu} (bearer token), POST
 *       {@code gw/szgc-api/equiment/app-log/add} (crash logs, sent without a login).</li>
 * </ul>
 */
public class PlatformApi {

    /** The key the app decrypts config.aes with (LoginHelper). */
    public static final String CONFIG_AES_KEY = "CONFIG_AES_KEY16";

    private static final String FILES = "/gw/app-files/";

    private final Store store;
    private final Supplier<String> baseUrl;
    private final JsonArray versions;
    private final JsonObject homeConfig;
    private final JsonArray androidConfig;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> pushBindings = new LinkedHashMap<>();
    private final List<JsonObject> appLogs = new ArrayList<>();
    private final List<JsonObject> checkOuts = new ArrayList<>();
    private final List<JsonObject> menuVisits = new ArrayList<>();
    private String apkMd5;

    PlatformApi(Store store, Path seed, Supplier<String> baseUrl) throws IOException {
        this.store = store;
        this.baseUrl = baseUrl;
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        versions = root.getAsJsonArray("versions");
        homeConfig = root.getAsJsonObject("homeConfig");
        androidConfig = root.getAsJsonArray("androidConfig");
        for (JsonElement v : versions) {
            addFile(v.getAsJsonObject().get("file").getAsString());
        }
        for (JsonElement business : androidConfig) {
            for (JsonElement c : business.getAsJsonObject().getAsJsonArray("config")) {
                if (c.getAsJsonObject().has("file")) {
                    addFile(c.getAsJsonObject().get("file").getAsString());
                }
            }
        }
    }

    /** The file's content: a block of text naming it, so each file has its own MD5. */
    private void addFile(String name) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 2048; i++) {
            content.append(name).append(' ').append(i).append('\n');
        }
        files.put(name, content.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The client ids bound to users so far: client id to username. */
    public synchronized Map<String, String> pushBindings() {
        return new LinkedHashMap<>(pushBindings);
    }

    /** The crash logs received so far, as the app sent them. */
    public synchronized List<JsonObject> appLogs() {
        return new ArrayList<>(appLogs);
    }

    /**
     * Publishes a version: its APK (named after the version) is served, and getLastVersion offers
     * it. updateStatus 1 and 3 make the update forced; with 1 and 2 the app checks the APK's MD5.
     */
    public synchronized void release(int versionCode, String versionName, int updateStatus, String modifyContent) {
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("updateStatus", updateStatus);
        version.addProperty("modifyContent", modifyContent);
        version.addProperty("file", "prevention-" + versionName + ".apk");
        version.add("orgids", new JsonArray());
        versions.add(version);
        addFile(version.get("file").getAsString());
    }

    /** Announces this MD5 for the latest APK instead of the APK's own. */
    public synchronized void setApkMd5(String md5) {
        apkMd5 = md5;
    }

    /** Lists this server under "h5Server" (true) or "nativeServer" (false) in the home config. */
    public synchronized void setH5Home(boolean h5) {
        homeConfig.add("h5Server", new JsonArray());
        homeConfig.add("nativeServer", new JsonArray());
        homeConfig.getAsJsonArray(h5 ? "h5Server" : "nativeServer").add("{base}");
    }

    boolean handle(HttpExchange exchange, String path, String body) throws IOException {
        if (path.startsWith(FILES) && files.containsKey(path.substring(FILES.length()))) {
            send(exchange, 200, "application/octet-stream", files.get(path.substring(FILES.length())));
            return true;
        }
        switch (path) {
            case "/gw/szgc-api/android/android-version/getLastVersion":
                send(exchange, 200, lastVersion());
                return true;
            case "/gw/yth-app-config/config.aes":
                send(exchange, 200, "text/plain", aes(homeConfig().toString()).getBytes(StandardCharsets.UTF_8));
                return true;
            case "/gw/yth-app-config/config.json":
                send(exchange, 200, homeConfig());
                return true;
            case "/gw/app-configs/android-config.json":
                send(exchange, 200, androidConfig());
                return true;
            case "/gw/newmsg/api/message/register":
            case "/gw/newmsg/api/message/unregister":
                push(exchange, path.endsWith("/register"), body);
                return true;
            case "/gw/yth-log/log-api/app/checkout":
            case "/gw/yth-log/log-api/app/menu":
                usage(exchange, path.endsWith("/checkout") ? checkOuts : menuVisits, body);
                return true;
            case "/gw/szgc-api/equiment/app-log/add":
                synchronized (this) {
                    appLogs.add(JsonParser.parseString(body).getAsJsonObject());
                }
                send(exchange, 200, result(200, "success", null));
                return true;
            default:
                return false;
        }
    }

    /** The newest version, with the address and MD5 of its APK on this server. */
    private synchronized JsonObject lastVersion() throws IOException {
        JsonObject latest = versions.get(versions.size() - 1).getAsJsonObject();
        String file = latest.get("file").getAsString();
        JsonObject version = new JsonObject();
        version.addProperty("Code", 0);
        version.addProperty("Msg", "");
        version.add("UpdateStatus", latest.get("updateStatus"));
        version.add("VersionCode", latest.get("versionCode"));
        version.add("VersionName", latest.get("versionName"));
        version.add("ModifyContent", latest.get("modifyContent"));
        version.addProperty("DownloadUrl", base() + FILES + file);
        version.addProperty("ApkSize", files.get(file).length);
        version.addProperty("ApkMd5", apkMd5 != null ? apkMd5 : md5(files.get(file)));
        version.add("orgids", latest.get("orgids"));
        return version;
    }

    private synchronized JsonObject homeConfig() {
        return withBase(homeConfig);
    }

    private synchronized JsonArray androidConfig() throws IOException {
        JsonArray config = androidConfig.deepCopy();
        for (JsonElement business : config) {
            for (JsonElement e : business.getAsJsonObject().getAsJsonArray("config")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("file")) {
                    String file = c.remove("file").getAsString();
                    c.addProperty("url", base() + FILES + file);
                    c.addProperty("md5", md5(files.get(file)));
                }
            }
        }
        return config;
    }

    private void push(HttpExchange exchange, boolean register, String body) throws IOException {
        // unbinding names the device's own client id, and may come after the logout ended the session
        Store.Session session = session(exchange);
        if (session == null && register) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return;
        }
        JsonObject params = JsonParser.parseString(body).getAsJsonObject();
        String cid = params.has("clientNo") && !params.get("clientNo").isJsonNull() ? params.get("clientNo").getAsString() : "";
        if (cid.isEmpty()) {
            send(exchange, 200, result(400, "缺少参数 clientNo", null));
            return;
        }
        synchronized (this) {
            if (register) {
                pushBindings.put(cid, session.user.username);
            } else {
                pushBindings.remove(cid);
            }
        }
        send(exchange, 200, result(200, "success", null));
    }

    private void usage(HttpExchange exchange, List<JsonObject> records, String body) throws IOException {
        Store.Session session = session(exchange);
        if (session == null) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return;
        }
        JsonObject record = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        record.addProperty("username", session.user.username);
        synchronized (this) {
            records.add(record);
        }
        send(exchange, 200, result(200, "success", null));
    }

    private Store.Session session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        return store.session(header.substring(7).trim());
    }

    private String base() {
        String url = baseUrl.get();
        return url.substring(0, url.length() - 1);
    }

    private JsonObject withBase(JsonObject o) {
        return JsonParser.parseString(o.toString().replace("{base}", base())).getAsJsonObject();
    }

    private static String aes(String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
