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
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds fragment_territory_list. The active and inactive sections each have their own header and
 * RecyclerView, and all eleven fields are required.
 */
public final class TerritoryListBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final TextView activeHead;

  @o0_2
  public final RecyclerView activeRecyclerView;

  @o0_2
  public final FloatingActionButton addTerritory;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final TextView inactiveHead;

  @o0_2
  public final RecyclerView inactiveRecyclerView;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final Toolbar territoryToolbar;

  @o0_2
  public final View viewStatusBarSpacer;

  /**
   * The constructor does no presence checks; only bind rejects a layout with missing views.
   */
  public TerritoryListBinding(@o0_2 LinearLayout rootView, @o0_2 TextView activeHead,
      @o0_2 RecyclerView activeRecyclerView, @o0_2 FloatingActionButton addTerritory,
      @o0_2 LinearLayout displayLayout, @o0_2 FrameLayout divider,
      @o0_2 TextView inactiveHead, @o0_2 RecyclerView inactiveRecyclerView,
      @o0_2 ProgressBar loading, @o0_2 Toolbar territoryToolbar,
      @o0_2 View viewStatusBarSpacer) {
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
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static TerritoryListBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TerritoryListBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Adding to it is a separate step, so the returned
    // binding always wraps the inflated root. Passing true with no parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_territory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TerritoryListBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.active_head;
      TextView activeHead = (TextView) b_2.a(rootView, id);
      if (activeHead == null) {
        break missingId;
      }

      id = R.id.active_recycler_view;
      RecyclerView activeRecyclerView = (RecyclerView) b_2.a(rootView, id);
      if (activeRecyclerView == null) {
        break missingId;
      }

      id = R.id.add_territory;
      FloatingActionButton addTerritory = (FloatingActionButton) b_2.a(rootView, id);
      if (addTerritory == null) {
        break missingId;
      }

      // The root doubles as displayLayout and is not looked up. A failure on this line is a
      // ClassCastException and does not produce the named-id exception.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = (FrameLayout) b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inactive_head;
      TextView inactiveHead = (TextView) b_2.a(rootView, id);
      if (inactiveHead == null) {
        break missingId;
      }

      id = R.id.inactive_recycler_view;
      RecyclerView inactiveRecyclerView = (RecyclerView) b_2.a(rootView, id);
      if (inactiveRecyclerView == null) {
        break missingId;
      }

      // In this layout, loading is a ProgressBar, while in other layouts the same id name is a
      // LinearLayout. The cast has to match what this layout declares.
      id = R.id.loading;
      ProgressBar loading = (ProgressBar) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.territory_toolbar;
      Toolbar territoryToolbar = (Toolbar) b_2.a(rootView, id);
      if (territoryToolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new TerritoryListBinding((LinearLayout) rootView, activeHead, activeRecyclerView,
          addTerritory, displayLayout, divider, inactiveHead, inactiveRecyclerView, loading,
          territoryToolbar, viewStatusBarSpacer);
    }
    // The message names the entry whose lookup just failed, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
