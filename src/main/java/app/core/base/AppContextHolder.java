/*
 * Keeps one Context in a static field that any code can read or set.
 */
package app.core.base;

import android.content.Context;

public class AppContextHolder {
    public static Context context;
}
