/*
 * Binds the dashboard detail item layout, a LinearLayout root that holds a DashboardKPICardView
 * and a DashboardKPICustomTableView. inflate creates the view tree and calls bind. bind looks up
 * both children by id and builds the binding, or throws a NullPointerException naming the first id
 * it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICardView;
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICustomTableView;

public final class DetailDashboardItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DashboardKPICardView cardView;

  @NonNull
  public final DashboardKPICustomTableView tableView;

  public DetailDashboardItemBinding(@NonNull LinearLayout rootView,
      @NonNull DashboardKPICardView cardView, @NonNull DashboardKPICustomTableView tableView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDashboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDashboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root, while
    // still giving it layout params from parent.
    View root = inflater.inflate(R.layout.detail_dashboard_item, parent, false);
    // A true attachToParent needs a non-null parent. The root is added before bind, so a failure
    // in bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDashboardItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    // cardView is looked up before tableView, so when both are absent the error names cardView.
    missingId: {
      id = R.id.cardView;
      // The layout must declare these custom view classes, or subclasses of them. A different type
      // throws ClassCastException, not the missing-view error.
      DashboardKPICardView cardView = (DashboardKPICardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tableView;
      DashboardKPICustomTableView tableView = (DashboardKPICustomTableView) ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      return new DetailDashboardItemBinding((LinearLayout) rootView, cardView, tableView);
    }
    // Runs only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
