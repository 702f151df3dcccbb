/*
 * Holds typed references to the views of the fragment_billing_tab layout, so callers need not look
 * them up by id. The inflate methods build the layout and pass its root to bind. bind finds each
 * required child beneath the root and wraps the three card views in FollowupWoBinding objects
 * before constructing the instance. If a child is missing, bind throws an exception that names
 * that id. All fields are final, so a binding keeps the same view objects for its whole life.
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

public final class BillingTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout billingDetails;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  @NonNull
  public final NestedScrollView detailsContainer;

  @NonNull
  public final FollowupWoBinding invoiceDetailsCard;

  @NonNull
  public final FollowupWoBinding paymentDetailsCard;

  @NonNull
  public final FollowupWoBinding rendaRoDetailsCard;

  public BillingTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout billingDetails,
      @NonNull CoordinatorLayout coordinateLayout, @NonNull NestedScrollView detailsContainer,
      @NonNull FollowupWoBinding invoiceDetailsCard, @NonNull FollowupWoBinding paymentDetailsCard,
      @NonNull FollowupWoBinding rendaRoDetailsCard) {
    this.rootView = rootView;
    this.billingDetails = billingDetails;
    this.coordinateLayout = coordinateLayout;
    this.detailsContainer = detailsContainer;
    this.invoiceDetailsCard = invoiceDetailsCard;
    this.paymentDetailsCard = paymentDetailsCard;
    this.rendaRoDetailsCard = rendaRoDetailsCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent. When a parent is given, it still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_billing_tab, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingTabBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. If every lookup succeeds, the method returns from inside the block and never reaches
    // the throw.
    missingId: {
      id = R.id.billing_details;
      LinearLayout billingDetails = ViewBindings.findChildViewById(rootView, id);
      if (billingDetails == null) {
        break missingId;
      }

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.details_container;
      NestedScrollView detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.invoice_details_card;
      View invoiceDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDetailsCard == null) {
        break missingId;
      }
      // The card is wrapped only after its null check, so FollowupWoBinding.bind is never handed a
      // null here. Any exception it throws for its own children propagates out of this method.
      FollowupWoBinding binding_invoiceDetailsCard = FollowupWoBinding.bind(invoiceDetailsCard);

      id = R.id.payment_details_card;
      View paymentDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsCard == null) {
        break missingId;
      }
      FollowupWoBinding binding_paymentDetailsCard = FollowupWoBinding.bind(paymentDetailsCard);

      id = R.id.rendaRoDetailsCard;
      View rendaRoDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (rendaRoDetailsCard == null) {
        break missingId;
      }
      FollowupWoBinding binding_rendaRoDetailsCard = FollowupWoBinding.bind(rendaRoDetailsCard);

      return new BillingTabBinding((LinearLayout) rootView, billingDetails, coordinateLayout,
          detailsContainer, binding_invoiceDetailsCard, binding_paymentDetailsCard,
          binding_rendaRoDetailsCard);
    }
    // For example, if billing_details is found but coordinate_layout is not, id still holds
    // R.id.coordinate_layout. The message then ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
