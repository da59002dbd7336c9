/*
 * Deletes the top-level entries of the cache directory, then asks for garbage collection.
 */
package extra.memory.clean;

import android.content.Context;

import java.io.File;

public class MemoryCleaner {
    public static void clean(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // A null listing, as when the directory can't be read, skips deletion.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        System.gc();
    }
}
