/*
 * Holds a device id loaded into a static field, and URL-encodes text in a given charset.
 */
package core.app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.UUID;

public class TextCodec {
    public static String deviceId;

    /** The device id: ANDROID_ID, or an id made once and kept. */
    public static void load(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            // getString returns an id that is already stored, so a new random UUID is kept only
            // when none was saved before; rewriting an existing id leaves it unchanged.
            deviceId = prefs.getString("id", UUID.randomUUID().toString());
            prefs.edit().putString("id", deviceId).commit();
        }
    }

    public static String encode(String text, String charset) {
        try {
            return URLEncoder.encode(text, charset);
        } catch (Exception e) {
            // An unsupported charset returns the text unencoded.
            return text;
        }
    }
}
