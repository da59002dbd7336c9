/*
 * Creates one GameApiClient with itself as callback and requests the withdraw list; the answer's
 * balance, options and history keys land in the matching @JsonProperty setters, each rewriting its
 * part of the view.
 */
package core.app.page.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.game.DataCallback;
import app.data.NumberFormat;
import app.game.api.GameApiClient;
import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

import org.json.JSONArray;

/** The withdraw page: the balance, the options (choosing one tells the server), exchange and history. */
public class GardenUtils extends BaseDialogFragment implements DataCallback {
    public GameApiClient client;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created here, since the option clicks in setOptions reuse this client.
        client = new GameApiClient(getActivity(), this);
        view.findViewById(R.id.btn).setOnClickListener(v -> client.requestExchange());
        view.findViewById(R.id.history).setOnClickListener(v -> client.requestWithdrawHistory());
        client.requestWithdrawList();
    }

    @JsonProperty("balance")
    public void setBalance(float balance) {
        ((TextView) getView().findViewById(R.id.balance)).setText("余额 " + NumberFormat.formatAmount(balance) + "元");
    }

    @JsonProperty("options")
    public void setOptions(JSONArray options) {
        LinearLayout list = getView().findViewById(R.id.options);
        // Cleared first so a repeat answer replaces the options instead of adding to them.
        list.removeAllViews();
        for (int i = 0; i < options.length(); i++) {
            // Final per iteration, so each click posts its own amount.
            final double amount = options.optJSONObject(i).optDouble("amount");
            TextView option = new TextView(getActivity());
            option.setText(NumberFormat.formatAmount(amount) + "元");
            option.setPadding(16, 8, 16, 8);
            // The selected option is orange, the others grey.
            option.setBackgroundColor(options.optJSONObject(i).optBoolean("selected") ? 0xFFFF9800 : 0xFFE0E0E0);
            // The amount travels formatted, so 1.0 is sent as option=1.
            option.setOnClickListener(v -> client.postDefault("https://api.farm.example/withdraw/list/?option=" + NumberFormat.formatAmount(amount)));
            list.addView(option);
        }
    }

    @JsonProperty("history")
    public void setHistory(JSONArray history) {
        // One line per entry, the time, two spaces, then the amount; no entries show the
        // empty-record text.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < history.length(); i++) {
            text.append(history.optJSONObject(i).optString("time")).append("  ")
                    .append(NumberFormat.formatAmount(history.optJSONObject(i).optDouble("amount"))).append("元\n");
        }
        ((TextView) getView().findViewById(R.id.list)).setText(text.length() == 0 ? "暂无记录" : text);
    }

    @Override
    public void onDataLoaded(int error) {
    }
}
