package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the tech list layout, whose root is also exposed as cardView.
 */
public final class TechListBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final LinearLayout cardView;

  @o0_2
  public final ImageView location;

  @o0_2
  public final TextView techName;

  public TechListBinding(@o0_2 LinearLayout rootView, @o0_2 LinearLayout cardView,
      @o0_2 ImageView location, @o0_2 TextView techName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.location = location;
    this.techName = techName;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static TechListBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TechListBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent when one is given. attachToParent true requires a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.tech_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TechListBinding bind(@o0_2 View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // The root doubles as cardView, so both fields hold one object. Only location and tech_name
      // can be missing.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.location;
      ImageView location = b_2.a(rootView, R.id.location);
      if (location == null) {
        break missingId;
      }

      id = R.id.tech_name;
      TextView techName = b_2.a(rootView, R.id.tech_name);
      if (techName == null) {
        break missingId;
      }

      return new TechListBinding((LinearLayout) rootView, cardView, location, techName);
    }
    // This is reached only after a null lookup, so id then holds R.id.location or R.id.tech_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
