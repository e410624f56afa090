package link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link of another app's scheme (not http, https, file or javascript) in that app.
 */
public final class DeepLinkHandler {

    private DeepLinkHandler() {
    }

    public static boolean tryOpen(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https")
                || scheme.equals("file") || scheme.equals("javascript") || scheme.equals("about")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
