/*
 * Only picks fragment_settings as its layout; all behaviour comes from BaseDialogFragment.
 */
package core.app.page.account;

import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;

/** One row for each command that settings reaches. */
public class SettingsFragment extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_settings;
    }
}
