/*
 * Starts an activity by class, launches an installed package through its launch intent, or opens a
 * URL with a view intent; NEW_TASK lets a non-activity context start them.
 */
package core.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppLauncher {
    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    public static void launch(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // A package with no launch intent, such as one that isn't installed, is ignored.
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
