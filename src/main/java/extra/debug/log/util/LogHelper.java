/*
 * Writes a debug log line tagged "garden" plus the given suffix.
 */
package extra.debug.log.util;

import android.util.Log;

public class LogHelper {
    public static void log(String tag, Object object) {
        Log.d("garden" + tag, String.valueOf(object));
    }
}
