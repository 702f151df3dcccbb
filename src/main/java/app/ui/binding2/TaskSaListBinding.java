/*
 * Binds a task_sa_list row: a RelativeLayout root with a divider container and three text views
 * held in final fields. inflate builds the row and delegates to bind. bind looks up divider,
 * sa_desc, sa_name and sa_status in that order and throws a NullPointerException naming the first
 * that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

/**
 * A view binding class for the layout file {@link R.layout#task_sa_list}.
 */
public final class TaskSaListBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  /**
   * Held as a FrameLayout, so TextView methods are not available on it through this field.
   */
  @androidx.annotation.NonNull
  public final FrameLayout divider;

  @androidx.annotation.NonNull
  public final TextView saDesc;

  @androidx.annotation.NonNull
  public final TextView saName;

  @androidx.annotation.NonNull
  public final TextView saStatus;

  /**
   * Keeps the passed references without checks. bind is the route that confirms each one exists.
   */
  public TaskSaListBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull FrameLayout divider,
      @androidx.annotation.NonNull TextView saDesc, @androidx.annotation.NonNull TextView saName, @androidx.annotation.NonNull TextView saStatus) {
    this.rootView = rootView;
    this.divider = divider;
    this.saDesc = saDesc;
    this.saName = saName;
    this.saStatus = saStatus;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TaskSaListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Uses no parent, so the row root carries no container layout parameters until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TaskSaListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater itself, so the row's root is what bind receives.
    View root = inflater.inflate(R.layout.task_sa_list, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TaskSaListBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // If divider and sa_status are both missing, only divider is reported, because the block is
    // left at the first null.
    missingId: {
      id = R.id.divider;
      // In this layout divider is a FrameLayout. EvsaNoItemBinding casts the same id to a
      // TextView, so each cast follows its own layout.
      FrameLayout divider = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sa_desc;
      TextView saDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saDesc == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.sa_status;
      TextView saStatus = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saStatus == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here even after every child
      // was found.
      return new TaskSaListBinding((RelativeLayout) rootView, divider, saDesc, saName, saStatus);
    }
    // Resolves the last attempted id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
