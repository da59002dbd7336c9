/*
 * Tells whether at least millis have passed since the given wall-clock time, counting the exact
 * boundary as passed.
 */
package core.app.util;

public class TimeUtils {
    public static boolean isElapsed(long since, long millis) {
        return System.currentTimeMillis() - since >= millis;
    }
}
