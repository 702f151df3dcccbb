/*
 * Shows one row per line item in an ordered map, with that line item's tasks in a nested list and
 * a title taken from its service, its label or its own name. Each task's delete button starts a
 * worker thread that copies the map, finds the line item by id and takes one of three paths: it
 * refuses to remove the last task, it hands owned appointment tasks to TaskActionListener, or it
 * removes the task from the copy and reports the new map through onTasksChanged. The adapter's own
 * map changes only through the constructor and setTasks, so a change shows on screen only once the
 * listener passes the new map back. The last bound row reports hasTasks to LastItemBoundListener.
 */
package workorder.lineitem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.workorder.create.LineItemAdapter;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;
import app.strings.ModulesSingleton;
import app.ui.spinner.SpacingItemDecoration;
import app.workorder.list.BaseViewHolder;

import address.ui.RecordActionCallback;
import address.ui.ServiceTaskAdapter;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineItemTaskAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final int defaultViewType = 1;
    public FragmentActivity fragment;
    public LastItemBoundListener lastBoundListener;
    public String moduleName;
    /**
     * Rows follow this map's insertion order: position i is the i-th key (a line item) and its
     * value is that line item's task array.
     */
    public LinkedHashMap<JSONObject, JSONArray> taskMap ;
    public boolean hasTasks;
    /**
     * Positions start at 0, so -1 means no row uses the skeleton layout.
     */
    public int skeletonPosition = -1;
    public final TaskActionListener actionListener;
    public final Context context;

    public LineItemTaskAdapter(String moduleName, LinkedHashMap<JSONObject, JSONArray> taskMap, FragmentActivity fragment, Context context, TaskActionListener clickListener) {
        this.moduleName = moduleName;
        this.taskMap = taskMap;
        this.fragment = fragment;
        this.actionListener = clickListener;
        this.context = context;
    }

    /**
     * Both flags are reset before the full rebind so that hasTasks reflects only the rows of the
     * new map.
     */
    public void setTasks(LinkedHashMap<JSONObject, JSONArray> taskMap){
        this.skeletonPosition = -1;
        this.hasTasks = false;
        this.taskMap = taskMap;
        notifyDataSetChanged();
    }
    public void setLastBoundListener(LastItemBoundListener listener) {
        this.lastBoundListener = listener;
    }

    public class ServiceViewHolder extends BaseViewHolder {
        public TextView serviceNameView ;
        public RecyclerView tasksContainer ;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.serviceNameView = itemView.findViewById(R.id.service_name);
            this.tasksContainer = itemView.findViewById(R.id.tasks_sub_container);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            try {
                // Keys are copied into an array on every bind so that the map's order can be
                // indexed by position.
                JSONObject key = (JSONObject) taskMap.keySet().toArray()[position];
                JSONArray taskArray = taskMap.get(key);
                // Only line items with at least one task get a title and a task list; a null or
                // empty array clears both.
                if (taskArray != null && taskArray.length() > 0) {
                    // The Service field holds JSON text, for example {"name":"Pump"} shows Pump
                    // and {"label":"Pump"} shows the label. Text that does not parse throws here,
                    // and the catch below skips the rest of bind, including the last-row callback.
                    String serviceJsonString = DataFormatter.getStringField(key,"Service","");
                    if (!serviceJsonString.isEmpty()) {
                        JSONObject serviceJsonObject = new JSONObject((serviceJsonString));
                        if (serviceJsonObject.has("name")) {
                            String serviceName = serviceJsonObject.getString("name");
                            serviceNameView.setText(serviceName);
                        } else if (serviceJsonObject.has("label")) {
                            String label = serviceJsonObject.getString("label");
                            serviceNameView.setText(label);
                        } else { // Fallback to name field
                            String name = DataFormatter.getStringField(key,"Name","");
                            serviceNameView.setText(name);
                        }
                    } else {
                        String name = DataFormatter.getStringField(key,"Name","");
                        serviceNameView.setText(name);
                    }
                    // Only setTasks clears this flag, so it stays true once any row with tasks has
                    // bound until the data is replaced.
                    hasTasks = true;
                    // A new inner adapter is built on each bind, and its delete callback captures
                    // this row's key so the removal knows which line item to search.
                    ServiceTaskAdapter taskAdapter = new ServiceTaskAdapter(taskArray, new RecordActionCallback() {
                        @Override
                        public void onRecordLoaded(JSONObject value) {
                        }

                        @Override
                        public void bindRecordButton(JSONObject task, ImageButton deleteTaskButton) {
                            // Remove task from mapped line item
                            startRemoveTask(task, key, deleteTaskButton);
                        }
                    }, Boolean.TRUE);

                    SpacingItemDecoration tasksSpacing = new SpacingItemDecoration(context);
                    // A recycled holder already carries the decoration, so it is added only once
                    // and spacing does not stack on re-binds.
                    if (tasksContainer.getItemDecorationCount() == 0) {
                        tasksContainer.addItemDecoration(tasksSpacing);
                    }
                    tasksContainer.setAdapter(taskAdapter);
                } else {
                    serviceNameView.setText("");
                    tasksContainer.setAdapter(null);
                }
                // The value passed as hasMore is hasTasks: true if any row of the current map has
                // had tasks bound.
                if (position == LineItemTaskAdapter.this.getItemCount() - 1 &&
                    LineItemTaskAdapter.this.lastBoundListener != null) {
                    LineItemTaskAdapter.this.lastBoundListener.onLastItemBound(hasTasks);
                }

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        @Override
        public void clear() {

        }


    }
    @Override
    public int getItemViewType(int position) {
        // Type 1 inflates the skeleton layout and type 0 inflates a service row, as chosen in
        // onCreateViewHolder.
        if (position == skeletonPosition) {
            return 1;
        } else {
            return 0;
        }
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
        // The shimmer starts only after bind, and only on skeleton rows.
        if(holder instanceof LineItemAdapter.SkeletonViewHolder){
            LineItemAdapter.SkeletonViewHolder skeletonViewHolder = (LineItemAdapter.SkeletonViewHolder) holder;
            skeletonViewHolder.shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public int getItemCount() {
        // Line items without tasks still count as rows; they render with an empty title and no
        // inner adapter.
        return taskMap.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = fragment.getLayoutInflater().inflate(R.layout.layout_lineitem_list_skeleton, parent, false);
            return new LineItemAdapter.SkeletonViewHolder(view);
        }
        else {
            View view = fragment.getLayoutInflater().inflate(R.layout.sli_stli_view_list, parent, false);
            return new ServiceViewHolder(view);
        }
    }

    public interface LastItemBoundListener {
        void onLastItemBound(boolean hasMore);
    }

    public final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public final void startRemoveTask(JSONObject task, JSONObject key, ImageButton deleteTaskButton) {
        // The lookup and the JSON copying run off the main thread, and every UI step is posted
        // back through a main-looper Handler.
        new Thread(() -> removeTaskInBackground(key, task, deleteTaskButton)).start();
    }

    public final void removeTaskInBackground(JSONObject key, JSONObject task, ImageButton deleteTaskButton) {
        try {
            JSONArray taskList = new JSONArray();
            // This is a shallow copy that shares keys with taskMap, but the task array is
            // re-parsed from text, so later removals never touch the arrays that are on screen.
            LinkedHashMap<JSONObject , JSONArray> mappedLineItemTasks = new LinkedHashMap<>(taskMap);
            if (mappedLineItemTasks.size() > 0) {
                for (Map.Entry<JSONObject, JSONArray> mappedItem : mappedLineItemTasks.entrySet()) {
                    // Line items match by "id", ignoring case; a key without "id" throws and is
                    // logged. With no match, taskList stays empty, and the removal path then finds
                    // nothing and does nothing.
                    if (mappedItem.getKey().getString("id").equalsIgnoreCase(key.getString("id"))) {
                        taskList = new JSONArray(mappedItem.getValue().toString());
                        break;
                    }
                }
            }
            // This second name lets the lambda below capture the list, because taskList is
            // reassigned above and so is not effectively final.
            JSONArray lineItemTasks = taskList;

            // A line item keeps at least one task. With tasks [A], deleting A shows the toast,
            // while with [A, B] the removal goes ahead. The message names the module through its
            // display name.
            if (taskList.length() == 1) {
                String message = StringUtils.getStringValue(FSM.instance, R.string.form_info_task_empty_error,
                        ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true));
                // Toasts must be shown on the main looper, and this method runs on the worker
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> showToast(message));
            }else if(moduleName.equalsIgnoreCase("Service_Appointments") && !(DataFormatter.getStringField(task,"Owner","")).isEmpty()) {
                // Owned appointment tasks are handed to the listener instead of being removed directly
                new Handler(Looper.getMainLooper()).post(() -> {
                    dispatchTaskRemoved(lineItemTasks, task, mappedLineItemTasks, key, deleteTaskButton);
                });
            }else {
                removeTaskFromList(taskList, task, mappedLineItemTasks, key);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void removeTaskFromList(JSONArray taskList, JSONObject task,
                                    LinkedHashMap<JSONObject, JSONArray> mappedLineItemTasks,
                                     JSONObject key) {
        try {
            // The search compares ids, ignoring case; if the task is not found, the map is left as
            // it is and no callback fires.
            int index = -1;
            for (int i = 0; i < taskList.length(); i++) {
                JSONObject currentTask = taskList.getJSONObject(i);
                if (currentTask.getString("id").equalsIgnoreCase(task.getString("id"))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                taskList.remove(index);
                // The key is the same object held in the copy, so put replaces that entry in place
                // and the row order is kept.
                mappedLineItemTasks.put(key, taskList);
                // The listener is always called on the main thread, so it can pass the map to
                // setTasks directly.
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyTasksChanged(mappedLineItemTasks);
                });
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void dispatchTaskRemoved(JSONArray taskList, JSONObject task,
                                     LinkedHashMap<JSONObject, JSONArray> mappedLineItemTasks,
                                     JSONObject key, ImageButton deleteTaskButton) {
        // The list handed over still contains the task, and the delete button is passed along so
        // the listener can act on it.
        actionListener.onTaskRemoved(taskList, task,
                mappedLineItemTasks, key, deleteTaskButton);
    }

    public final void notifyTasksChanged(LinkedHashMap<JSONObject, JSONArray> mappedLineItemTasks) {
        actionListener.onTasksChanged(mappedLineItemTasks);
    }

    /**
     * Callers receive either a removal request to handle themselves or a finished map to show.
     */
    public interface TaskActionListener {
        void onTaskRemoved(JSONArray taskList, JSONObject task,
                           LinkedHashMap<JSONObject, JSONArray> mappedLineItemTasks,
                           JSONObject key, ImageButton deleteTaskButton);
        void onTasksChanged(LinkedHashMap<JSONObject, JSONArray> mappedLineItemTasks);
    }

}
