package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import kc.a_2;

/**
 * The layout's root is itself the TextView, so this binding has no child views to check.
 */
public final class InvoicePdtTextBinding implements a_2 {
  @j.o0_2
  public final TextView rootView;

  public InvoicePdtTextBinding(@j.o0_2 TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @j.o0_2
  public TextView getRoot() {
    return rootView;
  }

  @j.o0_2
  public static InvoicePdtTextBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static InvoicePdtTextBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_pdt_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static InvoicePdtTextBinding bind(@j.o0_2 View rootView) {
    // A null root is rejected with NullPointerException carrying the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new InvoicePdtTextBinding((TextView) rootView);
  }
}
