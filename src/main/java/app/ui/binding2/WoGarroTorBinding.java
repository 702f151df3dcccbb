/*
 * Gives typed access to the views of the fragment_wo_related_lists layout, either by inflating
 * that layout or by wrapping a root that is already inflated. Both inflate overloads end in bind.
 * It looks up coordinate_layout, related_details and wo_related_container in that order and passes
 * them with the root to the constructor. The first missing id ends the lookups with a
 * NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class WoGarroTorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  @NonNull
  public final LinearLayout relatedDetails;

  @NonNull
  public final NestedScrollView woRelatedContainer;

  public WoGarroTorBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout coordinateLayout, @NonNull LinearLayout relatedDetails,
      @NonNull NestedScrollView woRelatedContainer) {
    this.rootView = rootView;
    this.coordinateLayout = coordinateLayout;
    this.relatedDetails = relatedDetails;
    this.woRelatedContainer = woRelatedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoGarroTorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoGarroTorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_wo_related_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoGarroTorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // No lookup targets the root. It is cast to LinearLayout only in the constructor call, so a
    // root of another type fails there with ClassCastException, after all three lookups have
    // succeeded.
    missingId: {
      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.related_details;
      LinearLayout relatedDetails = ViewBindings.findChildViewById(rootView, id);
      if (relatedDetails == null) {
        break missingId;
      }

      id = R.id.wo_related_container;
      NestedScrollView woRelatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (woRelatedContainer == null) {
        break missingId;
      }

      return new WoGarroTorBinding((LinearLayout) rootView, coordinateLayout, relatedDetails,
          woRelatedContainer);
    }
    // Worked case: if related_details is absent, id still holds R.id.related_details when the
    // block breaks. That name is reported, and wo_related_container is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
