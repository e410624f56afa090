// Stand-in for the backend's file service: uploads (multipart) and downloads by id.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;

/**
 * The file service, with the files of {@code files.json} (beside the seed) and those uploaded since.
 * <ul>
 *   <li>POST {@code sys/file/upload}, multipart: stores the first file part; data {id, name, size,
 *       contentType}.</li>
 *   <li>GET {@code sys/file/download/{id}}: the file's bytes; 404 for an unknown id.</li>
 * </ul>
 * Both take the token as {@code Authorization: bearer <token>} or as the query {@code token=bearer <token>}
 * and answer 401 without a valid one.
 */
class FileApi {

    static final String UPLOAD = "/sys/file/upload";
    static final String DOWNLOAD = "/sys/file/download/";

    static class StoredFile {
        String id;
        String name;
        String contentType;
        byte[] bytes;
    }

    private final Store store;
    private final Map<String, StoredFile> files = new LinkedHashMap<>();

    FileApi(Store store, Path seed) throws IOException {
        this.store = store;
        if (Files.isRegularFile(seed)) {
            try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(reader).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    StoredFile file = new StoredFile();
                    file.id = o.get("id").getAsString();
                    file.name = o.get("name").getAsString();
                    file.contentType = o.get("contentType").getAsString();
                    file.bytes = o.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                    files.put(file.id, file);
                }
            }
        }
    }

    /** Answers the request when it is one of the file service's; false otherwise. */
    boolean handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        boolean upload = path.equals(UPLOAD) && "POST".equals(exchange.getRequestMethod());
        boolean download = path.startsWith(DOWNLOAD);
        if (!upload && !download) {
            return false;
        }
        if (!authorized(exchange, query)) {
            send(exchange, 401, "application/json;charset=UTF-8",
                    result(401, "登录已过期，请重新登录", null).toString().getBytes(StandardCharsets.UTF_8));
        } else if (upload) {
            upload(exchange);
        } else {
            StoredFile file = file(path.substring(DOWNLOAD.length()));
            if (file == null) {
                send(exchange, 404, "application/json;charset=UTF-8",
                        result(404, "文件不存在", null).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, file.contentType, file.bytes);
            }
        }
        return true;
    }

    synchronized StoredFile file(String id) {
        return files.get(id);
    }

    synchronized boolean remove(String id) {
        return files.remove(id) != null;
    }

    private void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        StoredFile file = contentType == null ? null : firstFilePart(body, contentType);
        if (file == null) {
            send(exchange, 200, "application/json;charset=UTF-8",
                    result(400, "未收到文件", null).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            file.id = UUID.randomUUID().toString().replace("-", "");
            files.put(file.id, file);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", file.id);
        data.addProperty("name", file.name);
        data.addProperty("size", file.bytes.length);
        data.addProperty("contentType", file.contentType);
        send(exchange, 200, "application/json;charset=UTF-8",
                result(200, "success", data).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The first part of a multipart/form-data body that carries a filename. */
    static StoredFile firstFilePart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = param(headers, "filename=\"");
            if (name != null) {
                StoredFile file = new StoredFile();
                file.name = name;
                String type = header(headers, "Content-Type:");
                file.contentType = type != null ? type : "application/octet-stream";
                file.bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
                return file;
            }
            start = next + 2;
        }
        return null;
    }

    private static String param(String headers, String key) {
        int i = headers.indexOf(key);
        return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
    }

    private static String header(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (line.regionMatches(true, 0, key, 0, key.length())) {
                return line.substring(key.length()).trim();
            }
        }
        return null;
    }

    private boolean authorized(HttpExchange exchange, Map<String, String> query) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            header = query.get("token");
        }
        return header != null && header.regionMatches(true, 0, "bearer ", 0, 7)
                && store.session(header.substring(7).trim()) != null;
    }
}
