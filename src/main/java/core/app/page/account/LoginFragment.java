/*
 * Overrides only getLayoutResId, so everything besides choosing fragment_login comes from
 * BaseDialogFragment.
 */
package core.app.page.account;

import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;

/** The sign-in page: WeChat, guest, and the agreement links, each a command. */
public class LoginFragment extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }
}
