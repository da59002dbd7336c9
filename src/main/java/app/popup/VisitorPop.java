/*
 * A PopDog for the pop_visitor view that, on click, hides both that view and the whole parent it
 * was found in.
 */
package app.popup;

import android.view.View;

import net.caltano.garden.R;

public class VisitorPop extends PopDog {
    public View root;

    @Override
    public void onClick(View view) {
        popView.setVisibility(View.INVISIBLE);
        root.setVisibility(View.INVISIBLE);
    }

    public VisitorPop(View parent) {
        super(parent.findViewById(R.id.pop_visitor));
        // The parent is kept so that a click can hide it.
        root = parent;
    }
}
