package uz.pdp.ussdplusuz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. The language is "en" (Uzbek Latin, the default strings), "ru" or
 * "uz" (Uzbek Cyrillic).
 */
public class SharePreference {

    private final SharedPreferences preferences;

    private SharePreference(Context context) {
        // Every instance opens the same "settings" file, and the platform caches it per process,
        // so a write through one instance shows in the others.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * A new instance per call, over the same preferences file; nothing is cached statically.
     */
    public static SharePreference getInstance(Context context) {
        return new SharePreference(context);
    }

    public String getLang() {
        // A missing key gives "en", so a first run shows the default strings.
        return preferences.getString("lang", "en");
    }

    public void setLang(String lang) {
        // apply() updates the cached value at once and writes to disk in the background.
        preferences.edit().putString("lang", lang).apply();
    }

    public String getTarget() {
        // Empty when no target has been stored.
        return preferences.getString("target", "");
    }
}
