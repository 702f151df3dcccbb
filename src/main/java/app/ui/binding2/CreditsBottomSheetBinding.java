/*
 * Binds the credits_bottom_sheet layout to typed view references. inflate builds the tree, and
 * bind resolves sixteen descendants by id in declaration order, failing at the first absent one
 * with its resource name. The root LinearLayout fills both rootView and creditsBottomSheet, so
 * those fields are one object. After construction every field is final and non-null, so callers
 * can use any view without checking.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class CreditsBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView applyCredits;

  @NonNull
  public final TextView availableToCreditLabel;

  @NonNull
  public final LinearLayout availableToCreditLayout;

  @NonNull
  public final TextView availableToCreditValue;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final ImageButton closeSheet;

  /**
   * Same object as rootView; bind fills it by casting the root, not by looking up an id.
   */
  @NonNull
  public final LinearLayout creditsBottomSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final RelativeLayout divider2;

  @NonNull
  public final RecyclerView fieldList;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView invoiceBalanceDueLabel;

  @NonNull
  public final LinearLayout invoiceBalanceDueLayout;

  @NonNull
  public final TextView invoiceBalanceDueValue;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView noList;

  @NonNull
  public final ConstraintLayout topLay;

  public CreditsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyCredits, @NonNull TextView availableToCreditLabel,
      @NonNull LinearLayout availableToCreditLayout, @NonNull TextView availableToCreditValue,
      @NonNull LinearLayout bottomLay, @NonNull ImageButton closeSheet,
      @NonNull LinearLayout creditsBottomSheet, @NonNull FrameLayout divider,
      @NonNull RelativeLayout divider2, @NonNull RecyclerView fieldList, @NonNull TextView head,
      @NonNull TextView invoiceBalanceDueLabel, @NonNull LinearLayout invoiceBalanceDueLayout,
      @NonNull TextView invoiceBalanceDueValue, @NonNull RelativeLayout loading,
      @NonNull TextView noList, @NonNull ConstraintLayout topLay) {
    this.rootView = rootView;
    this.applyCredits = applyCredits;
    this.availableToCreditLabel = availableToCreditLabel;
    this.availableToCreditLayout = availableToCreditLayout;
    this.availableToCreditValue = availableToCreditValue;
    this.bottomLay = bottomLay;
    this.closeSheet = closeSheet;
    this.creditsBottomSheet = creditsBottomSheet;
    this.divider = divider;
    this.divider2 = divider2;
    this.fieldList = fieldList;
    this.head = head;
    this.invoiceBalanceDueLabel = invoiceBalanceDueLabel;
    this.invoiceBalanceDueLayout = invoiceBalanceDueLayout;
    this.invoiceBalanceDueValue = invoiceBalanceDueValue;
    this.loading = loading;
    this.noList = noList;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens below. A null parent
    // combined with attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.credits_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditsBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id holding the missing view's id. This skips the
    // constructor and reaches the throw, so at most one missing view is ever reported.
    missingId: {
      id = R.id.apply_credits;
      // findChildViewById is generic. A view that exists under this id but has another class fails
      // with ClassCastException at the assignment, not with the missing-view message.
      TextView applyCredits = ViewBindings.findChildViewById(rootView, id);
      if (applyCredits == null) {
        break missingId;
      }

      id = R.id.available_to_credit_label;
      TextView availableToCreditLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableToCreditLabel == null) {
        break missingId;
      }

      id = R.id.available_to_credit_layout;
      LinearLayout availableToCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableToCreditLayout == null) {
        break missingId;
      }

      id = R.id.available_to_credit_value;
      TextView availableToCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (availableToCreditValue == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById looks only below the root. Because the cast sits
      // after the first six lookups, a root of the wrong type is noticed only once those six
      // succeed. If one of them is missing, that is reported instead.
      LinearLayout creditsBottomSheet = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // divider and divider2 have different view classes, FrameLayout and RelativeLayout. Each id
      // must therefore name a view of its own field's type.
      id = R.id.divider2;
      RelativeLayout divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.fieldList;
      RecyclerView fieldList = ViewBindings.findChildViewById(rootView, id);
      if (fieldList == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.invoice_balance_due_label;
      TextView invoiceBalanceDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBalanceDueLabel == null) {
        break missingId;
      }

      id = R.id.invoice_balance_due_layout;
      LinearLayout invoiceBalanceDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBalanceDueLayout == null) {
        break missingId;
      }

      id = R.id.invoice_balance_due_value;
      TextView invoiceBalanceDueValue = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBalanceDueValue == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.top_lay;
      ConstraintLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share the type TextView
      // or LinearLayout, so a swap would still compile but bind the wrong views.
      return new CreditsBottomSheetBinding((LinearLayout) rootView, applyCredits, availableToCreditLabel,
          availableToCreditLayout, availableToCreditValue, bottomLay, closeSheet, creditsBottomSheet,
          divider, divider2, fieldList, head, invoiceBalanceDueLabel, invoiceBalanceDueLayout,
          invoiceBalanceDueValue, loading, noList, topLay);
    }
    // For example, if no_list is absent, id still holds R.id.no_list. The message then ends with
    // that id's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
