/*
 * Starts a user sync through a GameApiClient with no callback, on the shared application context.
 */
package core.app.update;

import app.core.base.AppContextHolder;
import app.game.api.GameApiClient;

/** Checks again: the sync answer carries the config with the update info. */
public class UpdateChecker {
    public static void start() {
        new GameApiClient(AppContextHolder.context, null).syncUser();
    }
}
