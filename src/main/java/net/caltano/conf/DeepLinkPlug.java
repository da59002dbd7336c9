/*
 * Sets the command prefix that deep links use, built on the app's scheme.
 */
package net.caltano.conf;

import app.data.command.CommandHandler;
import core.app.data.AppConstants;

public class DeepLinkPlug {
    public static void init() {
        CommandHandler.prefix = AppConstants.SCHEME + "://app?target=";
    }
}
