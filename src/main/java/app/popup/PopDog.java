/*
 * Registers itself as the view's click listener; INVISIBLE keeps the hidden view's layout space.
 */
package app.popup;

import android.view.View;

/** A pop-up view on the home that hides when tapped. */
public class PopDog implements View.OnClickListener {
    public View popView;

    public PopDog(View popView) {
        this.popView = popView;
        popView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        popView.setVisibility(View.INVISIBLE);
    }
}
