package app.base;

import android.content.Context;

/** Told when the user picks another language. */
public interface LanguageChangeListener {
    void onLanguageChanged(Context context);
}
