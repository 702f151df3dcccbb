/*
 * Binds the views of the new time-off screen layout to typed fields. inflate creates the layout
 * and hands its root to bind. bind looks up nine child views in order and stops at the first one
 * that is absent. Two fields are filled from the root itself: rootView, and displayLayout, which
 * bind casts from the root rather than looking up.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class NewTimeOffBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView detailContainer;

  @NonNull
  public final LinearLayout detailContainerLayout;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newTimeOffPage;

  @NonNull
  public final Toolbar newTimeOffToolbar;

  @NonNull
  public final TextView saveTimeOff;

  @NonNull
  public final LinearLayout timeOffDetail;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores the views as given, with no checks. Callers normally reach it only through bind, which
   * guarantees every argument was found.
   */
  public NewTimeOffBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView detailContainer, @NonNull LinearLayout detailContainerLayout,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull ProgressBar loading, @NonNull RelativeLayout newTimeOffPage,
      @NonNull Toolbar newTimeOffToolbar, @NonNull TextView saveTimeOff,
      @NonNull LinearLayout timeOffDetail, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.detailContainerLayout = detailContainerLayout;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.newTimeOffPage = newTimeOffPage;
    this.newTimeOffToolbar = newTimeOffToolbar;
    this.saveTimeOff = saveTimeOff;
    this.timeOffDetail = timeOffDetail;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTimeOffBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTimeOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, never by the inflater. Passing the parent still
    // lets the root take layout params from it. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_time_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTimeOffBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // Uses a different ID from the one above, so detailContainer and detailContainerLayout are
      // separate lookups, each with its own missing-view check.
      id = R.id.detail_container_1;
      LinearLayout detailContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailContainerLayout == null) {
        break missingId;
      }

      // Not looked up. The root itself is used, so this step has no missing-view check and
      // displayLayout ends up the same object as rootView. ViewBindings.findChildViewById searches
      // only below the root.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_time_off_page;
      RelativeLayout newTimeOffPage = ViewBindings.findChildViewById(rootView, id);
      if (newTimeOffPage == null) {
        break missingId;
      }

      id = R.id.new_time_off_toolbar;
      Toolbar newTimeOffToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newTimeOffToolbar == null) {
        break missingId;
      }

      id = R.id.save_time_off;
      TextView saveTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (saveTimeOff == null) {
        break missingId;
      }

      id = R.id.time_off_detail;
      LinearLayout timeOffDetail = ViewBindings.findChildViewById(rootView, id);
      if (timeOffDetail == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Typed as a plain View, so any view class carrying this ID is accepted.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as displayLayout. The cast throws
      // ClassCastException unless the root is a LinearLayout.
      return new NewTimeOffBinding((LinearLayout) rootView, detailContainer, detailContainerLayout,
          displayLayout, errorMsg, loading, newTimeOffPage, newTimeOffToolbar, saveTimeOff,
          timeOffDetail, viewStatusBarSpacer);
    }
    // Because the lookups run in a fixed order, the reported ID is the earliest missing one, even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
