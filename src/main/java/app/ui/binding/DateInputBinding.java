package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.im.sdk.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the view_date_input layout; inputContent is typed as a plain TextView here, unlike the
 * IMTextView bound from the same id in CurrencyInputBinding.
 */
public final class DateInputBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final TextView inputContent;

  public DateInputBinding(@o0_2 LinearLayout rootView, @o0_2 TextView inputContent) {
    this.rootView = rootView;
    this.inputContent = inputContent;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static DateInputBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DateInputBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than the parent, and attachToParent needs a non-null parent,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_date_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DateInputBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.inputContent;
      TextView inputContent = (TextView) b_2.a(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      return new DateInputBinding((LinearLayout) rootView, inputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
