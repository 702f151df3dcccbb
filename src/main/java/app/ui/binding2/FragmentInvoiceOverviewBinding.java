/*
 * Maps the fragment_invoice_overview layout onto typed fields. These are a NestedScrollView root
 * holding custom-field and detail containers, description and record name text, an invoice
 * CardView, a shimmer skeleton and an included work order card. inflate builds the tree and calls
 * bind, which finds each child by ID in order and throws a NullPointerException naming the first
 * missing one. The overviewRoot field is the cast root rather than a looked-up child, and
 * workOrderCard is a FollowupWoBinding created over the included view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class FragmentInvoiceOverviewBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final NestedScrollView rootView;

  @androidx.annotation.NonNull
  public final LinearLayout customFields;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final LinearLayout detailLayout;

  @androidx.annotation.NonNull
  public final CardView invOverview;

  @androidx.annotation.NonNull
  public final ShimmerLayout moduleSkeleton;

  /**
   * This is the same object as rootView, set in bind from the cast root.
   */
  @androidx.annotation.NonNull
  public final NestedScrollView overviewRoot;

  @androidx.annotation.NonNull
  public final TextView recordName;

  /**
   * This is a nested binding over the child with ID workOrderCard, rather than the raw view.
   */
  @androidx.annotation.NonNull
  public final FollowupWoBinding workOrderCard;

  public FragmentInvoiceOverviewBinding(@androidx.annotation.NonNull NestedScrollView rootView,
      @androidx.annotation.NonNull LinearLayout customFields, @androidx.annotation.NonNull TextView description,
      @androidx.annotation.NonNull LinearLayout detailLayout, @androidx.annotation.NonNull CardView invOverview,
      @androidx.annotation.NonNull ShimmerLayout moduleSkeleton, @androidx.annotation.NonNull NestedScrollView overviewRoot,
      @androidx.annotation.NonNull TextView recordName, @androidx.annotation.NonNull FollowupWoBinding workOrderCard) {
    this.rootView = rootView;
    this.customFields = customFields;
    this.description = description;
    this.detailLayout = detailLayout;
    this.invOverview = invOverview;
    this.moduleSkeleton = moduleSkeleton;
    this.overviewRoot = overviewRoot;
    this.recordName = recordName;
    this.workOrderCard = workOrderCard;
  }

  @Override
  @androidx.annotation.NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentInvoiceOverviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentInvoiceOverviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the NestedScrollView itself. Attaching, when
    // requested, happens below with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_invoice_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentInvoiceOverviewBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customFields;
      LinearLayout customFields = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (customFields == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      LinearLayout detailLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.invOverview;
      CardView invOverview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (invOverview == null) {
        break missingId;
      }

      id = R.id.module_skeleton;
      ShimmerLayout moduleSkeleton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (moduleSkeleton == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so id keeps its previous value. The later lookups
      // set id again before any break.
      NestedScrollView overviewRoot = (NestedScrollView) rootView;

      id = R.id.recordName;
      TextView recordName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recordName == null) {
        break missingId;
      }

      id = R.id.workOrderCard;
      View workOrderCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (workOrderCard == null) {
        break missingId;
      }
      // Only reached after the null check, so FollowupWoBinding.bind is never given a null view.
      FollowupWoBinding binding_workOrderCard = FollowupWoBinding.bind(workOrderCard);

      return new FragmentInvoiceOverviewBinding((NestedScrollView) rootView, customFields,
          description, detailLayout, invOverview, moduleSkeleton, overviewRoot, recordName,
          binding_workOrderCard);
    }
    // Here id is the ID whose lookup failed, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
