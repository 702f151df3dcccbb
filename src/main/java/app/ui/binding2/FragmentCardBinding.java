/*
 * Gives typed access to the appointment card's card view, direction image, more-details text and
 * theme layout beneath a LinearLayout root. inflate creates the tree and passes the root to bind.
 * bind checks the four ids in a fixed order and throws a NullPointerException naming the first
 * absent one, so a returned binding has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Binds fragment_card: the schedule map's appointment card.
 */
public final class FragmentCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView directionBtn;

  @NonNull
  public final TextView moreDetails;

  @NonNull
  public final LinearLayout themeLay;

  public FragmentCardBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView, @NonNull ImageView directionBtn, @NonNull TextView moreDetails, @NonNull LinearLayout themeLay) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.directionBtn = directionBtn;
    this.moreDetails = moreDetails;
    this.themeLay = themeLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets this layout's own root; the parent, if any,
    // only shapes its layout parameters until addView attaches it.
    View root = inflater.inflate(R.layout.fragment_card, parent, false);
    // Asking to attach with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break reports that id; with both more_details and
    // theme_lay absent, more_details is named because it is checked first.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.direction_btn;
      ImageView directionBtn = ViewBindings.findChildViewById(rootView, id);
      if (directionBtn == null) {
        break missingId;
      }

      id = R.id.more_details;
      TextView moreDetails = ViewBindings.findChildViewById(rootView, id);
      if (moreDetails == null) {
        break missingId;
      }

      id = R.id.theme_lay;
      LinearLayout themeLay = ViewBindings.findChildViewById(rootView, id);
      if (themeLay == null) {
        break missingId;
      }

      return new FragmentCardBinding((LinearLayout) rootView, cardView, directionBtn, moreDetails, themeLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
