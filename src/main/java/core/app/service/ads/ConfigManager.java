/*
 * Key-value store backed by an in-memory cache and the "config" preferences, with helpers for
 * launch count, ad brand lists, slot ids and the promoted-app map. Every put writes to both
 * stores, and a put to any key starting with "app" rebuilds installedApps and installedAppKey.
 */
package core.app.service.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import core.app.data.AppStore;
import core.app.util.InstalledAppInfo;

import org.json.JSONObject;

/**
 * The ad and app config. A value is looked up as "key_brand", then "key", then the given default;
 * the server's "ads" object (in the game object) fills it.
 */
public class ConfigManager extends AppStore {
    public static ConfigManager instance;
    public Map<String, InstalledAppInfo> installedApps;
    public String installedAppKey;

    public static ConfigManager getInstance(Context context) {
        // Compares application contexts, so any component of the same app reuses the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public ConfigManager(Context context) {
        super(context, "config");
        getApps();
    }

    public String value(String key) {
        Object value = cache.get(key);
        // The cache wins; preferences are read only for a key missing from the cache, and they
        // hold values as text.
        return value != null ? String.valueOf(value) : preferences.getString(key, null);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
        // Values are stored as their String.valueOf text, so a number put here reads back as a
        // string after a restart.
        preferences.edit().putString(key, String.valueOf(value)).commit();
        if (key.startsWith("app")) {
            getApps();
        }
    }

    public String getString(String key, String brand, String def) {
        // A null or empty brand skips the suffixed key; a stored empty string counts as found and
        // is returned instead of the default.
        String value = TextUtils.isEmpty(brand) ? null : value(key + "_" + brand);
        if (value == null) {
            value = value(key);
        }
        return value == null ? def : value;
    }

    public boolean getBoolean(String key, boolean def) {
        return Boolean.parseBoolean(getString(key, null, "" + def));
    }

    public int getLaunchCount() {
        // A stored launch_count that is not a number makes this throw NumberFormatException.
        return Integer.parseInt(getString("launch_count", null, "0"));
    }

    /** Row 0: the brands that serve the slot, in the order to try them. */
    public String[][] getBrandList(String tag, String brand) {
        // The list is split on commas with no trimming, so "a, b" gives "a" and " b".
        return new String[][]{getString(tag + "_brands", brand, "kuaishou").split(",")};
    }

    public String getAppId(String brand, String tag) {
        return getString("app_id", brand, "");
    }

    public String getSlotId(String brand, String tag) {
        return getString(tag + "_slot_id", brand, "");
    }

    /** The promoted apps, "apps": {package: {channel, name, market}}; "app_key" names the current one. */
    public Map<String, InstalledAppInfo> getApps() {
        Map<String, InstalledAppInfo> apps = new HashMap<String, InstalledAppInfo>();
        try {
            JSONObject json = new JSONObject(getString("apps", null, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String pkg = keys.next();
                JSONObject app = json.getJSONObject(pkg);
                InstalledAppInfo info = new InstalledAppInfo();
                info.packageName = pkg;
                info.channel = app.optString("channel");
                info.name = app.optString("name");
                info.marketUrl = app.optString("market");
                apps.put(pkg, info);
            }
        } catch (Exception e) {
        }
        // Malformed JSON, or a package whose value is not an object, stops the parse; the apps
        // read before the failure are still kept here.
        installedApps = apps;
        installedAppKey = getString("app_key", null, null);
        return apps;
    }

    public void clearCache() {
        cache.clear();
    }
}
