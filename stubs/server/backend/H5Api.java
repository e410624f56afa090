// Stand-in for the app's backend: the offline H5 package endpoints (version query, package download, the modules' files).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;

/**
 * The offline H5 packages as the app fetches them (h5offline {@code ApiService} and
 * {@code IndexFingerprintChecker}). Each folder under {@code backend/h5} (beside seed.json) is a
 * module with its files; its {@code version.json} names the version the server holds.
 * <ul>
 *   <li>GET {@code gw/gw-api/static/version/{m1,m2}}: {@code {code:200,data:{module:version}}} for
 *       the modules held.</li>
 *   <li>GET {@code gw/gw-api/static/downZip/{module}}: the module's files as a zip.</li>
 *   <li>GET {@code gw/{module}/{file}}: one file of the module, e.g. index.html.</li>
 * </ul>
 * The first two take the header {@code token}: the MD5 of the local time formatted
 * {@code mm分HH时MM月|yyyy/MM/dd|HH:mm} (the app's TokenSub); this minute's and the last minute's
 * are accepted, anything else is 401.
 */
public class H5Api {
    private static final String VERSION = "/gw/gw-api/static/version/";
    private static final String DOWN_ZIP = "/gw/gw-api/static/downZip/";

    private final Map<String, Map<String, byte[]>> modules = new ConcurrentHashMap<>();
    private final Set<String> damaged = ConcurrentHashMap.newKeySet();

    public H5Api() throws IOException {
        this(StubServer.defaultSeed().resolveSibling("h5"));
    }

    public H5Api(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> moduleDirs;
        try (Stream<Path> list = Files.list(dir)) {
            moduleDirs = list.filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path moduleDir : moduleDirs) {
            Map<String, byte[]> files = new TreeMap<>();
            List<Path> paths;
            try (Stream<Path> walk = Files.walk(moduleDir)) {
                paths = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path p : paths) {
                files.put(moduleDir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
            modules.put(moduleDir.getFileName().toString(), files);
        }
    }

    /** A new build of the module goes live: this index.html and a version.json naming {@code version}. */
    public void release(String module, String version, String indexHtml) {
        Map<String, byte[]> files = new TreeMap<>();
        files.put("version.json", ("{\"version\": \"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        files.put("index.html", indexHtml.getBytes(StandardCharsets.UTF_8));
        modules.put(module, files);
        damaged.remove(module);
    }

    /** From now on the module's download breaks off in the middle of its first file: a broken zip. */
    public void damageZip(String module) {
        damaged.add(module);
    }

    /** The version the server holds for the module, or null. */
    public String version(String module) {
        Map<String, byte[]> files = modules.get(module);
        if (files == null || !files.containsKey("version.json")) {
            return null;
        }
        JsonObject json = JsonParser.parseString(new String(files.get("version.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        return json.get("version").getAsString();
    }

    /** Answers the request if it is one of these endpoints; false leaves it to the caller. */
    boolean handle(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith(VERSION)) {
            versions(exchange, path.substring(VERSION.length()));
            return true;
        }
        if (path.startsWith(DOWN_ZIP)) {
            downZip(exchange, path.substring(DOWN_ZIP.length()));
            return true;
        }
        if (path.startsWith("/gw/")) {
            String rest = path.substring(4);
            int slash = rest.indexOf('/');
            Map<String, byte[]> files = slash > 0 ? modules.get(rest.substring(0, slash)) : null;
            if (files != null) {
                byte[] file = files.get(rest.substring(slash + 1));
                if (file == null) {
                    send(exchange, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(rest), file);
                }
                return true;
            }
        }
        return false;
    }

    private void versions(HttpExchange exchange, String names) throws IOException {
        if (!validToken(exchange)) {
            send(exchange, 401, result(401, "token无效", null));
            return;
        }
        JsonObject data = new JsonObject();
        for (String name : names.split(",")) {
            String version = version(name.trim());
            if (version != null) {
                data.addProperty(name.trim(), version);
            }
        }
        send(exchange, 200, result(200, "success", data));
    }

    private void downZip(HttpExchange exchange, String module) throws IOException {
        if (!validToken(exchange)) {
            send(exchange, 401, result(401, "token无效", null));
            return;
        }
        Map<String, byte[]> files = modules.get(module);
        if (files == null) {
            send(exchange, 404, result(404, "模块不存在", null));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long middleOfFirstFile = -1;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                ZipEntry entry = new ZipEntry(file.getKey());
                zip.putNextEntry(entry);
                zip.write(file.getValue());
                zip.closeEntry();
                if (middleOfFirstFile < 0) {
                    // local header (30 bytes and the name), then half of the file's data
                    middleOfFirstFile = 30 + file.getKey().getBytes(StandardCharsets.UTF_8).length
                            + entry.getCompressedSize() / 2;
                }
            }
        }
        byte[] body = bytes.toByteArray();
        if (damaged.contains(module)) {
            body = Arrays.copyOf(body, (int) middleOfFirstFile);
        }
        send(exchange, 200, "application/zip", body);
    }

    /** The token the app sends at the given time. */
    static String token(Date time) {
        String text = new SimpleDateFormat("mm分HH时MM月|yyyy/MM/dd|HH:mm").format(time);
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

    private static boolean validToken(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        long now = System.currentTimeMillis();
        return token != null && (token.equals(token(new Date(now))) || token.equals(token(new Date(now - 60_000L))));
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html;charset=UTF-8";
        if (path.endsWith(".json")) return "application/json;charset=UTF-8";
        if (path.endsWith(".js")) return "application/javascript;charset=UTF-8";
        if (path.endsWith(".css")) return "text/css;charset=UTF-8";
        return "application/octet-stream";
    }
}
