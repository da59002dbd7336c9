/*
 * Keeps one process-wide instance that remembers an attached activity and reports a finished
 * install (package and source) through a new GameApiClient with no callback. getInstance ignores
 * its context argument.
 */
package core.app.service;

import android.app.Activity;
import android.content.Context;

import app.game.api.GameApiClient;

public class PushManager {
    public static PushManager instance;
    public Activity activity;

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void report(Context context, String pkg, String from) {
        new GameApiClient(context, null).reportInstallFinish(pkg, from);
    }
}
