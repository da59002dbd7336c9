/*
 * Static helpers with no state: inflate and set text, and start endless animations that run until
 * the view's animation is cleared or replaced.
 */
package common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/** Small view helpers of the order and reward pages. */
public class RewardTracker {
    public static View inflate(ViewGroup parent, int layout) {
        // Passing the parent with attach false applies its layout params but leaves adding the
        // view to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static void setText(View view, int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public static void animateButton(View view) {
        // Pulses to 108% around the view's centre; REVERSE makes each 600 ms grow followed by a
        // 600 ms shrink.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }

    public static void rotate(View view, long duration) {
        RotateAnimation spin = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(duration);
        // Linear so the spin speed is even; one full turn per duration.
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(Animation.INFINITE);
        view.startAnimation(spin);
    }
}
