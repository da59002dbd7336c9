/*
 * Keeps the application context and writes each event as one debug log line, its four fields
 * joined by spaces; init logs an "init" event with the package name.
 */
package core.app.stats;

import android.content.Context;

import extra.debug.log.util.LogHelper;

/** Records the app's events through LogHelper. */
public class EventReporter {
    public static Context context;

    public static void init(Context context) {
        EventReporter.context = context.getApplicationContext();
        report("init", context.getPackageName(), "", "");
    }

    public static void report(String event, String target, String a, String b) {
        LogHelper.log(".event", event + " " + target + " " + a + " " + b);
    }
}
