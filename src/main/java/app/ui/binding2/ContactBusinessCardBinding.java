/*
 * Binds the business card layout's root and thirteen descendant views into final fields so screen
 * code can use them without lookups. Both inflate overloads end in bind. bind checks each required
 * child in a fixed order and either returns a complete binding or throws an exception naming the
 * first child it could not find. The root is stored twice, as root and as businessCard, because
 * bind takes the card container to be the layout's root element itself.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * View binding for the contact business card layout, giving typed access to the customer
 * details, contact information and action icons.
 */
public final class ContactBusinessCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout businessCard;

  @NonNull
  public final CardView customerCard;

  @NonNull
  public final RelativeLayout customerContainer;

  @NonNull
  public final ImageView customerIcon;

  @NonNull
  public final RelativeLayout customerLayScreen;

  @NonNull
  public final ImageView customerMail;

  @NonNull
  public final ImageView customerMsg;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final ImageView customerPhone;

  @NonNull
  public final ShimmerLayout customerSkeleton;

  @NonNull
  public final TextView customerTitle;

  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView noCustomer;

  @NonNull
  public final TextView phone;

  public ContactBusinessCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bussinessCard, @NonNull CardView customerCard,
      @NonNull RelativeLayout customerContainer, @NonNull ImageView customerIcon,
      @NonNull RelativeLayout customerLayScreen, @NonNull ImageView customerMail,
      @NonNull ImageView customerMsg, @NonNull TextView customerName,
      @NonNull ImageView customerPhone, @NonNull ShimmerLayout customerSkeleton,
      @NonNull TextView customerTitle, @NonNull TextView mail, @NonNull TextView noCustomer,
      @NonNull TextView phone) {
    this.root = rootView;
    this.businessCard = bussinessCard;
    this.customerCard = customerCard;
    this.customerContainer = customerContainer;
    this.customerIcon = customerIcon;
    this.customerLayScreen = customerLayScreen;
    this.customerMail = customerMail;
    this.customerMsg = customerMsg;
    this.customerName = customerName;
    this.customerPhone = customerPhone;
    this.customerSkeleton = customerSkeleton;
    this.customerTitle = customerTitle;
    this.mail = mail;
    this.noCustomer = noCustomer;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so the same bind call runs in
    // both cases. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.contact_bussiness_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBusinessCardBinding bind(@NonNull View rootView) {
    // The container is not looked up by id, because it is the root itself and findChildViewById
    // searches only the children of rootView. This cast runs before any lookup, so a root that is
    // not a LinearLayout fails with ClassCastException before any missing-view check.
    LinearLayout bussinessCard = (LinearLayout) rootView;

    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // id is reassigned before every lookup, so when a break jumps out, id names the view that
    // failed. Later views are never checked, which means a layout missing several views reports
    // only the earliest one in this order.
    missingId: {
      id = R.id.customer_card;
      CardView customerCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (customerCard == null) {
        break missingId;
      }

      id = R.id.customer_container;
      RelativeLayout customerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (customerContainer == null) {
        break missingId;
      }

      id = R.id.customer_icon;
      ImageView customerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (customerIcon == null) {
        break missingId;
      }

      id = R.id.customer_lay_screen;
      RelativeLayout customerLayScreen = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (customerLayScreen == null) {
        break missingId;
      }

      id = R.id.customer_mail;
      ImageView customerMail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (customerMail == null) {
        break missingId;
      }

      id = R.id.customer_msg;
      ImageView customerMsg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (customerMsg == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      ImageView customerPhone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      // The skeleton must be a ShimmerLayout. A view with this id but of another type fails the
      // cast with ClassCastException rather than producing the missing-view message.
      id = R.id.customer_skeleton;
      ShimmerLayout customerSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (customerSkeleton == null) {
        break missingId;
      }

      id = R.id.customer_title;
      TextView customerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customerTitle == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.no_customer;
      TextView noCustomer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noCustomer == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // rootView is cast again for the root field. It is the same object as bussinessCard, so root
      // and businessCard point at one LinearLayout.
      return new ContactBusinessCardBinding((LinearLayout) rootView, bussinessCard, customerCard,
          customerContainer, customerIcon, customerLayScreen, customerMail, customerMsg, customerName,
          customerPhone, customerSkeleton, customerTitle, mail, noCustomer, phone);
    }
    // For example, if every view up to customer_title is found but mail is missing, id still holds
    // R.id.mail. The exception message then ends with package:id/mail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
