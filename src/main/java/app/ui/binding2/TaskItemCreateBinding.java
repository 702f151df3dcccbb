/*
 * Binds the task_item_create layout, a RelativeLayout holding three TextViews and an ImageButton.
 * inflate creates the tree and hands the root to bind, which resolves the four IDs in order. The
 * binding is built only if all four are found; otherwise bind throws NullPointerException naming
 * the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TaskItemCreateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final ImageButton removeTask;

  @NonNull
  public final TextView taskDuration;

  @NonNull
  public final TextView taskName;

  public TaskItemCreateBinding(@NonNull RelativeLayout rootView, @NonNull TextView durationTitle,
      @NonNull ImageButton removeTask, @NonNull TextView taskDuration,
      @NonNull TextView taskName) {
    this.rootView = rootView;
    this.durationTitle = durationTitle;
    this.removeTask = removeTask;
    this.taskDuration = taskDuration;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskItemCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskItemCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, even though attachment is done separately;
    // a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.task_item_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskItemCreateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out on null; for example, if remove_task is absent, id stays
    // R.id.remove_task and the later lookups are skipped.
    missingId: {
      id = R.id.duration_title;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.remove_task;
      // The assignment casts to ImageButton, so the element with this ID must be an ImageButton or
      // a subclass, else ClassCastException.
      ImageButton removeTask = ViewBindings.findChildViewById(rootView, id);
      if (removeTask == null) {
        break missingId;
      }

      id = R.id.task_duration;
      TextView taskDuration = ViewBindings.findChildViewById(rootView, id);
      if (taskDuration == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new TaskItemCreateBinding((RelativeLayout) rootView, durationTitle, removeTask,
          taskDuration, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
