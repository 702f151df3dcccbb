/*
 * Binds the payment-list field layout. It holds LinearLayout containers plus key and value
 * TextViews for a payment's amount, date, mode and reference. Inflation feeds the new root to
 * bind, which resolves fourteen children beneath a LinearLayout root in a fixed order. bind
 * returns the binding only if all fourteen exist; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class PaymentListFieldsBinding implements ViewBinding {
  /**
   * Top view of the layout and the value of getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout paymentAmount;

  @NonNull
  public final TextView paymentAmountKey;

  @NonNull
  public final TextView paymentAmountValue;

  @NonNull
  public final LinearLayout paymentDate;

  @NonNull
  public final TextView paymentDateKey;

  /**
   * Looked up by its own id, so it is a different view from paymentDate even though the names
   * overlap.
   */
  @NonNull
  public final LinearLayout paymentDateRef;

  @NonNull
  public final TextView paymentDateValue;

  @NonNull
  public final LinearLayout paymentMode;

  /**
   * Looked up by its own id, so it is a different view from paymentMode and paymentAmount.
   */
  @NonNull
  public final LinearLayout paymentModeAmount;

  @NonNull
  public final TextView paymentModeKey;

  @NonNull
  public final TextView paymentModeValue;

  @NonNull
  public final LinearLayout paymentRef;

  @NonNull
  public final TextView paymentRefKey;

  @NonNull
  public final TextView paymentRefValue;

  /**
   * Stores the fourteen children and the root without checks; bind is the path that guarantees
   * none is missing.
   */
  public PaymentListFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout paymentAmount, @NonNull TextView paymentAmountKey,
      @NonNull TextView paymentAmountValue, @NonNull LinearLayout paymentDate,
      @NonNull TextView paymentDateKey, @NonNull LinearLayout paymentDateRef,
      @NonNull TextView paymentDateValue, @NonNull LinearLayout paymentMode,
      @NonNull LinearLayout paymentModeAmount, @NonNull TextView paymentModeKey,
      @NonNull TextView paymentModeValue, @NonNull LinearLayout paymentRef,
      @NonNull TextView paymentRefKey, @NonNull TextView paymentRefValue) {
    this.rootView = rootView;
    this.paymentAmount = paymentAmount;
    this.paymentAmountKey = paymentAmountKey;
    this.paymentAmountValue = paymentAmountValue;
    this.paymentDate = paymentDate;
    this.paymentDateKey = paymentDateKey;
    this.paymentDateRef = paymentDateRef;
    this.paymentDateValue = paymentDateValue;
    this.paymentMode = paymentMode;
    this.paymentModeAmount = paymentModeAmount;
    this.paymentModeKey = paymentModeKey;
    this.paymentModeValue = paymentModeValue;
    this.paymentRef = paymentRef;
    this.paymentRefKey = paymentRefKey;
    this.paymentRefValue = paymentRefValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentListFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentListFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params, and the
    // real attach happens on the next lines when requested.
    View root = inflater.inflate(R.layout.payment_list_fields, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Runs the full lookup chain, so a layout change that drops any of the fourteen ids fails
    // right at inflation.
    return bind(root);
  }

  @NonNull
  public static PaymentListFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first failure. If payment_date and
      // payment_mode are both missing, the break fires with id still equal to R.id.payment_date,
      // so that is the only name reported.
      id = R.id.payment_amount;
      LinearLayout paymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmount == null) {
        break missingId;
      }

      id = R.id.payment_amount_key;
      TextView paymentAmountKey = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountKey == null) {
        break missingId;
      }

      id = R.id.payment_amount_value;
      TextView paymentAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountValue == null) {
        break missingId;
      }

      id = R.id.payment_date;
      LinearLayout paymentDate = ViewBindings.findChildViewById(rootView, id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.payment_date_key;
      TextView paymentDateKey = ViewBindings.findChildViewById(rootView, id);
      if (paymentDateKey == null) {
        break missingId;
      }

      id = R.id.payment_date_ref;
      LinearLayout paymentDateRef = ViewBindings.findChildViewById(rootView, id);
      if (paymentDateRef == null) {
        break missingId;
      }

      id = R.id.payment_date_value;
      TextView paymentDateValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentDateValue == null) {
        break missingId;
      }

      id = R.id.payment_mode;
      LinearLayout paymentMode = ViewBindings.findChildViewById(rootView, id);
      if (paymentMode == null) {
        break missingId;
      }

      id = R.id.payment_mode_amount;
      LinearLayout paymentModeAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentModeAmount == null) {
        break missingId;
      }

      id = R.id.payment_mode_key;
      TextView paymentModeKey = ViewBindings.findChildViewById(rootView, id);
      if (paymentModeKey == null) {
        break missingId;
      }

      id = R.id.payment_mode_value;
      TextView paymentModeValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentModeValue == null) {
        break missingId;
      }

      id = R.id.payment_ref;
      LinearLayout paymentRef = ViewBindings.findChildViewById(rootView, id);
      if (paymentRef == null) {
        break missingId;
      }

      id = R.id.payment_ref_key;
      TextView paymentRefKey = ViewBindings.findChildViewById(rootView, id);
      if (paymentRefKey == null) {
        break missingId;
      }

      id = R.id.payment_ref_value;
      TextView paymentRefValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentRefValue == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast throws ClassCastException
      // if the top view is not a LinearLayout.
      return new PaymentListFieldsBinding((LinearLayout) rootView, paymentAmount, paymentAmountKey, paymentAmountValue, paymentDate, paymentDateKey, paymentDateRef, paymentDateValue, paymentMode, paymentModeAmount, paymentModeKey, paymentModeValue, paymentRef, paymentRefKey, paymentRefValue);
    }
    // Resolves the failed id to its resource name, so the message identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
