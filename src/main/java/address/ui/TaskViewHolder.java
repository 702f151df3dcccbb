/*
 * Holds the views of one service task row and sets the duration caption once, when the holder is
 * created.
 */
package address.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import app.strings.FieldsSingleton;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText, durationText, durationTitle;
    public ImageButton removeButton;

    public TaskViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.task_name);
        removeButton = itemView.findViewById(R.id.remove_task);
        durationText = itemView.findViewById(R.id.task_duration);
        durationTitle = itemView.findViewById(R.id.duration_title);
        // The caption is the Duration field label of Service_Tasks_Line_Items followed by a colon
        // and a space, so a label of Duration shows as "Duration: ".
        String label = FieldsSingleton.getFieldLabel("Service_Tasks_Line_Items", "Duration").concat(": ");
        durationTitle.setText(label);
    }
}
