package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

/**
 * A view binding class for the layout file {@link R.layout#profile_readform_card}.
 */
public final class ProfileReadformCardBinding implements kc.a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final TextView noDetail;

  @j.o0_2
  public final TableLayout simpleDetails;

  @j.o0_2
  public final TextView simpleTitle;

  public ProfileReadformCardBinding(@j.o0_2 LinearLayout rootView,
      @j.o0_2 TextView noDetail, @j.o0_2 TableLayout simpleDetails,
      @j.o0_2 TextView simpleTitle) {
    this.rootView = rootView;
    this.noDetail = noDetail;
    this.simpleDetails = simpleDetails;
    this.simpleTitle = simpleTitle;
  }

  @Override
  @j.o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static ProfileReadformCardBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // A null parent means no parent layout params are applied, and the card is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static ProfileReadformCardBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Adding the view by hand keeps the returned root as the card itself. The parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.profile_readform_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static ProfileReadformCardBinding bind(@j.o0_2 View rootView) {
    // This keeps the last id tried, so the exception names the first missing view in the order
    // no_detail, simple_details, simple_title.
    int id;
    missingId: {
      id = R.id.no_detail;
      TextView noDetail = (TextView) kc.b_2.a(rootView, id);
      if (noDetail == null) {
        break missingId;
      }

      id = R.id.simple_details;
      TableLayout simpleDetails = (TableLayout) kc.b_2.a(rootView, id);
      if (simpleDetails == null) {
        break missingId;
      }

      id = R.id.simple_title;
      TextView simpleTitle = (TextView) kc.b_2.a(rootView, id);
      if (simpleTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails this cast.
      return new ProfileReadformCardBinding((LinearLayout) rootView, noDetail, simpleDetails,
          simpleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
