/*
 * Wraps the business card layout, whose LinearLayout root also serves as the card. The root holds
 * an icon, two relative layouts, a shimmer skeleton and four text views. Both inflate overloads
 * end in bind, and callers may also call bind directly on an inflated view; it fetches each child
 * by id, stops at the first one absent and reports its resource name. Because bussinessCard and
 * rootView are the same object, changes made through either field show in both.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class BussinessCardLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView businessIcon;

  @NonNull
  public final LinearLayout bussinessCard;

  @NonNull
  public final RelativeLayout bussinessContainer;

  @NonNull
  public final TextView bussinessDescription;

  @NonNull
  public final RelativeLayout bussinessDetails;

  @NonNull
  public final TextView bussinessName;

  @NonNull
  public final ShimmerLayout bussinessSkeleton;

  @NonNull
  public final TextView bussinessTitle;

  @NonNull
  public final TextView noBussiness;

  /**
   * bind passes the same LinearLayout as both rootView and bussinessCard, so those two parameters
   * hold one view.
   */
  public BussinessCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView businessIcon, @NonNull LinearLayout bussinessCard,
      @NonNull RelativeLayout bussinessContainer, @NonNull TextView bussinessDescription,
      @NonNull RelativeLayout bussinessDetails, @NonNull TextView bussinessName,
      @NonNull ShimmerLayout bussinessSkeleton, @NonNull TextView bussinessTitle,
      @NonNull TextView noBussiness) {
    this.rootView = rootView;
    this.businessIcon = businessIcon;
    this.bussinessCard = bussinessCard;
    this.bussinessContainer = bussinessContainer;
    this.bussinessDescription = bussinessDescription;
    this.bussinessDetails = bussinessDetails;
    this.bussinessName = bussinessName;
    this.bussinessSkeleton = bussinessSkeleton;
    this.bussinessTitle = bussinessTitle;
    this.noBussiness = noBussiness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BussinessCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BussinessCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because with true LayoutInflater would return the parent, and bind
    // must receive the inflated root. The parent is still passed so the root gets layout params
    // suited to it.
    View root = inflater.inflate(R.layout.bussiness_card_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BussinessCardLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.business_icon;
      ImageView businessIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessIcon == null) {
        break missingId;
      }

      // The card is the root view itself.
      LinearLayout bussinessCard = (LinearLayout) rootView;

      // The root has already been cast to LinearLayout for the card at this point. A root of
      // another type therefore throws ClassCastException after only the icon lookup, before this
      // or any later child is checked.
      id = R.id.bussiness_container;
      RelativeLayout bussinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (bussinessContainer == null) {
        break missingId;
      }

      id = R.id.bussiness_description;
      TextView bussinessDescription = ViewBindings.findChildViewById(rootView, id);
      if (bussinessDescription == null) {
        break missingId;
      }

      id = R.id.bussiness_details;
      RelativeLayout bussinessDetails = ViewBindings.findChildViewById(rootView, id);
      if (bussinessDetails == null) {
        break missingId;
      }

      id = R.id.bussiness_name;
      TextView bussinessName = ViewBindings.findChildViewById(rootView, id);
      if (bussinessName == null) {
        break missingId;
      }

      id = R.id.bussiness_skeleton;
      // The lookup result is assigned to ShimmerLayout, so a view with this id of another class
      // fails here with ClassCastException rather than with the missing-view error.
      ShimmerLayout bussinessSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (bussinessSkeleton == null) {
        break missingId;
      }

      id = R.id.bussiness_title;
      TextView bussinessTitle = ViewBindings.findChildViewById(rootView, id);
      if (bussinessTitle == null) {
        break missingId;
      }

      id = R.id.no_bussiness;
      TextView noBussiness = ViewBindings.findChildViewById(rootView, id);
      if (noBussiness == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both casts yield the same reference.
      return new BussinessCardLayoutBinding((LinearLayout) rootView, businessIcon, bussinessCard,
          bussinessContainer, bussinessDescription, bussinessDetails, bussinessName,
          bussinessSkeleton, bussinessTitle, noBussiness);
    }
    // If only no_bussiness is absent, all seven earlier lookups pass, and the message ends in
    // id/no_bussiness.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
