/*
 * Binds a JSONArray of service task records to RecyclerView rows inflated from task_item_create,
 * showing each task's name, its duration and an optional remove button. Row taps and remove taps
 * both go to the RecordActionCallback: a row tap passes the task object, and a remove tap passes
 * the task with the row's remove button. The array, callback and delete flag are fixed at
 * construction, and any error during binding is logged rather than thrown.
 */
package address.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;

import app.notes.DataFormatter;
import app.analytics3.ZennonixTracker;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {
    public final JSONArray tasks;
    public final RecordActionCallback listener;
    public final Boolean showDelete;

    public ServiceTaskAdapter(JSONArray tasks, RecordActionCallback listener, Boolean showDelete) {
        this.tasks = tasks;
        this.listener = listener;
        this.showDelete = showDelete;
    }

    private void onTaskClick(JSONObject task, View v) {
        listener.onRecordLoaded(task);
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so no rows are bound.
        return tasks != null ? tasks.length() : 0;
    }

    public final void onRemoveClick(JSONObject task, TaskViewHolder holder, View v) {
        listener.bindRecordButton(task, holder.removeButton);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // Repeats the null and empty guard so getJSONObject is never called on a missing array.
        if (tasks == null || tasks.length() <= 0) return;

        try {
            JSONObject task = tasks.getJSONObject(position);

            String serviceTaskJson = DataFormatter.getStringField(
                    task,
                    "Service_Task",
                    ""
            );

            String serviceTaskName = DataFormatter.getStringField(
                    task,
                    "ServiceTask_Name",
                    ""
            );

            // The row name prefers ServiceTask_Name, and the nested Service_Task JSON text is
            // parsed for its name key, which is used only when ServiceTask_Name is empty.
            if (!serviceTaskJson.isEmpty()) {
                JSONObject serviceTaskObject = new JSONObject(serviceTaskJson);
                if (serviceTaskObject.has("name")) {
                    holder.nameText.setText(serviceTaskName.isEmpty() ?
                            serviceTaskObject.getString("name") : serviceTaskName);
                }
            } else {
                holder.nameText.setText(serviceTaskName.isEmpty() ? "" : serviceTaskName);
            }

            holder.itemView.setOnClickListener(v -> onTaskClick(task, v));

            if (showDelete)
                holder.removeButton.setVisibility(View.VISIBLE);
            else holder.removeButton.setVisibility(View.GONE);

            holder.removeButton.setOnClickListener(v -> onRemoveClick(task, holder, v));

            Object durationValue = task.opt(ServiceTasks.getServiceTaskDurationKey());

            // The raw duration's type picks the branch: a String or Integer such as "45" is parsed
            // to 45 and formatted as minutes, a JSONObject supplies its formattedString (empty
            // when absent), and anything else, including a missing key, is formatted as 0 minutes.
            if (durationValue instanceof String || durationValue instanceof Integer) {
                String durationStr = DataFormatter.getStringField(task, ServiceTasks.getServiceTaskDurationKey(), "0");
                int duration = Integer.parseInt(durationStr);
                holder.durationText.setText(DataFormatter.formatDurationMinutes(duration));

            } else if (durationValue instanceof JSONObject) {
                JSONObject duration = new JSONObject(durationValue.toString());
                holder.durationText.setText(duration.optString("formattedString"));

            } else {
                holder.durationText.setText(DataFormatter.formatDurationMinutes(0));
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_item_create, parent, false);
        return new TaskViewHolder(view);
    }
}
