/*
 * Checks the home plots through commands and taps: sowing, speeding up, harvesting, the debug and
 * unlock commands, the guide and the music. Each test starts as a guest and reads one plot's
 * visible texts through plot.
 */
package net.caltano.garden;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;

import app.data.config.GameConfig;
import core.app.data.sound.MusicPlayer;
import core.app.page.seed.SeedDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeTest extends Farm {
    /**
     * i is the plot index, 0 for the first. The texts come one per line, so an exact comparison
     * must include the trailing newline.
     */
    public String plot(int i) {
        return texts(((LinearLayout) activity.findViewById(R.id.lands)).getChildAt(i));
    }

    @Test
    public void homeShowsThePlots() throws Exception {
        guest();
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.lands)).getChildCount());
        // Index 4 is the fifth of the six plots, which is still locked for a new guest.
        assertEquals("土地5 未解锁\n", plot(4));
    }

    @Test
    public void sowsThroughTheSeedDialog() throws Exception {
        guest();
        tap(activity, "土地1");
        assertTrue(top() instanceof SeedDialog);
        tap(activity, "萝卜");
        // The sow request carried plot index 0 and plant 1 for the tapped plot and seed.
        assertEquals("0", server.last.get("land"));
        assertEquals("1", server.last.get("plants"));
        assertTrue(plot(0).contains("萝卜 生长中"));
        assertNull(top());
    }

    @Test
    public void speedingUpMakesItRipe() throws Exception {
        guest();
        cmd("seeding&land=0&plants=1");
        cmd("accelerate&id=0");
        assertTrue(plot(0).contains("萝卜 可收获"));
    }

    @Test
    public void harvestEmptiesThePlotAndAnimatesTheGains() throws Exception {
        guest();
        // Uses plant 0, unlike plant 1 above. Its harvest adds one to stock 0, and tapping the
        // collect button shows the coin and plant gains in the animation.
        cmd("seeding&land=0&plants=0");
        cmd("accelerate&id=0");
        cmd("harvest&id=0");
        assertEquals("土地1 空地\n", plot(0));
        assertEquals(1, GameConfig.getInstance(activity).getStock(0));
        tap(activity, "收下");
        assertEquals("+10金币 +白菜", text(R.id.anim));
    }

    @Test
    public void debugUnlockAndSpeedUpAllShowTheirChange() throws Exception {
        guest();
        cmd("seeding&land=0&plants=0");
        cmd("seeding&land=1&plants=2");
        // Plant 2 on plot 1 shows the bug state. debug&id=1 then targets that plot before
        // accelerate_all ripens both plots.
        assertTrue(plot(1).contains("有虫子"));
        cmd("debug&id=1");
        cmd("accelerate_all");
        assertTrue(plot(0).contains("可收获") && plot(1).contains("玉米 可收获"));
        // unlock_land takes the plot index, so 4 opens the fifth plot that homeShowsThePlots saw
        // locked.
        cmd("unlock_land&id=4");
        assertEquals("土地5 空地\n", plot(4));
        cmd("unlock_seed&id=3");
        assertTrue(GameConfig.getInstance(activity).seeds.getBoolean(3));
    }

    @Test
    public void guideShowsToANewPlayer() throws Exception {
        guest();
        cmd("guide");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide).getVisibility());
    }

    @Test
    public void musicPlaysOnTheHomeAndStopsOnPause() throws Exception {
        // Gives every data source a 1000 ms media info, so Robolectric's shadow player can prepare
        // and play. It must be set before guest starts the music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        guest();
        MusicPlayer music = MusicPlayer.getInstance(activity);
        assertTrue(music.player.isPlaying());
        activity.onPause();
        assertFalse(music.player.isPlaying());
    }
}
