// Stand-in for the OCR gateway (av-proxy) and the OCR model download, part of the backend stand-in.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import static backend.StubServer.result;
import static backend.StubServer.send;

/**
 * The OCR gateway the app posts images to (OcrManager), answered from {@code backend/ocr.json}:
 * the SHA-256 of each seeded image with its text (and the fields of a certificate, where seeded).
 * <ul>
 *   <li>POST {@code gw/av-proxy/ocr/recognize} multipart (imageFile, modelId): data {text}.</li>
 *   <li>POST {@code gw/av-proxy/idCard/recognize}, {@code gw/av-proxy/specialCert/recognize}
 *       multipart (images, modelId, certType): data = the image's seeded {@code idCard} /
 *       {@code specialCert} fields.</li>
 * </ul>
 * They take the header {@code accessToken} (a token the backend issued; 401 otherwise). An image
 * not in the seed, or without the fields asked for, is code 500 "识别失败".
 * <p>GET {@code gw/app-configs/ocr.zip}: the OCR model package (OcrModelManager), the files under
 * the seed's {@code model} folder zipped with their paths in it.
 */
class OcrApi {
    private static final String GATEWAY = "/gw/av-proxy/";
    private static final String MODEL_ZIP = "/gw/app-configs/ocr.zip";

    private final Store store;
    private final JsonObject images;
    private final Path modelDir;

    OcrApi(Store store, Path seed) throws IOException {
        this.store = store;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(reader).getAsJsonObject();
            images = o.getAsJsonObject("images");
            modelDir = seed.resolveSibling(o.get("model").getAsString());
        }
    }

    /** Answers the request when it is one of the gateway's or the model download; false otherwise. */
    boolean handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (path.equals(MODEL_ZIP)) {
            send(exchange, 200, "application/zip", modelZip());
            return true;
        }
        if (!path.startsWith(GATEWAY)) {
            return false;
        }
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        if (token == null || store.session(token) == null) {
            send(exchange, 401, result(401, "accessToken无效", null));
            return true;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        FileApi.StoredFile image = contentType == null ? null : FileApi.firstFilePart(body, contentType);
        JsonObject seeded = image == null ? null : images.getAsJsonObject(sha256(image.bytes));
        JsonElement data = null;
        if (seeded != null && path.equals(GATEWAY + "ocr/recognize")) {
            JsonObject text = new JsonObject();
            text.add("text", seeded.get("text"));
            data = text;
        } else if (seeded != null && path.equals(GATEWAY + "idCard/recognize")) {
            data = seeded.get("idCard");
        } else if (seeded != null && path.equals(GATEWAY + "specialCert/recognize")) {
            data = seeded.get("specialCert");
        }
        send(exchange, 200, data == null ? result(500, "识别失败", null) : result(200, "success", data));
        return true;
    }

    private byte[] modelZip() throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(modelDir)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(modelDir.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
