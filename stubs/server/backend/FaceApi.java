// Stand-in for the face server and the backend's face endpoints, part of the backend stand-in.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;
import static backend.StubServer.query;
import static backend.StubServer.string;

/**
 * The face server the app reaches through its {@code face_server} setting (FaceClient), and the
 * backend's endpoints that bind a face image to a user and collect recognition records.
 *
 * <p>Face server, every call but getSalt signed as FaceClient signs it: {@code X-KEY} = md5(salt)
 * of a salt from getSalt (good for one call), {@code TOKEN} = md5(md5(salt) + the salt's server
 * time formatted "mm分HH时MM月|yyyy/MM/dd|HH:mm" in GMT+8); a bad signature is 401. Users and
 * faces are kept per business server, the {@code X-HOST} header. Answers are {code, msg, data}.
 * <ul>
 *   <li>GET {@code /api/auth/getSalt}: data = salt, msg = server time in ms.</li>
 *   <li>POST {@code /api/v1/recognition/faces} multipart (userSign, file): enrolls the face found
 *       in the image for userSign (replacing an earlier one); no face found is code 400.</li>
 *   <li>POST {@code /api/v1/recognition/recognize} multipart (predictionCount, similarity, file):
 *       data = [{userSign, similarity}] of the enrolled faces whose likeness to the face in the
 *       image reaches the similarity asked for, best first; none is an empty list.</li>
 *   <li>POST/GET {@code /api/v1/update/userInfo/{userId}}: stores / returns the user's entries
 *       (one per org); the device named in them counts as registered for the user.</li>
 *   <li>POST {@code /api/v1/find/userInfo?deviceId&orgId&departId} body [userSign...]: data = the
 *       stored entries of those users (of that org and department when given), with deviceReg
 *       telling whether the device is registered for the user.</li>
 *   <li>POST {@code /api/v1/device/register} {userSign, deviceId}: data = true.</li>
 * </ul>
 * Likeness: the face is the block of skin-tone pixels (its bounding box, found from the densest
 * columns and rows), scaled to 16x16 grey values; two faces compare by the correlation of those
 * values, the better of straight and mirrored (a front camera mirrors).
 *
 * <p>Backend, with the bearer token (also as {@code ?token=bearer <t>}): DELETE
 * {@code /sys/file/remove?id=}, PUT {@code /sys/face} {type, facial, userId} (the user's face,
 * shown in appCurrentUser's "face"), POST {@code sys/user/checkPassword} {id, password} (500 when
 * wrong), POST {@code gw/yth-log/log-api/app/face} [records] (kept with the username).
 */
class FaceApi {

    private static final int SIDE = 16;

    private final Store store;
    /** md5(salt) -> {salt, server time} of the salts not used yet. */
    private final Map<String, String[]> salts = new HashMap<>();
    /** Per X-HOST: userSign -> face descriptor. */
    private final Map<String, Map<String, double[]>> faces = new HashMap<>();
    /** Per X-HOST: userId -> the user's entries. */
    private final Map<String, Map<String, JsonArray>> users = new HashMap<>();
    /** Per X-HOST: "userSign|deviceId". */
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final Map<String, JsonObject> userFaces = new HashMap<>();
    private final List<JsonObject> faceRecords = new ArrayList<>();

    FaceApi(Store store) {
        this.store = store;
    }

    /** The user's registered face as appCurrentUser lists it: [] or [{facial, updateDate}]. */
    synchronized JsonArray faces(String userId) {
        JsonArray list = new JsonArray();
        JsonObject face = userFaces.get(userId);
        if (face != null) {
            list.add(face.deepCopy());
        }
        return list;
    }

    /** The recognition records uploaded so far. */
    synchronized List<JsonObject> faceRecords() {
        return new ArrayList<>(faceRecords);
    }

