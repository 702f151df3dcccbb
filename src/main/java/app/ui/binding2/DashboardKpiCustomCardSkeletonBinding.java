/*
 * Wraps a card layout whose only looked-up child is a shimmer view, giving typed access to both.
 * Either inflate overload builds the view tree from the layout resource and hands it to bind. bind
 * finds the shimmer child by id and returns a new binding, or throws an exception naming the
 * absent id. Both views are fixed once the binding is built.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class DashboardKpiCustomCardSkeletonBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ShimmerLayout shimmerLay;

  public DashboardKpiCustomCardSkeletonBinding(@NonNull CardView rootView,
      @NonNull ShimmerLayout shimmerLay) {
    this.root = rootView;
    this.shimmerLay = shimmerLay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static DashboardKpiCustomCardSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardKpiCustomCardSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is off so the inflater can resolve the root's
    // layout parameters against it. Attaching is then done by hand below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_dashboard_kpi_custom_card_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardKpiCustomCardSkeletonBinding bind(@NonNull View rootView) {
    // The id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.shimmer_lay;
      ShimmerLayout shimmerLay = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top-level view is not a CardView.
      return new DashboardKpiCustomCardSkeletonBinding((CardView) rootView, shimmerLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
