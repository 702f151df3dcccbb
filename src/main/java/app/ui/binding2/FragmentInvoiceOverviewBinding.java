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

/**
 * Binding for fragment_invoice_overview. overviewRoot is the root NestedScrollView itself, so it
 * and rootView are the same object.
 */
public final class FragmentInvoiceOverviewBinding implements kc.a_2 {
  @j.o0_2
  public final NestedScrollView rootView;

  @j.o0_2
  public final LinearLayout customFields;

  @j.o0_2
  public final TextView description;

  @j.o0_2
  public final LinearLayout detailLayout;

  @j.o0_2
  public final CardView invOverview;

  @j.o0_2
  public final ShimmerLayout moduleSkeleton;

  @j.o0_2
  public final NestedScrollView overviewRoot;

  @j.o0_2
  public final TextView recordName;

  @j.o0_2
  public final FollowupWoBinding workOrderCard;

  public FragmentInvoiceOverviewBinding(@j.o0_2 NestedScrollView rootView,
      @j.o0_2 LinearLayout customFields, @j.o0_2 TextView description,
      @j.o0_2 LinearLayout detailLayout, @j.o0_2 CardView invOverview,
      @j.o0_2 ShimmerLayout moduleSkeleton, @j.o0_2 NestedScrollView overviewRoot,
      @j.o0_2 TextView recordName, @j.o0_2 FollowupWoBinding workOrderCard) {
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
  @j.o0_2
  public NestedScrollView getRoot() {
    return rootView;
  }

  @j.o0_2
  public static FragmentInvoiceOverviewBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies the root's layout params, and adding to it is done by addView. A null
   * parent with attachToParent set to true throws NullPointerException.
   */
  @j.o0_2
  public static FragmentInvoiceOverviewBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invoice_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static FragmentInvoiceOverviewBinding bind(@j.o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.customFields;
      LinearLayout customFields = kc.b_2.a(rootView, id);
      if (customFields == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = kc.b_2.a(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      LinearLayout detailLayout = kc.b_2.a(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.invOverview;
      CardView invOverview = kc.b_2.a(rootView, id);
      if (invOverview == null) {
        break missingId;
      }

      id = R.id.module_skeleton;
      ShimmerLayout moduleSkeleton = kc.b_2.a(rootView, id);
      if (moduleSkeleton == null) {
        break missingId;
      }

      // The root is cast between lookups. A root that is not a NestedScrollView throws
      // ClassCastException here, before recordName and workOrderCard are checked.
      NestedScrollView overviewRoot = (NestedScrollView) rootView;

      id = R.id.recordName;
      TextView recordName = kc.b_2.a(rootView, id);
      if (recordName == null) {
        break missingId;
      }

      // workOrderCard is an included layout. Once found, its view is wrapped in a
      // FollowupWoBinding rather than stored as a plain view.
      id = R.id.workOrderCard;
      View workOrderCard = kc.b_2.a(rootView, id);
      if (workOrderCard == null) {
        break missingId;
      }
      FollowupWoBinding binding_workOrderCard = FollowupWoBinding.bind(workOrderCard);

      return new FragmentInvoiceOverviewBinding((NestedScrollView) rootView, customFields,
          description, detailLayout, invOverview, moduleSkeleton, overviewRoot, recordName,
          binding_workOrderCard);
    }
    // id holds the first ID that failed, since every break leaves it set to the one just tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
