// Stand-in for the app's backend: one small HTTP server on 127.0.0.1 for the start command and the tests.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend as the app calls it, answered from the state in a seed file.
 *
 * <p>Use: {@code StubServer server = new StubServer(); String baseUrl = server.start(); ... server.stop();}.
 * {@code start()} binds a free port on 127.0.0.1 and returns {@code http://127.0.0.1:PORT/}. The
 * no-argument constructor reads {@code stubs/server/backend/seed.json}: it looks for that path
 * above the folder this class was loaded from (target/test-classes when stubs/server is a Maven test
 * source root, because Maven does not copy non-Java files from a source root) and otherwise relative
 * to the working directory. {@code new StubServer(path)} reads another seed.
 *
 * <p>Endpoints (paths from the app's Retrofit interfaces and URL strings; answers are
 * {@code {"code","msg","data"}} unless noted):
 * <ul>
 *   <li>HEAD/GET {@code /}: 200, the reachability probe of the server-choice screens.</li>
 *   <li>GET {@code sys/auth/challenge?userName=SM4(username)}: data {keyVersion, sm2PubKey, nonce}.</li>
 *   <li>POST {@code sys/auth/token} {keyVersion, sm4Key=SM2(key\u0001iv), payload=SM4(json), nonce}:
 *       data = login info; a wrong password is code 500 with the message.</li>
 *   <li>POST {@code sys/auth/login} {username, password=AES(password), orgId?, ...}: the login
 *       info itself, with code and msg beside it.</li>
 *   <li>GET {@code sys/user/appCurrentUser}: data = user details (bearer token).</li>
 *   <li>GET {@code /auth/token/changeToken?relation=&orgId=}: data = login info with a new token.</li>
 *   <li>POST {@code gw/yth-log/log-api/app/checkin}: records the check-in (bearer token).</li>
 *   <li>GET {@code gw/app-configs/common-sevices.json}: the seed's server list.</li>
 *   <li>The offline H5 packages: {@link H5Api}.</li>
 *   <li>The message gateway ({@code gw/message-api/message/...}) and the to-do lists ({@code sys/task/...}): {@link MessageApi}.</li>
 *   <li>Passwords, verify codes, avatar, signature and version history: {@link AccountApi}.</li>
 *   <li>The native home's menus, visits, counts, devices, user ext and logout: see {@link HomeApi}.</li>
 *   <li>Versions, APKs, config files, push bindings and logs: {@link PlatformApi}.</li>
 *   <li>The face server and the backend's face endpoints: see {@link FaceApi}.</li>
 *   <li>{@code sys/file/upload}, {@code sys/file/download/{id}}: see FileApi.</li>
 *   <li>The OCR gateway ({@code gw/av-proxy/...}) and the OCR model package: {@link OcrApi}.</li>
 *   <li>Anything else, including common-sevices.aes, is 404 (the app falls back).</li>
 * </ul>
 * Authenticated endpoints take {@code Authorization: bearer <token>} and answer 401 without it.
 */
public class StubServer {

    /** The SM4 key and IV the app encrypts the challenge's userName with (AuthCenterHelper). */
    public static final String SM4_KEY = "SM4_KEY_16_BYTES";
    public static final String SM4_IV = "SM4_IV_16_BYTES_";
    /** The AES key the app encrypts the legacy login's password with (AuthCenterHelper). */
    public static final String LEGACY_AES_KEY = "LEGACY_AES_KEY16";

    private static final String KEY_VERSION = "1";
    private static final String WRONG_PASSWORD = "用户名或密码错误";

    private final Store store;
    private final H5Api h5 = new H5Api();
    private final MessageApi messageApi;
    private final AccountApi account;
    private final HomeApi home;
    private final PlatformApi platform;
    private final FaceApi faceApi;
    private final FileApi files;
    private final OcrApi ocr;
    private final GmCrypto crypto = new GmCrypto();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean legacyOnly;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    public StubServer() throws IOException {
        this(defaultSeed());
    }

    public StubServer(Path seed) throws IOException {
        store = new Store(seed);
        messageApi = new MessageApi(store, MessageApi.seedBeside(seed));
        account = new AccountApi(store, seed);
        home = new HomeApi(store, seed.resolveSibling("home.json"));
        platform = new PlatformApi(store, defaultSeed().resolveSibling("platform.json"), this::baseUrl);
        faceApi = new FaceApi(store);
        files = new FileApi(store, seed.resolveSibling("files.json"));
        store.files = files;
        // PaddleOCR's models as the build unpacks them (pom: ocr-models) under target/
        ocr = new OcrApi(store, defaultSeed().resolveSibling("ocr/model"),
                defaultSeed().resolveSibling("../../../target/ocr-models/package/assets").normalize());
    }

    static Path defaultSeed() {
        Path relative = Paths.get("stubs", "server", "backend", "seed.json");
        try {
            Path dir = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path p = dir; p != null; p = p.getParent()) {
                if (Files.isRegularFile(p.resolve(relative))) {
                    return p.resolve(relative);
                }
            }
        } catch (Exception ignore) {
        }
        return relative;
    }

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Each request so far as "METHOD /path". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The account endpoints' state: verify codes sent, files, avatar and signature. */
    public AccountApi account() {
        return account;
    }

    /** The check-ins received so far: the app's body plus the "username" of the token. */
    public List<JsonObject> checkIns() {
        return store.checkIns();
    }

    /** The offline H5 packages this server holds (see {@link H5Api}). */
    public H5Api h5() {
        return h5;
    }

    /** The message gateway and the to-do lists (MessageApi). */
    public MessageApi messageApi() {
        return messageApi;
    }

    /** The menu ids the user has visited (HomeApi), the latest first. */
    public List<String> visitedMenuIds(String userId) {
        return home.visitedMenuIds(userId);
    }

    /** Versions, configs, push bindings and logs (PlatformApi). */
    public PlatformApi platform() {
        return platform;
    }

    /** The face recognition records the app uploaded (FaceApi). */
    public List<JsonObject> faceRecords() {
        return faceApi.faceRecords();
    }

    /** Every token issued so far stops working (401). */
    public void expireTokens() {
        store.expireTokens();
    }

    /** true: behave as an old backend without the auth center (challenge and token are 404). */
    public void setLegacyOnly(boolean legacyOnly) {
        this.legacyOnly = legacyOnly;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (files.handle(exchange, path, query)) {
                return;
            }
            if (faceApi.handle(exchange)) return;
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            switch (path) {
                case "/":
                    send(exchange, 200, result(200, "ok", null));
                    break;
                case "/sys/auth/challenge":
                    challenge(exchange, query);
                    break;
                case "/sys/auth/token":
                    token(exchange, body);
                    break;
                case "/sys/auth/login":
                    legacyLogin(exchange, body);
                    break;
                case "/sys/user/appCurrentUser":
                    currentUser(exchange);
                    break;
                case "/auth/token/changeToken":
                    changeToken(exchange, query);
                    break;
                case "/gw/yth-log/log-api/app/checkin":
                    checkIn(exchange, body);
                    break;
                case "/gw/app-configs/common-sevices.json":
                    send(exchange, 200, commonServices());
                    break;
                default:
                    if (ocr.handle(exchange, path, raw)) break;
                    // the platform's own folders (gw/app-files, gw/app-configs) are not H5 modules
                    if (!path.startsWith("/gw/app-") && h5.handle(exchange, path)) break;
                    if (messageApi.handle(exchange, path, query, body)) break;
                    if (account.handle(exchange, method, path, query, raw)) break;
                    if (home.handle(exchange, method, path, query, body)) break;
                    if (!platform.handle(exchange, path, body)) send(exchange, 404, result(404, "Not Found", null));
            }
        } catch (Exception e) {
            send(exchange, 500, result(500, String.valueOf(e), null));
        }
    }

    private void challenge(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (legacyOnly) {
            springBoot404(exchange);
            return;
        }
        String encrypted = query.get("userName");
        if (encrypted == null || encrypted.isEmpty()) {
            send(exchange, 200, result(400, "缺少参数 userName", null));
            return;
        }
        String username;
        try {
            username = GmCrypto.sm4Decrypt(encrypted, SM4_KEY, SM4_IV);
        } catch (Exception e) {
            send(exchange, 200, result(400, "用户名解密失败", null));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("keyVersion", KEY_VERSION);
        data.addProperty("sm2PubKey", crypto.publicKeyHex());
        data.addProperty("nonce", store.newNonce(username));
        send(exchange, 200, result(200, "success", data));
    }

    private void token(HttpExchange exchange, String body) throws IOException {
        if (legacyOnly) {
            springBoot404(exchange);
            return;
        }
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        String challengedUser = store.takeNonce(string(envelope, "nonce"));
        if (challengedUser == null || !KEY_VERSION.equals(string(envelope, "keyVersion"))) {
            send(exchange, 200, result(400, "登录请求已失效，请重试", null));
            return;
        }
        JsonObject params;
        try {
            String[] keyAndIv = crypto.sm2Decrypt(string(envelope, "sm4Key")).split("\u0001", 2);
            params = JsonParser.parseString(
                    GmCrypto.sm4Decrypt(string(envelope, "payload"), keyAndIv[0], keyAndIv[1])).getAsJsonObject();
        } catch (Exception e) {
            send(exchange, 200, result(400, "登录请求解密失败", null));
            return;
        }
        String username = string(params, "username");
        if (!challengedUser.equals(username)) {
            send(exchange, 200, result(400, "登录请求已失效，请重试", null));
            return;
        }
        send(exchange, 200, login(store.checkPassword(username, string(params, "password")), string(params, "orgId")));
    }

    private void legacyLogin(HttpExchange exchange, String body) throws IOException {
        JsonObject params = JsonParser.parseString(body).getAsJsonObject();
        String password;
        try {
            password = GmCrypto.aesDecrypt(string(params, "password"), LEGACY_AES_KEY);
        } catch (Exception e) {
            password = null;
        }
        JsonObject result = login(store.checkPassword(string(params, "username"), password), string(params, "orgId"));
        // The old endpoint answers with the login info itself rather than under "data".
        JsonObject flat = new JsonObject();
        flat.add("code", result.get("code"));
        flat.add("msg", result.get("msg"));
        if (result.has("data") && result.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : result.getAsJsonObject("data").entrySet()) {
                flat.add(e.getKey(), e.getValue());
            }
        }
        send(exchange, 200, flat);
    }

    /**
     * A wrong password is code 500 (the app clears a saved password on it). Without an org, a user
     * of several orgs gets the company list and no token, and logs in again with the chosen orgId.
     */
    private JsonObject login(Store.User user, String orgId) {
        if (user == null) {
            return result(500, WRONG_PASSWORD, null);
        }
        Store.Org org;
        if (orgId != null && !orgId.isEmpty()) {
            org = Store.orgOf(user, orgId);
            if (org == null) {
                return result(400, "无权登录该单位", null);
            }
        } else if (user.orgs.size() == 1) {
            org = user.orgs.get(0);
        } else if (user.orgs.isEmpty()) {
            return result(400, "账号未关联单位", null);
        } else {
            JsonObject data = new JsonObject();
            data.add("company", companies(user));
            return result(200, "请选择登录单位", data);
        }
        return result(200, "success", loginInfo(user, org, store.issueToken(user, org)));
    }

    private void currentUser(HttpExchange exchange) throws IOException {
        Store.Session session = session(exchange);
        if (session == null) {
            unauthorized(exchange);
            return;
        }
        Store.User user = session.user;
        Store.Org org = session.org;
        JsonObject u = new JsonObject();
        u.addProperty("id", user.id);
        u.addProperty("userName", user.username);
        u.addProperty("realName", user.realName);
        u.addProperty("userCode", user.userCode);
        u.addProperty("type", user.type);
        u.addProperty("unitId", org.id);
        u.addProperty("phone", user.phone);
        JsonObject unit = new JsonObject();
        unit.addProperty("id", org.id);
        unit.addProperty("unitName", org.name);
        unit.addProperty("shortName", org.shortName);
        unit.addProperty("unitCode", org.code);
        JsonObject company = new JsonObject();
        company.addProperty("id", org.id);
        company.addProperty("unitName", org.name);
        JsonArray relations = new JsonArray();
        for (Store.Org o : user.orgs) {
            JsonObject r = relation(o);
            r.addProperty("type", user.type);
            relations.add(r);
        }
        JsonArray posts = new JsonArray();
        for (String name : user.posts) {
            JsonObject p = new JsonObject();
            p.addProperty("postName", name);
            posts.add(p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orgId", org.id);
        data.add("user", u);
        data.add("unit", unit);
        data.add("company", company);
        data.add("face", faceApi.faces(user.id));
        data.add("ext", account.ext(user.username));
        data.add("relations", relations);
        data.add("post", posts);
        send(exchange, 200, result(200, "success", data));
    }

    private void changeToken(HttpExchange exchange, Map<String, String> query) throws IOException {
        Store.Session session = session(exchange);
        if (session == null) {
            unauthorized(exchange);
            return;
        }
        // relation is the relation's unitId and orgId its accountId; here a unit is its org.
        String orgId = query.get("orgId");
        Store.Org org = Store.orgOf(session.user, orgId != null && !orgId.isEmpty() ? orgId : query.get("relation"));
        if (org == null) {
            send(exchange, 200, result(400, "无效的身份", null));
            return;
        }
        send(exchange, 200, result(200, "success",
                loginInfo(session.user, org, store.issueToken(session.user, org))));
    }

    private void checkIn(HttpExchange exchange, String body) throws IOException {
        Store.Session session = session(exchange);
        if (session == null) {
            unauthorized(exchange);
            return;
        }
        JsonObject checkIn = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        checkIn.addProperty("username", session.user.username);
        store.addCheckIn(checkIn);
        send(exchange, 200, result(200, "success", null));
    }

    private JsonArray commonServices() {
        String base = baseUrl.substring(0, baseUrl.length() - 1);
        return JsonParser.parseString(store.commonServices.toString().replace("{base}", base)).getAsJsonArray();
    }

    /** The login info the app reads (LoginInfo): token, user, its orgs as companies and relations. */
    private static JsonObject loginInfo(Store.User user, Store.Org org, String token) {
        JsonArray relations = new JsonArray();
        for (Store.Org o : user.orgs) {
            relations.add(relation(o));
        }
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", user.id);
        userInfo.addProperty("username", user.username);
        userInfo.addProperty("userCode", user.userCode);
        userInfo.addProperty("unitId", org.id);
        userInfo.addProperty("accountId", org.id);
        userInfo.addProperty("orgName", org.name);
        userInfo.add("relations", relations);
        JsonObject info = new JsonObject();
        info.addProperty("access_token", token);
        info.addProperty("status", "ok");
        info.add("userInfo", userInfo);
        info.add("company", companies(user));
        info.add("relations", relations.deepCopy());
        return info;
    }

    private static JsonArray companies(Store.User user) {
        JsonArray companies = new JsonArray();
        for (Store.Org o : user.orgs) {
            JsonObject c = new JsonObject();
            c.addProperty("id", o.id);
            c.addProperty("orgId", o.id);
            c.addProperty("name", o.name);
            companies.add(c);
        }
        return companies;
    }

    private static JsonObject relation(Store.Org org) {
        JsonObject r = new JsonObject();
        r.addProperty("unitId", org.id);
        r.addProperty("unitName", org.name);
        r.addProperty("accountId", org.id);
        r.addProperty("accountName", org.name);
        return r;
    }

    private Store.Session session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        return store.session(header.substring(7).trim());
    }

    private static void unauthorized(HttpExchange exchange) throws IOException {
        send(exchange, 401, result(401, "登录已过期，请重新登录", null));
    }

    /** What an old Spring Boot backend answers for a path it lacks; the app reads it as "no auth center". */
    private static void springBoot404(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("timestamp", System.currentTimeMillis());
        body.addProperty("status", 404);
        body.addProperty("error", "Not Found");
        body.addProperty("path", exchange.getRequestURI().getPath());
        send(exchange, 404, body);
    }

    /** {"code","msg","data"}, without "data" when it is null; shared by the Api classes. */
    static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** A JSON body (a HEAD request gets the headers alone); shared by the Api classes. */
    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The bytes with the given status and Content-Type. */
    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
