/*
 * Wraps the offline-log screen's views in one object of typed, final references, built from the
 * fragment_offline_log layout. The inflate overloads create the view tree and then call bind. bind
 * looks up each required child by ID and casts it. It either returns a fully populated binding or
 * throws naming the first ID it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EvsaNoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same view as rootView: bind fills it by casting the root, not by looking up a child.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ConstraintLayout freezeLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView logList;

  @NonNull
  public final Toolbar logToolbar;

  @NonNull
  public final TextView noLog;

  @NonNull
  public final TextView startSync;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * The parameter freezeLay is stored in the field freezeLayout; the name differs only here.
   */
  public EvsaNoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout displayLayout,
      @NonNull ConstraintLayout freezeLay, @NonNull ProgressBar loading,
      @NonNull RecyclerView logList, @NonNull Toolbar logToolbar, @NonNull TextView noLog,
      @NonNull TextView startSync, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.displayLayout = displayLayout;
    this.freezeLayout = freezeLay;
    this.loading = loading;
    this.logList = logList;
    this.logToolbar = logToolbar;
    this.noLog = noLog;
    this.startSync = startSync;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvsaNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvsaNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand, so the binding's root is the inflated
    // layout even when a parent is given. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_offline_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvsaNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws a
      // ClassCastException before any missing ID can be reported.
      LinearLayout displayLayout = (LinearLayout) rootView;

      // The layout ID is freeze_lay, while the field is freezeLayout, so renaming the ID in the
      // layout means changing this line.
      id = R.id.freeze_lay;
      ConstraintLayout freezeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freezeLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.log_list;
      RecyclerView logList = ViewBindings.findChildViewById(rootView, id);
      if (logList == null) {
        break missingId;
      }

      id = R.id.log_toolbar;
      Toolbar logToolbar = ViewBindings.findChildViewById(rootView, id);
      if (logToolbar == null) {
        break missingId;
      }

      id = R.id.no_log;
      TextView noLog = ViewBindings.findChildViewById(rootView, id);
      if (noLog == null) {
        break missingId;
      }

      id = R.id.start_sync;
      TextView startSync = ViewBindings.findChildViewById(rootView, id);
      if (startSync == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Returns only after all seven child lookups succeed; otherwise control leaves the labelled
      // block early.
      return new EvsaNoBinding((LinearLayout) rootView, displayLayout, freezeLayout, loading,
          logList, logToolbar, noLog, startSync, viewStatusBarSpacer);
    }
    // id still holds the ID from the failed step, e.g. R.id.no_log if the first five checks
    // passed, so the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
