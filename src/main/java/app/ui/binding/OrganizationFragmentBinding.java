/*
 * Binds an organization layout: a ConstraintLayout root holding orgRecyclerView and a FrameLayout,
 * sessionFragmentContainer. bind requires both children and checks the list first. The holder is
 * built only when both resolve; any gap throws a NullPointerException with the missing resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class OrganizationFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView orgRecyclerView;

  @NonNull
  public final FrameLayout sessionFragmentContainer;

  public OrganizationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView orgRecyclerView, @NonNull FrameLayout sessionFragmentContainer) {
    this.rootView = rootView;
    this.orgRecyclerView = orgRecyclerView;
    this.sessionFragmentContainer = sessionFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganizationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganizationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching, so bind receives the inflated ConstraintLayout and
    // not parent. Handing it parent would send the lookups and the root cast to the wrong view.
    View root = inflater.inflate(R.layout.fragment_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganizationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.orgRecyclerView;
      // The search covers all descendants of rootView, so the list need not be a direct child.
      RecyclerView orgRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orgRecyclerView == null) {
        break missingId;
      }

      id = R.id.sessionFragmentContainer;
      FrameLayout sessionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionFragmentContainer == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. The ConstraintLayout cast throws if bind is
      // given a root of another type.
      return new OrganizationFragmentBinding((ConstraintLayout) rootView, orgRecyclerView,
          sessionFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The mismatch between layout and binding surfaces here, at bind time, and not at a later
    // field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
