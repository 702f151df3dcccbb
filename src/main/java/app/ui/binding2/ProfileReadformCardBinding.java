/*
 * Binds a profile_readform_card layout to final fields for its LinearLayout root and three
 * children. inflate builds the view tree and hands it to bind. bind resolves no_detail,
 * simple_details and simple_title by id and returns a binding only when all three exist; otherwise
 * it throws with the name of the first missing id.
 */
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
public final class ProfileReadformCardBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView noDetail;

  @androidx.annotation.NonNull
  public final TableLayout simpleDetails;

  @androidx.annotation.NonNull
  public final TextView simpleTitle;

  /**
   * Keeps the references exactly as passed. Only bind checks that they exist.
   */
  public ProfileReadformCardBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView noDetail, @androidx.annotation.NonNull TableLayout simpleDetails,
      @androidx.annotation.NonNull TextView simpleTitle) {
    this.rootView = rootView;
    this.noDetail = noDetail;
    this.simpleDetails = simpleDetails;
    this.simpleTitle = simpleTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ProfileReadformCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ProfileReadformCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the card's own root is returned, and a given parent only lends
    // layout parameters until the addView below.
    View root = inflater.inflate(R.layout.profile_readform_card, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ProfileReadformCardBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // The checks run no_detail, then simple_details, then simple_title. If simple_details and
    // simple_title are both missing, only simple_details is named.
    missingId: {
      id = R.id.no_detail;
      TextView noDetail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noDetail == null) {
        break missingId;
      }

      id = R.id.simple_details;
      TableLayout simpleDetails = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (simpleDetails == null) {
        break missingId;
      }

      id = R.id.simple_title;
      TextView simpleTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (simpleTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      return new ProfileReadformCardBinding((LinearLayout) rootView, noDetail, simpleDetails,
          simpleTitle);
    }
    // The variable holds the id of the lookup that failed, so its resource name identifies exactly
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
