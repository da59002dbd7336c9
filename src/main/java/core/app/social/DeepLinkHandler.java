/*
 * Receives a deep-link URI and the action that delivered it.
 */
package core.app.social;

import android.net.Uri;

public interface DeepLinkHandler {
    boolean handleDeepLink(Uri data, String action);
}
