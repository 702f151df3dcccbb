/*
 * Gives typed access to the views of the serive_task_tab_item layout. inflate builds that layout
 * and passes its root to bind, which finds thirteen children by id, in the order they appear
 * below, and then calls the constructor once. A child that cannot be found stops the search and
 * raises an exception naming it. The root must be a CardView, and the binding exposes it through
 * getRoot. Callers get final references, so reassigning a field is impossible, but each view stays
 * mutable.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ServiceTaskTabItemBinding implements ViewBinding {
  /**
   * Same view that bind received, cast to CardView.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView billingStatus;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final LinearLayout leftLay;

  @NonNull
  public final TextView noServiceTasks;

  @NonNull
  public final LinearLayout serviceAction;

  @NonNull
  public final ImageView serviceActionIcon;

  @NonNull
  public final LinearLayout serviceActionLay;

  @NonNull
  public final TextView serviceActionName;

  @NonNull
  public final TextView serviceLineitemName;

  @NonNull
  public final TextView serviceLineitemStatus;

  @NonNull
  public final ImageButton serviceMenu;

  @NonNull
  public final LinearLayout serviceTasksContainer;

  @NonNull
  public final LinearLayout statusLay;

  /**
   * Assigns every argument directly without checks; construct through bind or inflate to make sure
   * each view exists.
   */
  public ServiceTaskTabItemBinding(@NonNull CardView rootView, @NonNull TextView billingStatus,
      @NonNull FrameLayout divider, @NonNull LinearLayout leftLay,
      @NonNull TextView noServiceTasks, @NonNull LinearLayout serviceAction,
      @NonNull ImageView serviceActionIcon, @NonNull LinearLayout serviceActionLay,
      @NonNull TextView serviceActionName, @NonNull TextView serviceLineitemName,
      @NonNull TextView serviceLineitemStatus, @NonNull ImageButton serviceMenu,
      @NonNull LinearLayout serviceTasksContainer, @NonNull LinearLayout statusLay) {
    this.root = rootView;
    this.billingStatus = billingStatus;
    this.divider = divider;
    this.leftLay = leftLay;
    this.noServiceTasks = noServiceTasks;
    this.serviceAction = serviceAction;
    this.serviceActionIcon = serviceActionIcon;
    this.serviceActionLay = serviceActionLay;
    this.serviceActionName = serviceActionName;
    this.serviceLineitemName = serviceLineitemName;
    this.serviceLineitemStatus = serviceLineitemStatus;
    this.serviceMenu = serviceMenu;
    this.serviceTasksContainer = serviceTasksContainer;
    this.statusLay = statusLay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ServiceTaskTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no layout params from a container and is not added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceTaskTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root proper layout params while false keeps the inflater from
    // attaching it, so the returned view is the layout root. Attaching then happens only through
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.serive_task_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceTaskTabItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The thirteen lookups run in this fixed order and each sets id before searching. A miss
    // breaks out of the labelled block, so id names the first absent view. For example, if
    // service_menu and status_lay were both missing, only service_menu would be reported, after
    // ten successful lookups.
    missingId: {
      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_lay;
      LinearLayout leftLay = ViewBindings.findChildViewById(rootView, id);
      if (leftLay == null) {
        break missingId;
      }

      id = R.id.no_service_tasks;
      TextView noServiceTasks = ViewBindings.findChildViewById(rootView, id);
      if (noServiceTasks == null) {
        break missingId;
      }

      id = R.id.service_action;
      LinearLayout serviceAction = ViewBindings.findChildViewById(rootView, id);
      if (serviceAction == null) {
        break missingId;
      }

      id = R.id.service_action_icon;
      ImageView serviceActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceActionIcon == null) {
        break missingId;
      }

      id = R.id.service_action_lay;
      LinearLayout serviceActionLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceActionLay == null) {
        break missingId;
      }

      id = R.id.service_action_name;
      TextView serviceActionName = ViewBindings.findChildViewById(rootView, id);
      if (serviceActionName == null) {
        break missingId;
      }

      id = R.id.service_lineitem_name;
      TextView serviceLineitemName = ViewBindings.findChildViewById(rootView, id);
      if (serviceLineitemName == null) {
        break missingId;
      }

      id = R.id.service_lineitem_status;
      TextView serviceLineitemStatus = ViewBindings.findChildViewById(rootView, id);
      if (serviceLineitemStatus == null) {
        break missingId;
      }

      id = R.id.service_menu;
      ImageButton serviceMenu = ViewBindings.findChildViewById(rootView, id);
      if (serviceMenu == null) {
        break missingId;
      }

      id = R.id.service_tasks_container;
      LinearLayout serviceTasksContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceTasksContainer == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the root cast throws ClassCastException
      // if the layout root is not a CardView.
      return new ServiceTaskTabItemBinding((CardView) rootView, billingStatus, divider, leftLay,
          noServiceTasks, serviceAction, serviceActionIcon, serviceActionLay, serviceActionName,
          serviceLineitemName, serviceLineitemStatus, serviceMenu, serviceTasksContainer,
          statusLay);
    }
    // Resolves the failed id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
