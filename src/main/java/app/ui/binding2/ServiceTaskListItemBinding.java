/*
 * Gives typed access to the views of a service_task_list_item row: the task name, description,
 * duration and status texts, the action icon and name, two image buttons, and their containers.
 * inflate builds the layout and passes the root to bind, or bind is called directly on a row view
 * that already exists. bind requires all thirteen children to be present and of the declared
 * types, and builds the instance only when every one passes. The instance holds only these final
 * references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

public final class ServiceTaskListItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView actionIcon;

  @androidx.annotation.NonNull
  public final LinearLayout actionLay;

  @androidx.annotation.NonNull
  public final TextView actionName;

  @androidx.annotation.NonNull
  public final FrameLayout divider;

  @androidx.annotation.NonNull
  public final TextView duration;

  /**
   * Both menu and saIcon must be ImageButton views in the layout; a plain ImageView with either id
   * would fail the cast in bind.
   */
  @androidx.annotation.NonNull
  public final ImageButton menu;

  @androidx.annotation.NonNull
  public final ImageButton saIcon;

  @androidx.annotation.NonNull
  public final RelativeLayout startLay;

  @androidx.annotation.NonNull
  public final TextView status;

  @androidx.annotation.NonNull
  public final LinearLayout statusLay;

  @androidx.annotation.NonNull
  public final LinearLayout taskAction;

  @androidx.annotation.NonNull
  public final TextView taskDesc;

  @androidx.annotation.NonNull
  public final TextView taskName;

  public ServiceTaskListItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView actionIcon, @androidx.annotation.NonNull LinearLayout actionLay,
      @androidx.annotation.NonNull TextView actionName, @androidx.annotation.NonNull FrameLayout divider, @androidx.annotation.NonNull TextView duration,
      @androidx.annotation.NonNull ImageButton menu, @androidx.annotation.NonNull ImageButton saIcon,
      @androidx.annotation.NonNull RelativeLayout startLay, @androidx.annotation.NonNull TextView status,
      @androidx.annotation.NonNull LinearLayout statusLay, @androidx.annotation.NonNull LinearLayout taskAction,
      @androidx.annotation.NonNull TextView taskDesc, @androidx.annotation.NonNull TextView taskName) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLay = actionLay;
    this.actionName = actionName;
    this.divider = divider;
    this.duration = duration;
    this.menu = menu;
    this.saIcon = saIcon;
    this.startLay = startLay;
    this.status = status;
    this.statusLay = statusLay;
    this.taskAction = taskAction;
    this.taskDesc = taskDesc;
    this.taskName = taskName;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    // The root's RelativeLayout type is checked by the cast in bind, so this getter never sees a
    // root of another type.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ServiceTaskListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent, the row gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ServiceTaskListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters but is not given the root by this call; the
    // step below attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.service_task_list_item, parent, false);
    if (attachToParent) {
      // This throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ServiceTaskListItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The ids are checked in alphabetical order, action_icon through task_name, and the first
    // missing one stops the checks and is the only one reported.
    missingId: {
      id = R.id.action_icon;
      // The cast throws ClassCastException if a view with this id exists but is not an ImageView;
      // a null result is handled by the check below.
      ImageView actionIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.action_lay;
      LinearLayout actionLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionLay == null) {
        break missingId;
      }

      id = R.id.action_name;
      TextView actionName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      // Other layouts may use the same R.id.divider constant, but findChildViewById searches only
      // under this rootView, so it finds only this row's divider.
      id = R.id.divider;
      FrameLayout divider = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageButton menu = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.sa_icon;
      ImageButton saIcon = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saIcon == null) {
        break missingId;
      }

      id = R.id.start_lay;
      RelativeLayout startLay = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (startLay == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.task_action;
      LinearLayout taskAction = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskAction == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskDesc == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded; the cast here is the only check on
      // the root's type.
      return new ServiceTaskListItemBinding((RelativeLayout) rootView, actionIcon, actionLay,
          actionName, divider, duration, menu, saIcon, startLay, status, statusLay, taskAction,
          taskDesc, taskName);
    }
    // Example: if everything before status_lay is found but status_lay is absent, id equals
    // R.id.status_lay here, and the message ends with its name in package:id/status_lay form.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so neither bind nor inflate declares it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
