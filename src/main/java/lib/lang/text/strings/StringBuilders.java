/*
 * Forwards a tag and an object to LogHelper.log.
 */
package lib.lang.text.strings;

import extra.debug.log.util.LogHelper;

public class StringBuilders {
    public static void log(String tag, Object object) {
        LogHelper.log(tag, object);
    }
}
