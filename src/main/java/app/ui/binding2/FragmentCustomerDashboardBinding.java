/*
 * Binds the fragment_customer_dashboard layout: a RelativeLayout root holding a swipe-refresh
 * wrapper, a content container with KPI and table card containers, a date filter bar and its
 * label, a description, an error text, a loading indicator and a refresh image. The inflate
 * methods build the tree and call bind. bind looks up ten children by id and builds the object
 * only when all are present. Unlike the root aliasing in similar layouts, every field except
 * rootView comes from a lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCustomerDashboardBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. No other field aliases it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView dashboardDescription;

  @NonNull
  public final LinearLayout dateFilterBar;

  @NonNull
  public final TextView dateFilterLabel;

  @NonNull
  public final TextView errorText;

  /**
   * Container looked up by kpiCardsContainer. This class only holds the reference and adds no
   * child views to it.
   */
  @NonNull
  public final LinearLayout kpiCardsContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Declared as ImageView, so bind succeeds whether the view under this id is a plain ImageView or
   * an ImageButton, which extends it.
   */
  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout tableCardsContainer;

  public FragmentCustomerDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView dashboardDescription,
      @NonNull LinearLayout dateFilterBar, @NonNull TextView dateFilterLabel,
      @NonNull TextView errorText, @NonNull LinearLayout kpiCardsContainer,
      @NonNull ProgressBar loadingIndicator, @NonNull ImageView refreshButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout tableCardsContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.dashboardDescription = dashboardDescription;
    this.dateFilterBar = dateFilterBar;
    this.dateFilterLabel = dateFilterLabel;
    this.errorText = errorText;
    this.kpiCardsContainer = kpiCardsContainer;
    this.loadingIndicator = loadingIndicator;
    this.refreshButton = refreshButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tableCardsContainer = tableCardsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root's declared layout params have no container to
   * be resolved against.
   */
  @NonNull
  public static FragmentCustomerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent, when given, only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_customer_dashboard, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerDashboardBinding bind(@NonNull View rootView) {
    // Kept in step with each lookup so that the failure path names the id that actually returned
    // null.
    int id;
    // A single break from any lookup leaves this block. The first missing id, in the order below,
    // is the one reported.
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dashboardDescription;
      TextView dashboardDescription = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDescription == null) {
        break missingId;
      }

      id = R.id.dateFilterBar;
      LinearLayout dateFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterBar == null) {
        break missingId;
      }

      id = R.id.dateFilterLabel;
      TextView dateFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterLabel == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.kpiCardsContainer;
      LinearLayout kpiCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (kpiCardsContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // SwipeRefreshLayout is looked up like any other child, so it must sit somewhere beneath the
      // root, not be the root itself.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tableCardsContainer;
      LinearLayout tableCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableCardsContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all ten lookups have succeeded, so a
      // root of another type throws ClassCastException at this point.
      return new FragmentCustomerDashboardBinding((RelativeLayout) rootView, contentContainer,
          dashboardDescription, dateFilterBar, dateFilterLabel, errorText, kpiCardsContainer,
          loadingIndicator, refreshButton, swipeRefreshLayout, tableCardsContainer);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message names the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
