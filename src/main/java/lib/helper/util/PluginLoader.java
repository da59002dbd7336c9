/*
 * Keeps one process-wide instance, ignoring the context, and creates an object of a named class
 * through its public no-argument constructor.
 */
package lib.helper.util;

import android.content.Context;

/** Loads a plug-in class by name; null when the plug-in isn't shipped. */
public class PluginLoader {
    public static PluginLoader instance;

    public static PluginLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    public Object loadClass(String name) {
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (Exception e) {
            // A missing class, a missing constructor or a constructor that throws all give null.
            return null;
        }
    }
}
