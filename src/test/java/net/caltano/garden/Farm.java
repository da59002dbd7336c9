/*
 * Lets every test start MainActivity against one shared FarmServer, drive it by command or tap,
 * and wait until its requests are done. start sets the static activity that text, top, cmd and tap
 * work on. Every action ends with sync, so assertions see the finished network round trip and the
 * looper work it posted.
 */
package net.caltano.garden;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.command.CommandHandler;
import lib.helper.request.HttpRequester;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The tests' base: the server stand-in, the started app, and waiting for its requests. */
@RunWith(RobolectricTestRunner.class)
public class Farm {
    /**
     * Static, so one server serves every test of the run. start launches it only while its http
     * field is null.
     */
    public static FarmServer server = new FarmServer();
    public static MainActivity activity;

    public static MainActivity start() throws Exception {
        if (server.http == null) {
            System.setProperty("garden.server", server.start());
        }
        // Cleared on every start, so a test can read the last entry of paths as its own latest
        // request.
        server.paths.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync();
        return activity;
    }

    public static MainActivity guest() throws Exception {
        start();
        cmd("skip");
        return activity;
    }

    public static String text(int id) {
        // Reads from the top dialog's view when one is open, otherwise from the activity window.
        // An id absent there gives a null view and throws, and a view that is not a TextView
        // throws ClassCastException.
        View root = activity.getTopDialog() == null ? activity.getWindow().getDecorView() : activity.getTopDialog().getView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Object top() {
        return activity.getTopDialog();
    }

    /** Runs the main looper until no request is pending. */
    public static void sync() throws Exception {
        // Waits at most 1000 rounds of 5 ms, about 5 seconds. After that it continues silently
        // even if requests are still pending.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (HttpRequester.pending.get() == 0) {
                break;
            }
            Thread.sleep(5);
        }
        // A final idle runs callbacks that the last finished request posted after the pending
        // check.
        ShadowLooper.idleMainLooper();
    }

    public static void cmd(String cmd) throws Exception {
        CommandHandler.dispatch(activity, cmd);
        sync();
    }

    public static void pass(long millis) throws Exception {
        // Moves the looper clock forward by millis so delayed posts due in that span run. sync
        // then waits for any requests they started.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        sync();
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, so a dismissed one gives null.
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts that a view shows, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The view under root whose text starts with the given one, or null. */
    public static View find(View view, String text) {
        // Searches depth-first and skips hidden subtrees. The first prefix match in child order
        // wins, so a short prefix can hit an earlier view.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void tap(Activity a, String text) throws Exception {
        Dialog d = dialog();
        // A showing dialog is searched before the activity window. If neither has a match, v stays
        // null and performClick throws.
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        v.performClick();
        sync();
    }
}
