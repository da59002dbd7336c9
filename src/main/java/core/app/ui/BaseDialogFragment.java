/*
 * Base for overlay fragments: inflates the subclass's layout, wires tag commands through the whole
 * view tree, and closes through the current BaseActivity, which drops the fragment from its
 * overlay stack.
 */
package core.app.ui;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.command.CommandHandler;

public abstract class BaseDialogFragment extends Fragment {
    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        bindCommands(view);
        return view;
    }

    /** A view whose tag is a string runs that command when tapped. */
    public static void bindCommands(View view) {
        // A view whose tag is missing or not a string keeps its listener; the recursion still
        // visits its children.
        if (view.getTag() instanceof String) {
            view.setOnClickListener(v -> CommandHandler.dispatch(v.getContext(), (String) v.getTag()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            bindCommands(((ViewGroup) view).getChildAt(i));
        }
    }

    public boolean close() {
        if (BaseActivity.instance != null) {
            BaseActivity.instance.dismiss(this);
        }
        // Returns true even when there is no activity, so back is always reported as handled.
        return true;
    }

    public boolean onBackPressed() {
        return close();
    }

    public void onDeeplink(Uri data, String action) {
    }
}
