package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds search_lookup_header. The root must be a LinearLayout holding a view with id header.
 */
public final class HeaderBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final TextView header;

  public HeaderBinding(@o0_2 LinearLayout rootView, @o0_2 TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static HeaderBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static HeaderBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_lookup_header, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static HeaderBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      TextView header = b_2.a(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new HeaderBinding((LinearLayout) rootView, header);
    }
    // Reached only when header is missing. A failed lookup raises NullPointerException and never
    // returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
