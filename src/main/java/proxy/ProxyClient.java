package proxy;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a page's request through the app's own HTTP client; null when it fails.
 */
public final class ProxyClient {

    private static final ProxyClient INSTANCE = new ProxyClient();

    private final OkHttpClient client = new OkHttpClient();

    private ProxyClient() {
    }

    public static ProxyClient getInstance() {
        return INSTANCE;
    }

    public Response execute(Request request) {
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            return null;
        }
    }
}
