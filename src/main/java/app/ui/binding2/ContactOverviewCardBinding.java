package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds R.layout.contact_overview_card. contactCard is not looked up. It is the root CardView
 * itself, so rootView and contactCard are always the same object.
 */
public final class ContactOverviewCardBinding implements a_2 {
  @o0_2
  public final CardView rootView;

  @o0_2
  public final CardView contactCard;

  @o0_2
  public final LinearLayout contactEmail;

  @o0_2
  public final TextView contactEmailLabel;

  @o0_2
  public final TextView contactName;

  @o0_2
  public final LinearLayout contactOwner;

  @o0_2
  public final LinearLayout contactPhone;

  @o0_2
  public final TextView contactPhoneLabel;

  @o0_2
  public final ShimmerLayout contactSkeleton;

  @o0_2
  public final LinearLayout contactTime;

  @o0_2
  public final TextView email;

  @o0_2
  public final TextView owner;

  @o0_2
  public final TextView ownerLabel;

  @o0_2
  public final TextView phone;

  @o0_2
  public final TextView time;

  @o0_2
  public final TextView timeLabel;

  /**
   * The constructor checks nothing. All sixteen fields are non-null only when bind builds the
   * binding.
   */
  public ContactOverviewCardBinding(@o0_2 CardView rootView, @o0_2 CardView contactCard,
      @o0_2 LinearLayout contactEmail, @o0_2 TextView contactEmailLabel,
      @o0_2 TextView contactName, @o0_2 LinearLayout contactOwner,
      @o0_2 LinearLayout contactPhone, @o0_2 TextView contactPhoneLabel,
      @o0_2 ShimmerLayout contactSkeleton, @o0_2 LinearLayout contactTime,
      @o0_2 TextView email, @o0_2 TextView owner, @o0_2 TextView ownerLabel,
      @o0_2 TextView phone, @o0_2 TextView time, @o0_2 TextView timeLabel) {
    this.rootView = rootView;
    this.contactCard = contactCard;
    this.contactEmail = contactEmail;
    this.contactEmailLabel = contactEmailLabel;
    this.contactName = contactName;
    this.contactOwner = contactOwner;
    this.contactPhone = contactPhone;
    this.contactPhoneLabel = contactPhoneLabel;
    this.contactSkeleton = contactSkeleton;
    this.contactTime = contactTime;
    this.email = email;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.phone = phone;
    this.time = time;
    this.timeLabel = timeLabel;
  }

  @Override
  @o0_2
  public CardView getRoot() {
    return rootView;
  }

  @o0_2
  public static ContactOverviewCardBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ContactOverviewCardBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the addView below does the attaching. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.contact_overview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. A missing child throws with the root already inside parent.
    return bind(root);
  }

  @o0_2
  public static ContactOverviewCardBinding bind(@o0_2 View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // Here the cast comes before any lookup. A root that is not a CardView fails with
      // ClassCastException even if children are also missing. No break can happen before id is
      // first set, and Java's definite-assignment rule needs that for the message below.
      CardView contactCard = (CardView) rootView;

      id = R.id.contact_email;
      LinearLayout contactEmail = b_2.a(rootView, id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_email_label;
      TextView contactEmailLabel = b_2.a(rootView, id);
      if (contactEmailLabel == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = b_2.a(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_owner;
      LinearLayout contactOwner = b_2.a(rootView, id);
      if (contactOwner == null) {
        break missingId;
      }

      id = R.id.contact_phone;
      LinearLayout contactPhone = b_2.a(rootView, id);
      if (contactPhone == null) {
        break missingId;
      }

      id = R.id.contact_phone_label;
      TextView contactPhoneLabel = b_2.a(rootView, id);
      if (contactPhoneLabel == null) {
        break missingId;
      }

      id = R.id.contact_skeleton;
      ShimmerLayout contactSkeleton = b_2.a(rootView, id);
      if (contactSkeleton == null) {
        break missingId;
      }

      id = R.id.contact_time;
      LinearLayout contactTime = b_2.a(rootView, id);
      if (contactTime == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = b_2.a(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = b_2.a(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = b_2.a(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = b_2.a(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = b_2.a(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = b_2.a(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      return new ContactOverviewCardBinding((CardView) rootView, contactCard, contactEmail,
          contactEmailLabel, contactName, contactOwner, contactPhone, contactPhoneLabel,
          contactSkeleton, contactTime, email, owner, ownerLabel, phone, time, timeLabel);
    }
    // Reached only through a break. id names the first child, in the order above, that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
