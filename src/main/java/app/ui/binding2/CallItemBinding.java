package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the two text views of call_item. Both fields are final and are set only through the
 * constructor.
 */
public final class CallItemBinding implements a_2 {
  @o0_2
  public final RelativeLayout root;

  @o0_2
  public final TextView phoneField;

  @o0_2
  public final TextView phoneValue;

  public CallItemBinding(@o0_2 RelativeLayout root, @o0_2 TextView phoneField,
      @o0_2 TextView phoneValue) {
    this.root = root;
    this.phoneField = phoneField;
    this.phoneValue = phoneValue;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @o0_2
  public static CallItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CallItemBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the layout root comes back instead of parent. Attaching is done
    // separately below, and a null parent there throws.
    View root = inflater.inflate(R.layout.call_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CallItemBinding bind(@o0_2 View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.phone_field;
      TextView phoneField = b_2.a(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.phone_value;
      TextView phoneValue = b_2.a(rootView, id);
      if (phoneValue == null) {
        break missingId;
      }

      // A layout root that is not a RelativeLayout throws ClassCastException here.
      return new CallItemBinding((RelativeLayout) rootView, phoneField, phoneValue);
    }
    // This is reached only through a break, and id names the first view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
