/*
 * Wraps the invoice_pdt_text layout, whose root is a single TextView, so there are no child
 * lookups: inflate builds the view and bind only checks it for null and casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;

public final class InvoicePdtTextBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final TextView rootView;

  public InvoicePdtTextBinding(@androidx.annotation.NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public TextView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static InvoicePdtTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static InvoicePdtTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.invoice_pdt_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static InvoicePdtTextBinding bind(@androidx.annotation.NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID check is made; a root that is not a TextView fails this cast with ClassCastException.
    return new InvoicePdtTextBinding((TextView) rootView);
  }
}
