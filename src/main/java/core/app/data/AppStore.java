/*
 * Opens a private preferences file by name and keeps it alongside a string-keyed object map.
 */
package core.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** SharedPreferences store with an in-memory cache in front of it. */
public class AppStore {
    public Context context;
    public SharedPreferences preferences;
    public Map<String, Object> cache = new HashMap<String, Object>();

    public AppStore(Context context, String name) {
        // Keeps the application context so the store never holds on to an activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
