/*
 * Dialog that collects a name and ID number and submits them; empty fields show a toast instead.
 */
package core.app.page.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.game.api.GameApiClient;
import core.app.ui.BaseActivity;
import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;

public class IdCardFragment extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_id_card;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            // Trimming means whitespace-only input counts as empty.
            String name = ((TextView) view.findViewById(R.id.name)).getText().toString().trim();
            String idCard = ((TextView) view.findViewById(R.id.id_card)).getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                BaseActivity.toast("请填写姓名和身份证号");
            } else {
                // Sent with no callback; the dialog closes at once without waiting for the result.
                new GameApiClient(getActivity(), null).submitIdCard(name, idCard);
                close();
            }
        });
    }
}
