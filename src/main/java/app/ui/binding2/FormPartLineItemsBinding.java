/*
 * Wraps the form_part_line_items_lay layout, whose root is a MaterialCardView, as an object with
 * seven typed child fields. Both inflate methods end in bind, and bind also accepts a view
 * inflated elsewhere. bind looks up six children by id in a fixed order, reuses the root as
 * partsCard, and throws at the first id it cannot find. Once built, the binding only holds these
 * references and does no further lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class FormPartLineItemsBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  /**
   * Found under id new_part; the binding adds no click handling of its own.
   */
  @NonNull public final ImageButton newPart;

  @NonNull public final TextView noPart;

  /**
   * Refers to the same object as rootView, since bind fills it with the root instead of a child
   * lookup.
   */
  @NonNull public final MaterialCardView partsCard;

  /**
   * A RecyclerView whose adapter and layout manager are left to the caller; bind only finds it.
   */
  @NonNull public final RecyclerView partsContainer;

  /**
   * ShimmerLayout comes from the shimmerlayout library; bind checks only that the id exists with
   * this type.
   */
  @NonNull public final ShimmerLayout partsSkeleton;

  @NonNull public final LinearLayout partsSkeletonScreen;

  @NonNull public final TextView partsTitle;

  /**
   * Stores the views unchecked; arguments must follow the field order, which bind keeps.
   */
  public FormPartLineItemsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton newPart, @NonNull TextView noPart,
      @NonNull MaterialCardView partsCard, @NonNull RecyclerView partsContainer,
      @NonNull ShimmerLayout partsSkeleton, @NonNull LinearLayout partsSkeletonScreen,
      @NonNull TextView partsTitle) {
    this.rootView = rootView;
    this.newPart = newPart;
    this.noPart = noPart;
    this.partsCard = partsCard;
    this.partsContainer = partsContainer;
    this.partsSkeleton = partsSkeleton;
    this.partsSkeletonScreen = partsSkeletonScreen;
    this.partsTitle = partsTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPartLineItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPartLineItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root; the root is added by hand only when
    // asked, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.form_part_line_items_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPartLineItemsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // id is updated before each lookup; if new_part and no_part exist but parts_container does
    // not, the block breaks with id equal to R.id.parts_container and that name goes into the
    // message.
    missingId: {
      id = R.id.new_part;
      ImageButton newPart = ViewBindings.findChildViewById(rootView, id);
      if (newPart == null) {
        break missingId;
      }

      id = R.id.no_part;
      TextView noPart = ViewBindings.findChildViewById(rootView, id);
      if (noPart == null) {
        break missingId;
      }

      // This cast runs after two lookups; if the root is not a MaterialCardView it throws
      // ClassCastException instead of the missing-view exception.
      MaterialCardView partsCard = (MaterialCardView) rootView;

      id = R.id.parts_container;
      RecyclerView partsContainer = ViewBindings.findChildViewById(rootView, id);
      if (partsContainer == null) {
        break missingId;
      }

      id = R.id.parts_skeleton;
      ShimmerLayout partsSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (partsSkeleton == null) {
        break missingId;
      }

      id = R.id.parts_skeleton_screen;
      LinearLayout partsSkeletonScreen = ViewBindings.findChildViewById(rootView, id);
      if (partsSkeletonScreen == null) {
        break missingId;
      }

      id = R.id.parts_title;
      TextView partsTitle = ViewBindings.findChildViewById(rootView, id);
      if (partsTitle == null) {
        break missingId;
      }

      // rootView and partsCard receive the same root object.
      return new FormPartLineItemsBinding((MaterialCardView) rootView, newPart, noPart, partsCard,
          partsContainer, partsSkeleton, partsSkeletonScreen, partsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
