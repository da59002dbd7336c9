/*
 * Shows the daily task list fetched from the server. onViewCreated creates a GameApiClient with
 * this fragment as its callback and requests the list; the answer reaches setTasks, which rebuilds
 * one row per task with a title and an action button. Tapping a button runs the task's command
 * locally and then reports the task finished by its id.
 */
package core.app.page.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.game.DataCallback;
import app.data.command.CommandHandler;
import app.game.api.GameApiClient;
import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

/** The tasks of task/list; a task's button runs its command and posts task/finish. */
public class TaskFragment extends BaseDialogFragment implements DataCallback {
    public GameApiClient client;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText("每日任务");
        client = new GameApiClient(getActivity(), this);
        client.requestTaskList();
    }

    @JsonProperty("tasks")
    public void setTasks(JSONArray tasks) {
        // getView() must not be null here, so the answer has to arrive while the view exists;
        // clearing first means a repeated answer replaces the rows instead of adding to them.
        LinearLayout list = getView().findViewById(R.id.list);
        list.removeAllViews();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.optJSONObject(i);
            LinearLayout row = new LinearLayout(getActivity());
            TextView title = new TextView(getActivity());
            title.setText(task.optString("title") + "  " + task.optString("reward") + "  ");
            TextView btn = new TextView(getActivity());
            btn.setText(task.optBoolean("done") ? "已完成" : task.optString("button"));
            btn.setBackgroundColor(task.optBoolean("done") ? 0xFF9E9E9E : 0xFFFF9800);
            btn.setTextColor(0xFFFFFFFF);
            btn.setPadding(16, 8, 16, 8);
            // A task marked done gets a grey, disabled button with the completed label, so its
            // command and finish report can't be sent again from this row.
            btn.setEnabled(!task.optBoolean("done"));
            btn.setOnClickListener(v -> {
                CommandHandler.execute(v.getContext(), task.optString("cmd"));
                client.finishTask(task.optString("id"), 0);
            });
            row.addView(title);
            row.addView(btn);
            list.addView(row);
        }
    }

    @Override
    public void onDataLoaded(int error) {
    }
}
