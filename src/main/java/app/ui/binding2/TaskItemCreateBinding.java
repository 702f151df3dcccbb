package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binding for task_item_create. All four views are required, and any one missing makes bind throw.
 */
public final class TaskItemCreateBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView durationTitle;

  @o0_2
  public final ImageButton removeTask;

  @o0_2
  public final TextView taskDuration;

  @o0_2
  public final TextView taskName;

  public TaskItemCreateBinding(@o0_2 RelativeLayout rootView, @o0_2 TextView durationTitle,
      @o0_2 ImageButton removeTask, @o0_2 TextView taskDuration,
      @o0_2 TextView taskName) {
    this.rootView = rootView;
    this.durationTitle = durationTitle;
    this.removeTask = removeTask;
    this.taskDuration = taskDuration;
    this.taskName = taskName;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static TaskItemCreateBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TaskItemCreateBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The root is added by hand rather than through attachToRoot, so the returned View is the item
    // itself. Requesting attachment with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.task_item_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TaskItemCreateBinding bind(@o0_2 View rootView) {
    // id tracks the current lookup, so the exception names the first view missing in this order.
    int id;
    missingId: {
      id = R.id.duration_title;
      TextView durationTitle = b_2.a(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.remove_task;
      ImageButton removeTask = b_2.a(rootView, id);
      if (removeTask == null) {
        break missingId;
      }

      id = R.id.task_duration;
      TextView taskDuration = b_2.a(rootView, id);
      if (taskDuration == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = b_2.a(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. rootView must be the RelativeLayout root.
      return new TaskItemCreateBinding((RelativeLayout) rootView, durationTitle, removeTask,
          taskDuration, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
