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

/**
 * Binds service_task_list_item. The root must be a RelativeLayout, and all thirteen child views
 * must be present with the cast types.
 */
public final class ServiceTaskListItemBinding implements kc.ViewBinding {
  @j.NonNull
  public final RelativeLayout rootView;

  @j.NonNull
  public final ImageView actionIcon;

  @j.NonNull
  public final LinearLayout actionLay;

  @j.NonNull
  public final TextView actionName;

  @j.NonNull
  public final FrameLayout divider;

  @j.NonNull
  public final TextView duration;

  @j.NonNull
  public final ImageButton menu;

  @j.NonNull
  public final ImageButton saIcon;

  @j.NonNull
  public final RelativeLayout startLay;

  @j.NonNull
  public final TextView status;

  @j.NonNull
  public final LinearLayout statusLay;

  @j.NonNull
  public final LinearLayout taskAction;

  @j.NonNull
  public final TextView taskDesc;

  @j.NonNull
  public final TextView taskName;

  public ServiceTaskListItemBinding(@j.NonNull RelativeLayout rootView,
      @j.NonNull ImageView actionIcon, @j.NonNull LinearLayout actionLay,
      @j.NonNull TextView actionName, @j.NonNull FrameLayout divider, @j.NonNull TextView duration,
      @j.NonNull ImageButton menu, @j.NonNull ImageButton saIcon,
      @j.NonNull RelativeLayout startLay, @j.NonNull TextView status,
      @j.NonNull LinearLayout statusLay, @j.NonNull LinearLayout taskAction,
      @j.NonNull TextView taskDesc, @j.NonNull TextView taskName) {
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
  @j.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static ServiceTaskListItemBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static ServiceTaskListItemBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only, and attaching happens in the addView below. If
    // attachToParent is true with a null parent, this throws NullPointerException.
    View root = inflater.inflate(R.layout.service_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.NonNull
  public static ServiceTaskListItemBinding bind(@j.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, and id is assigned before each one. A null result breaks out,
    // and the error names that first missing view; later views are not checked.
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = (ImageView) kc.ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.action_lay;
      LinearLayout actionLay = (LinearLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (actionLay == null) {
        break missingId;
      }

      id = R.id.action_name;
      TextView actionName = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = (FrameLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.menu;
      // The views with ids menu and sa_icon must both be ImageButtons. Any other type throws
      // ClassCastException rather than the missing-view message.
      ImageButton menu = (ImageButton) kc.ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.sa_icon;
      ImageButton saIcon = (ImageButton) kc.ViewBindings.findChildViewById(rootView, id);
      if (saIcon == null) {
        break missingId;
      }

      id = R.id.start_lay;
      // If a view with this id is not a RelativeLayout, this throws ClassCastException.
      RelativeLayout startLay = (RelativeLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (startLay == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = (LinearLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.task_action;
      LinearLayout taskAction = (LinearLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (taskAction == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (taskDesc == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds. A wrong root type is
      // reported only once all children are found.
      return new ServiceTaskListItemBinding((RelativeLayout) rootView, actionIcon, actionLay,
          actionName, divider, duration, menu, saIcon, startLay, status, statusLay, taskAction,
          taskDesc, taskName);
    }
    // The thrown message is "Missing required view with ID: " plus the resource name of the id
    // that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
