/*
 * Plain Dialog built entirely in the constructor; its button dismisses it and then dispatches the
 * recall command through the given context.
 */
package core.app.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.data.command.CommandHandler;
import net.caltano.garden.R;

/** Welcomes the player back; its button sends recall. */
public class ReturnDialog extends Dialog {
    public ReturnDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.desc)).setText("欢迎回到农场！");
        TextView btn = findViewById(R.id.btn);
        btn.setText("领取回归奖励");
        btn.setOnClickListener(v -> {
            dismiss();
            // If the context is not a link handler, CommandHandler falls back to the current
            // activity.
            CommandHandler.dispatch(context, "recall");
        });
    }
}
