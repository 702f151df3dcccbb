/*
 * Binds the task_selection_item layout: a RelativeLayout root holding a CheckBox and two
 * TextViews. inflate builds the tree and passes its root to bind. bind resolves the three children
 * by id in a fixed order and throws on the first absent one, so the constructor only ever receives
 * views that were found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TaskSelectionItemBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; bind fills it by casting the view it receives.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox serviceTaskCheckbox;

  @NonNull
  public final TextView serviceTaskName;

  @NonNull
  public final TextView taskStatus;

  public TaskSelectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox serviceTaskCheckbox, @NonNull TextView serviceTaskName,
      @NonNull TextView taskStatus) {
    this.rootView = rootView;
    this.serviceTaskCheckbox = serviceTaskCheckbox;
    this.serviceTaskName = serviceTaskName;
    this.taskStatus = taskStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned even when a parent is given, and
    // it is then attached by hand.
    View root = inflater.inflate(R.layout.task_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskSelectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if only task_status is missing, the checkbox and name lookups succeed, id ends
    // up holding task_status, and the exception message names that id.
    missingId: {
      id = R.id.service_task_checkbox;
      CheckBox serviceTaskCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (serviceTaskCheckbox == null) {
        break missingId;
      }

      id = R.id.service_task_name;
      TextView serviceTaskName = ViewBindings.findChildViewById(rootView, id);
      if (serviceTaskName == null) {
        break missingId;
      }

      id = R.id.task_status;
      TextView taskStatus = ViewBindings.findChildViewById(rootView, id);
      if (taskStatus == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new TaskSelectionItemBinding((RelativeLayout) rootView, serviceTaskCheckbox,
          serviceTaskName, taskStatus);
    }
    // Reached only through a break; id holds the failed lookup, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
