package app.core;

import java.util.Collections;
import java.util.Set;

/**
 * Servers that always get the H5 home, besides those the remote and bundled configs list. The
 * build ships none.
 */
final class UrlWhitelist {

    private static final Set<String> URLS = Collections.emptySet();

    private UrlWhitelist() {
    }

    static boolean contains(String url) {
        return URLS.contains(url);
    }
}
