/*
 * Reads update_url from ConfigManager and queues a system download of it; nothing happens without
 * a url.
 */
package core.app.data.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import core.app.service.ads.ConfigManager;

/** Downloads the new apk named by the config's update_url through DownloadManager. */
public class ApkDownloader {
    public Context context;
    public Runnable listener;

    public ApkDownloader(Context context, Runnable listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        String url = ConfigManager.getInstance(context).getString("update_url", null, null);
        if (url == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The listener runs right after queuing, not when the download finishes, and not at all
        // without a url.
        if (listener != null) {
            listener.run();
        }
    }
}
