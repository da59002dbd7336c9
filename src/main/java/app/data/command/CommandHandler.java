/*
 * Turns a short command or full link into a Uri and hands it to a DeepLinkHandler; the other entry
 * points all call handle without a source.
 */
package app.data.command;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import core.app.social.DeepLinkHandler;
import core.app.ui.BaseActivity;

/** Hands a command (such as "order" or "seeding&land=0&plants=1") or a full link to the running activity. */
public class CommandHandler {
    public static String prefix;

    public static boolean handle(Context context, String cmd, String from) {
        // The given context handles the command if it can; otherwise the static current activity
        // does.
        Object handler = context instanceof DeepLinkHandler ? context : BaseActivity.instance;
        if (TextUtils.isEmpty(cmd) || !(handler instanceof DeepLinkHandler)) {
            return false;
        }
        // Commands without "://" get prefix in front, so "harvest&id=2" becomes prefix followed by
        // "harvest&id=2".
        Uri uri = Uri.parse(cmd.contains("://") ? cmd : prefix + cmd);
        return ((DeepLinkHandler) handler).handleDeepLink(uri, from);
    }

    public static boolean handle(Context context, String cmd) {
        return handle(context, cmd, null);
    }

    public static boolean dispatch(Context context, String cmd) {
        return handle(context, cmd, null);
    }

    public static boolean execute(Context context, String cmd) {
        return handle(context, cmd, null);
    }

    public static void broadcast(Context context, String target) {
        handle(context, target, null);
    }
}