    /** Answers a request of this API and returns true, or returns false without reading it. */
    boolean handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        boolean face = path.startsWith("/api/");
        boolean backend = path.equals("/sys/file/remove") || path.equals("/sys/face")
                || path.equals("/sys/user/checkPassword") || path.equals("/gw/yth-log/log-api/app/face");
        if (!face && !backend) {
            return false;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (face) {
                faceServer(exchange, method, path, query, body);
            } else {
                backend(exchange, method, path, query, body);
            }
        } catch (Exception e) {
            send(exchange, 500, result(500, String.valueOf(e), null));
        }
        return true;
    }

    private void faceServer(HttpExchange exchange, String method, String path, Map<String, String> query,
                            byte[] body) throws IOException {
        if (path.equals("/api/auth/getSalt")) {
            String salt = UUID.randomUUID().toString().replace("-", "");
            long time = System.currentTimeMillis();
            synchronized (this) {
                salts.put(md5(salt), new String[]{salt, String.valueOf(time)});
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("msg", String.valueOf(time));
            answer.addProperty("data", salt);
            send(exchange, 200, answer);
            return;
        }
        if (!signed(exchange)) {
            send(exchange, 401, result(401, "签名校验失败", null));
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("X-HOST");
        if (path.equals("/api/v1/recognition/faces") && method.equals("POST")) {
            Map<String, byte[]> parts = multipart(exchange, body);
            String userSign = text(parts.get("userSign"));
            double[] descriptor = describe(parts.get("file"));
            if (userSign == null || userSign.isEmpty()) {
                send(exchange, 200, result(400, "userSign 不能为空", null));
            } else if (descriptor == null) {
                send(exchange, 200, result(400, "未检测到人脸", null));
            } else {
                synchronized (this) {
                    faces.computeIfAbsent(host, k -> new LinkedHashMap<>()).put(userSign, descriptor);
                }
                JsonObject data = new JsonObject();
                data.addProperty("userSign", userSign);
                send(exchange, 200, result(200, "success", data));
            }
        } else if (path.equals("/api/v1/recognition/recognize") && method.equals("POST")) {
            Map<String, byte[]> parts = multipart(exchange, body);
            double[] descriptor = describe(parts.get("file"));
            if (descriptor == null) {
                send(exchange, 200, result(400, "未检测到人脸", null));
                return;
            }
            double threshold = number(parts.get("similarity"), 0.96);
            int count = (int) number(parts.get("predictionCount"), 1);
            List<Object[]> matches = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<String, double[]> e : faces.getOrDefault(host, new HashMap<>()).entrySet()) {
                    double similarity = similarity(descriptor, e.getValue());
                    if (similarity >= threshold) {
                        matches.add(new Object[]{e.getKey(), similarity});
                    }
                }
            }
            matches.sort((a, b) -> Double.compare((double) b[1], (double) a[1]));
            JsonArray data = new JsonArray();
            for (Object[] m : matches.subList(0, Math.min(count, matches.size()))) {
                JsonObject r = new JsonObject();
                r.addProperty("userSign", (String) m[0]);
                r.addProperty("similarity", Math.round((double) m[1] * 10000) / 10000.0);
                data.add(r);
            }
            send(exchange, 200, result(200, "success", data));
        } else if (path.startsWith("/api/v1/update/userInfo/")) {
            String userId = path.substring("/api/v1/update/userInfo/".length());
            if (method.equals("POST")) {
                JsonArray entries = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
                synchronized (this) {
                    users.computeIfAbsent(host, k -> new HashMap<>()).put(userId, entries);
                    for (JsonElement e : entries) {
                        String deviceId = string(e.getAsJsonObject(), "deviceId");
                        if (deviceId != null) {
                            devices.computeIfAbsent(host, k -> new HashSet<>()).add(userId + "|" + deviceId);
                        }
                    }
                }
                send(exchange, 200, result(200, "success", null));
            } else {
                JsonArray entries;
                synchronized (this) {
                    entries = users.getOrDefault(host, new HashMap<>()).get(userId);
                }
                send(exchange, 200, entries == null ? result(404, "用户不存在", null) : result(200, "success", entries));
            }
        } else if (path.equals("/api/v1/find/userInfo") && method.equals("POST")) {
            JsonArray signs = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
            String orgId = query.get("orgId");
            String departId = query.get("departId");
            String deviceId = query.get("deviceId");
            JsonArray data = new JsonArray();
            synchronized (this) {
                Set<String> registered = devices.getOrDefault(host, new HashSet<>());
                for (JsonElement sign : signs) {
                    JsonArray entries = users.getOrDefault(host, new HashMap<>()).get(sign.getAsString());
                    if (entries == null) {
                        continue;
                    }
                    for (JsonElement e : entries) {
                        JsonObject entry = e.getAsJsonObject().deepCopy();
                        if (!empty(orgId) && !orgId.equals(string(entry, "orgId"))
                                || !empty(departId) && !departId.equals(string(entry, "departId"))) {
                            continue;
                        }
                        entry.addProperty("deviceReg", registered.contains(sign.getAsString() + "|" + deviceId));
                        data.add(entry);
                    }
                }
            }
            send(exchange, 200, result(200, "success", data));
        } else if (path.equals("/api/v1/device/register") && method.equals("POST")) {
            JsonObject params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                devices.computeIfAbsent(host, k -> new HashSet<>())
                        .add(string(params, "userSign") + "|" + string(params, "deviceId"));
            }
            send(exchange, 200, result(200, "success", new JsonPrimitive(true)));
        } else {
            send(exchange, 404, result(404, "Not Found", null));
        }
    }

    /** X-KEY names an unused salt and TOKEN is the signature of that salt and its time. */
    private boolean signed(HttpExchange exchange) {
        String key = exchange.getRequestHeaders().getFirst("X-KEY");
        String token = exchange.getRequestHeaders().getFirst("TOKEN");
        String[] salt;
        synchronized (this) {
            salt = key == null ? null : salts.remove(key);
        }
        if (salt == null || token == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("mm分HH时MM月|yyyy/MM/dd|HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String expected = md5(md5(salt[0]) + format.format(new Date(Long.parseLong(salt[1]))));
        return expected.equals(token);
    }

    private void backend(HttpExchange exchange, String method, String path, Map<String, String> query,
                         byte[] body) throws IOException {
        Store.Session session = session(exchange, query);
        if (session == null) {
            send(exchange, 401, result(401, "登录已过期，请重新登录", null));
            return;
        }
        if (path.equals("/sys/file/remove") && method.equals("DELETE")) {
            boolean removed;
            synchronized (this) {
                removed = store.files.remove(query.get("id"));
            }
            send(exchange, 200, removed ? result(200, "success", null) : result(404, "文件不存在", null));
        } else if (path.equals("/sys/face") && method.equals("PUT")) {
            JsonObject params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String facial = string(params, "facial");
            if (!session.user.id.equals(string(params, "userId"))) {
                send(exchange, 200, result(403, "无权修改该用户", null));
                return;
            }
            JsonObject face = new JsonObject();
            face.addProperty("type", string(params, "type"));
            face.addProperty("facial", facial);
            face.addProperty("updateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (this) {
                if (store.files.file(facial) == null) {
                    send(exchange, 200, result(400, "文件不存在", null));
                    return;
                }
                userFaces.put(session.user.id, face);
            }
            send(exchange, 200, result(200, "success", face.deepCopy()));
        } else if (path.equals("/sys/user/checkPassword") && method.equals("POST")) {
            JsonObject params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            boolean ok = session.user.id.equals(string(params, "id"))
                    && store.checkPassword(session.user.username, string(params, "password")) != null;
            send(exchange, 200, ok ? result(200, "success", null) : result(500, "密码错误", null));
        } else if (path.equals("/gw/yth-log/log-api/app/face") && method.equals("POST")) {
            JsonArray records = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
            synchronized (this) {
                for (JsonElement e : records) {
                    JsonObject record = e.getAsJsonObject().deepCopy();
                    record.addProperty("username", session.user.username);
                    faceRecords.add(record);
                }
            }
            send(exchange, 200, result(200, "success", null));
        } else {
            send(exchange, 404, result(404, "Not Found", null));
        }
    }

    private Store.Session session(HttpExchange exchange, Map<String, String> query) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            header = query.get("token");
        }
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        return store.session(header.substring(7).trim());
    }

    // ---- likeness of faces ----

    /** The face descriptor of an image, or null when it is no image or holds no face. */
    static double[] describe(byte[] image) {
        if (image == null) {
            return null;
        }
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            return null;
        }
        if (img == null) {
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[] rgb = img.getRGB(0, 0, w, h, null, 0, w);
        int[] cols = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (skin(rgb[y * w + x])) {
                    cols[x]++;
                }
            }
        }
        int[] xr = run(cols);
        if (xr == null) {
            return null;
        }
        int[] rows = new int[h];
        for (int y = 0; y < h; y++) {
            for (int x = xr[0]; x <= xr[1]; x++) {
                if (skin(rgb[y * w + x])) {
                    rows[y]++;
                }
            }
        }
        int[] yr = run(rows);
        if (yr == null) {
            return null;
        }
        int bw = xr[1] - xr[0] + 1;
        int bh = yr[1] - yr[0] + 1;
        if (bw < w * 0.1 || bh < 8) {
            return null;
        }
        double[] d = new double[SIDE * SIDE];
        for (int cy = 0; cy < SIDE; cy++) {
            for (int cx = 0; cx < SIDE; cx++) {
                int x0 = xr[0] + cx * bw / SIDE;
                int x1 = xr[0] + (cx + 1) * bw / SIDE;
                int y0 = yr[0] + cy * bh / SIDE;
                int y1 = yr[0] + (cy + 1) * bh / SIDE;
                double sum = 0;
                int n = 0;
                for (int y = y0; y < Math.max(y1, y0 + 1); y++) {
                    for (int x = x0; x < Math.max(x1, x0 + 1); x++) {
                        int c = rgb[y * w + x];
                        sum += 0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff);
                        n++;
                    }
                }
                d[cy * SIDE + cx] = sum / n;
            }
        }
        return d;
    }

    static double similarity(double[] a, double[] b) {
        double[] mirrored = new double[b.length];
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                mirrored[y * SIDE + x] = b[y * SIDE + SIDE - 1 - x];
            }
        }
        return Math.max(0, Math.max(correlation(a, b), correlation(a, mirrored)));
    }

    private static double correlation(double[] a, double[] b) {
        double ma = 0;
        double mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i];
            mb += b[i];
        }
        ma /= a.length;
        mb /= b.length;
        double ab = 0;
        double aa = 0;
        double bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    /** The longest run of entries holding at least a quarter of the largest one, as {first, last}. */
    private static int[] run(int[] counts) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        if (max == 0) {
            return null;
        }
        int best = -1;
        int bestEnd = -1;
        int start = -1;
        for (int i = 0; i <= counts.length; i++) {
            boolean in = i < counts.length && counts[i] * 4 >= max;
            if (in && start < 0) {
                start = i;
            } else if (!in && start >= 0) {
                if (best < 0 || i - 1 - start > bestEnd - best) {
                    best = start;
                    bestEnd = i - 1;
                }
                start = -1;
            }
        }
        return new int[]{best, bestEnd};
    }

    private static boolean skin(int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    // ---- plumbing ----

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            if (name != null) {
                parts.put(name, content);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8).trim();
    }

    private static double number(byte[] part, double fallback) {
        try {
            return Double.parseDouble(text(part));
        } catch (Exception e) {
            return fallback;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
