/*
 * Reuses the list layout as a message dialog; retry resyncs the user with no callback and closes
 * straight away.
 */
package core.app.page.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.game.api.GameApiClient;
import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;

/** Says the network failed; its button tries again. */
public class NetFailedDialog extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText("网络连接失败，请检查网络");
        TextView btn = view.findViewById(R.id.btn);
        btn.setText("重试");
        // Made visible explicitly rather than relying on the layout's default.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(v -> {
            new GameApiClient(getActivity(), null).syncUser();
            close();
        });
    }
}
