/*
 * Binds the product_task_item_create layout. inflate produces a RelativeLayout root, and bind
 * finds four children by id in a fixed order before building the immutable holder: the duration
 * title, the remove button, the task duration and the task name. A missing child makes bind throw
 * a NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ProductTaskItemCreateBinding implements ViewBinding {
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

  /**
   * Plain assignment with no checks; bind is the path that guarantees the views exist.
   */
  public ProductTaskItemCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView durationTitle, @NonNull ImageButton removeTask,
      @NonNull TextView taskDuration, @NonNull TextView taskName) {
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
  public static ProductTaskItemCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductTaskItemCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the new root; when attachToParent is true,
    // the root is added to parent explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.product_task_item_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductTaskItemCreateBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Because id is set before each lookup, a break leaves the failed id in place: if remove_task
    // is missing, the message names remove_task and neither task_duration nor task_name is
    // checked.
    missingId: {
      id = R.id.duration_title;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.remove_task;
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

      // The root is cast only after all four lookups succeed, so a root of another type surfaces
      // here as ClassCastException.
      return new ProductTaskItemCreateBinding((RelativeLayout) rootView, durationTitle,
          removeTask, taskDuration, taskName);
    }
    // Resource name of the failed id, appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
