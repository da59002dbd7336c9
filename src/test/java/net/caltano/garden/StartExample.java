/*
 * Runs the app step by step from system properties, for trying screens by hand. After each step it
 * prints the top activity, its page, its dialogs and the visible texts, following any activity a
 * step started. All activity handling goes through Farm, so the same shared server and sync rules
 * apply.
 */
package net.caltano.garden;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import core.app.ui.BaseActivity;
import core.app.ui.BaseDialogFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in, then MainActivity, then the steps of -Dsteps, separated by ";":
 * a command, tap:TEXT, id:NAME, back, or wait:MS. Prints what is on top after each; -Dpng saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /**
     * The activity that the steps act on and that show prints. show replaces it when another
     * activity starts or when it finishes.
     */
    public Activity top;

    @Test
    public void run() throws Exception {
        top = Farm.start();
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            // Skips empty pieces, such as those left by a trailing separator or an unset steps
            // property.
            if (step.isEmpty()) continue;
            if (step.startsWith("tap:")) {
                Farm.tap(top, step.substring(4));
            } else if (step.startsWith("id:")) {
                // Looks the name up as an id resource of the app's package. getIdentifier gives 0
                // for an unknown name.
                top.findViewById(top.getResources().getIdentifier(step.substring(3), "id", top.getPackageName())).performClick();
            } else if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("wait:")) {
                Farm.pass(Long.parseLong(step.substring(5)));
            } else {
                Farm.cmd(step);
            }
            // tap, wait and commands already sync, so this call adds waiting only for id and back.
            Farm.sync();
            show(step);
        }
        if (System.getProperty("png") != null) {
            View root = top.getWindow().getDecorView();
            // Uses the decor view's laid-out size, where a zero width or height makes createBitmap
            // throw. The class's native graphics mode is what lets draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Follows a started activity (such as the splash) or a finished one back to MainActivity. */
    public void show(String step) throws Exception {
        Intent started = Shadows.shadowOf(top).getNextStartedActivity();
        // Follows only a started intent that names a component. It builds the new activity with
        // that intent so it sees its extras.
        if (started != null && started.getComponent() != null) {
            top = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
            Farm.sync();
        } else if (top.isFinishing() && top != Farm.activity && !Farm.activity.isFinishing()) {
            top = Farm.activity;
        }
        System.out.println("== " + step + ": " + top + (top.isFinishing() ? " (finished)" : ""));
        if (top instanceof BaseActivity) {
            BaseActivity a = (BaseActivity) top;
            System.out.println("page: " + a.getFragmentManager().findFragmentById(a.page.getId()));
            for (Object d : a.dialogs) System.out.println("dialog: " + d.getClass().getSimpleName());
        }
        if (Farm.dialog() != null) {
            System.out.println("window dialog:\n" + Farm.texts(Farm.dialog().getWindow().getDecorView()));
        }
        System.out.println("texts:\n" + Farm.texts(top.getWindow().getDecorView()));
    }
}
