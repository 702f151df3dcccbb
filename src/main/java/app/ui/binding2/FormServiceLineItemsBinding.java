/*
 * Binds the services line items section. Its root is a MaterialCardView containing a second
 * MaterialCardView, a RecyclerView for the lines, a title, an add button, a drag label, an
 * empty-state label and two skeleton placeholders, a ShimmerLayout and a LinearLayout. inflate
 * creates the tree and passes it to bind. bind resolves the eight children by id in a fixed order
 * and either returns a binding holding all of them or throws a NullPointerException naming the
 * first id it could not find. The root itself is never searched for, only cast.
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

/**
 * Binding for the services section: rootView is the section's card, and lineItemCard the card of
 * its lines inside it, which the work order form hides while the section has no lines.
 */
public final class FormServiceLineItemsBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView dragService;

  @NonNull
  public final MaterialCardView lineItemCard;

  @NonNull
  public final RecyclerView lineitemContainer;

  @NonNull
  public final TextView lineitemTitle;

  @NonNull
  public final ImageButton newService;

  @NonNull
  public final TextView noService;

  /**
   * The binding only holds this ShimmerLayout; starting or stopping its animation is left to the
   * code using the binding.
   */
  @NonNull
  public final ShimmerLayout productSkeleton;

  @NonNull
  public final LinearLayout servicesSkeleton;

  public FormServiceLineItemsBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dragService, @NonNull MaterialCardView lineItemCard,
      @NonNull RecyclerView lineitemContainer, @NonNull TextView lineitemTitle,
      @NonNull ImageButton newService, @NonNull TextView noService,
      @NonNull ShimmerLayout productSkeleton, @NonNull LinearLayout servicesSkeleton) {
    this.rootView = rootView;
    this.dragService = dragService;
    this.lineItemCard = lineItemCard;
    this.lineitemContainer = lineitemContainer;
    this.lineitemTitle = lineitemTitle;
    this.newService = newService;
    this.noService = noService;
    this.productSkeleton = productSkeleton;
    this.servicesSkeleton = servicesSkeleton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormServiceLineItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormServiceLineItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the view is added with addView
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.form_service_line_items_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormServiceLineItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves the failed id behind; e.g. with
      // drag_service and line_item_card present but lineitem_container absent, the message names
      // lineitem_container.
      id = R.id.drag_service;
      TextView dragService = ViewBindings.findChildViewById(rootView, id);
      if (dragService == null) {
        break missingId;
      }

      id = R.id.line_item_card;
      MaterialCardView lineItemCard = ViewBindings.findChildViewById(rootView, id);
      if (lineItemCard == null) {
        break missingId;
      }

      id = R.id.lineitem_container;
      RecyclerView lineitemContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineitemContainer == null) {
        break missingId;
      }

      id = R.id.lineitem_title;
      TextView lineitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineitemTitle == null) {
        break missingId;
      }

      id = R.id.new_service;
      ImageButton newService = ViewBindings.findChildViewById(rootView, id);
      if (newService == null) {
        break missingId;
      }

      id = R.id.no_service;
      TextView noService = ViewBindings.findChildViewById(rootView, id);
      if (noService == null) {
        break missingId;
      }

      id = R.id.product_skeleton;
      // A view with this id but of a different class makes the assignment throw ClassCastException
      // instead of the missing-view error.
      ShimmerLayout productSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (productSkeleton == null) {
        break missingId;
      }

      id = R.id.services_skeleton;
      LinearLayout servicesSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (servicesSkeleton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // MaterialCardView; it runs only after all eight children were found.
      return new FormServiceLineItemsBinding((MaterialCardView) rootView, dragService,
          lineItemCard, lineitemContainer, lineitemTitle, newService, noService, productSkeleton,
          servicesSkeleton);
    }
    // getResourceName yields the full package:type/entry name, so the message identifies which
    // layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
