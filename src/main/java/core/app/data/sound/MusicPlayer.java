/*
 * Singleton per application context that loads the looping track once and starts it only when
 * resumed is set.
 */
package core.app.data.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import net.caltano.garden.R;

/** The home's background music, res/raw/music; the activity pauses and resumes it. */
public class MusicPlayer {
    public static MusicPlayer instance;
    public Context context;
    public MediaPlayer player = new MediaPlayer();
    public boolean resumed = true;
    public boolean playing;

    public static MusicPlayer getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MusicPlayer();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void play() {
        // playing is set only after a successful prepare, so repeated calls never reload the
        // source.
        if (playing) {
            return;
        }
        try {
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.music));
            player.setLooping(true);
            // prepare is synchronous, so this blocks until the track is ready.
            player.prepare();
            playing = true;
            if (resumed) {
                player.start();
            }
        } catch (Exception e) {
            // reset returns the player to idle so a later play can set the data source again.
            player.reset();
        }
    }
}
