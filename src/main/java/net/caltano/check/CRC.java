/*
 * Builds the text key=value& for each param in key order, ends it with the package name, and
 * stores the lowercase hex digest under sign; if hashing fails, no sign is added.
 */
package net.caltano.check;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Adds "sign": the MD5 of the sorted params and the package name, so the server can check them. */
public class CRC {
    public static void sign(Context context, Map<String, String> params) {
        // An old sign is removed first so it never goes into its own digest. For example, {b=2,
        // a=1} signs "a=1&b=2&" followed by the package name.
        params.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append(context.getPackageName());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("utf-8"))) {
                hex.append(String.format("%02x", b));
            }
            params.put("sign", hex.toString());
        } catch (Exception e) {
        }
    }
}
