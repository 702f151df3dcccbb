/*
 * Binds view_currency_input, a LinearLayout root with two IMTextView children, one for the
 * currency and one for the entered value. bind finds both and throws if either is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CurrencyInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up under R.id.currecyId, an ID whose name does not match this field.
   */
  @NonNull
  public final IMTextView currency;

  @NonNull
  public final IMTextView inputContent;

  public CurrencyInputBinding(@NonNull LinearLayout rootView, @NonNull IMTextView currency,
      @NonNull IMTextView inputContent) {
    this.rootView = rootView;
    this.currency = currency;
    this.inputContent = inputContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrencyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params at inflate time; with attachToParent true it must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_currency_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencyInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order fixes the error text: if both views are absent, only currecyId is reported,
      // since the block exits before inputContent is searched.
      id = R.id.currecyId;
      IMTextView currency = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.inputContent;
      IMTextView inputContent = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another type throws ClassCastException.
      return new CurrencyInputBinding((LinearLayout) rootView, currency, inputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
