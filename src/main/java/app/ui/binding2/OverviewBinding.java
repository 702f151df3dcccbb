/*
 * Binds the overview fragment layout. Its LinearLayout root holds a coordinator layout, a dotted
 * loading indicator, a nested scroll container and three more LinearLayouts. The inflate overloads
 * create the root unattached, add it to a parent only on request, and then call bind. bind
 * resolves six required children in a fixed order, stops at the first absent one and reports its
 * resource name in a NullPointerException. Only when all six are present does it cast the root and
 * build the binding.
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
import com.zoho.platform.fsm.utils.viewUtils.HorizontalDottedProgress;

public final class OverviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout associatedParentCard;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  @NonNull
  public final HorizontalDottedProgress formLoading;

  @NonNull
  public final NestedScrollView overviewContainer;

  @NonNull
  public final LinearLayout readForm;

  @NonNull
  public final LinearLayout topCard;

  /**
   * Assigns the views as given; no lookup or null check happens here.
   */
  public OverviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout associatedParentCard,
      @NonNull CoordinatorLayout coordinateLayout,
      @NonNull HorizontalDottedProgress formLoading,
      @NonNull NestedScrollView overviewContainer, @NonNull LinearLayout readForm,
      @NonNull LinearLayout topCard) {
    this.rootView = rootView;
    this.associatedParentCard = associatedParentCard;
    this.coordinateLayout = coordinateLayout;
    this.formLoading = formLoading;
    this.overviewContainer = overviewContainer;
    this.readForm = readForm;
    this.topCard = topCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because LayoutInflater would otherwise return the parent. addView
    // attaches by hand afterwards, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      // The order decides which id is reported. With both form_loading and top_card absent, id
      // still holds form_loading when the block exits, and that name is the one thrown.
      id = R.id.associated_parent_card;
      LinearLayout associatedParentCard = ViewBindings.findChildViewById(rootView, id);
      if (associatedParentCard == null) {
        break missingId;
      }

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.form_loading;
      // The lookup's generic result is assigned to this custom view type, so a view with this id
      // but of another class fails with ClassCastException.
      HorizontalDottedProgress formLoading = ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.overview_container;
      NestedScrollView overviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.read_form;
      LinearLayout readForm = ViewBindings.findChildViewById(rootView, id);
      if (readForm == null) {
        break missingId;
      }

      id = R.id.top_card;
      LinearLayout topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups pass.
      return new OverviewBinding((LinearLayout) rootView, associatedParentCard, coordinateLayout,
          formLoading, overviewContainer, readForm, topCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
