package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the two text views of the view_currency_input layout, whose root must be a LinearLayout.
 */
public final class CurrencyInputBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final IMTextView currency;

  @o0_2
  public final IMTextView inputContent;

  public CurrencyInputBinding(@o0_2 LinearLayout rootView, @o0_2 IMTextView currency,
      @o0_2 IMTextView inputContent) {
    this.rootView = rootView;
    this.currency = currency;
    this.inputContent = inputContent;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static CurrencyInputBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CurrencyInputBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_currency_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CurrencyInputBinding bind(@o0_2 View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, which the exception then reports.
    missingId: {
      // The currency field is bound from the id currecyId, so the layout must keep that id
      // spelling.
      id = R.id.currecyId;
      IMTextView currency = (IMTextView) b_2.a(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.inputContent;
      IMTextView inputContent = (IMTextView) b_2.a(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      return new CurrencyInputBinding((LinearLayout) rootView, currency, inputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
