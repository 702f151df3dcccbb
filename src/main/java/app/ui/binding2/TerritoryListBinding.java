/*
 * Binds the territory list screen: a LinearLayout root with a toolbar, two headed lists for active
 * and inactive entries separated by a divider, a loading indicator, an add button and a status bar
 * spacer. inflate creates the tree from its layout and passes the root to bind, which finds every
 * child by id and casts it to the field's type. If any child is missing, bind throws a
 * NullPointerException naming the first absent id, so a returned binding always has every view
 * set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TerritoryListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView activeHead;

  /**
   * List for active entries; its adapter and layout manager are not set here and must be supplied
   * by the caller.
   */
  @NonNull
  public final RecyclerView activeRecyclerView;

  /**
   * Declared as a material FloatingActionButton, so the layout must use that class or a subclass
   * under add_territory.
   */
  @NonNull
  public final FloatingActionButton addTerritory;

  /**
   * Points at the root LinearLayout itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView inactiveHead;

  @NonNull
  public final RecyclerView inactiveRecyclerView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Toolbar territoryToolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores the views without checks; the parameter order must match the call at the end of bind.
   */
  public TerritoryListBinding(@NonNull LinearLayout rootView, @NonNull TextView activeHead,
      @NonNull RecyclerView activeRecyclerView, @NonNull FloatingActionButton addTerritory,
      @NonNull LinearLayout displayLayout, @NonNull FrameLayout divider,
      @NonNull TextView inactiveHead, @NonNull RecyclerView inactiveRecyclerView,
      @NonNull ProgressBar loading, @NonNull Toolbar territoryToolbar,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.activeHead = activeHead;
    this.activeRecyclerView = activeRecyclerView;
    this.addTerritory = addTerritory;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.inactiveHead = inactiveHead;
    this.inactiveRecyclerView = inactiveRecyclerView;
    this.loading = loading;
    this.territoryToolbar = territoryToolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller must add getRoot() to a container.
   */
  @NonNull
  public static TerritoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the returned root is the layout's own root, then adds it to parent only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static TerritoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_territory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first null result; a root that is not a
   * LinearLayout fails when it is cast for displayLayout.
   */
  @NonNull
  public static TerritoryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.active_head;
      TextView activeHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (activeHead == null) {
        break missingId;
      }

      id = R.id.active_recycler_view;
      RecyclerView activeRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (activeRecyclerView == null) {
        break missingId;
      }

      id = R.id.add_territory;
      FloatingActionButton addTerritory = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addTerritory == null) {
        break missingId;
      }

      // Here the root is cast before the remaining lookups, so a wrong root type throws
      // ClassCastException even if a later child is also missing.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inactive_head;
      TextView inactiveHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inactiveHead == null) {
        break missingId;
      }

      // Both lists are looked up separately, so a layout holding only one RecyclerView fails here,
      // with the message naming inactive_recycler_view.
      id = R.id.inactive_recycler_view;
      RecyclerView inactiveRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (inactiveRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.territory_toolbar;
      Toolbar territoryToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (territoryToolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Built only after the last lookup succeeds, with the views passed in the constructor's
      // parameter order.
      return new TerritoryListBinding((LinearLayout) rootView, activeHead, activeRecyclerView,
          addTerritory, displayLayout, divider, inactiveHead, inactiveRecyclerView, loading,
          territoryToolbar, viewStatusBarSpacer);
    }
    // Example: if divider is absent, id was set to that id just before the failed search, so the
    // message reports divider and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
