/*
 * Binds the contact_overview_card layout, whose root is a CardView, to one object holding its name
 * text, four row containers with their label and value texts, and a shimmer skeleton view. Both
 * inflate overloads inflate the layout without attaching it and hand the root to bind. bind
 * resolves each child by id in a fixed order, stops at the first absent one and throws, so a
 * returned object has every field set. The card itself is taken from the root rather than searched
 * for, so two fields share one view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactOverviewCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Refers to the same CardView as rootView, since bind fills it by casting the root instead of
   * searching the children.
   */
  @NonNull
  public final CardView contactCard;

  @NonNull
  public final LinearLayout contactEmail;

  @NonNull
  public final TextView contactEmailLabel;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final LinearLayout contactOwner;

  @NonNull
  public final LinearLayout contactPhone;

  @NonNull
  public final TextView contactPhoneLabel;

  /**
   * Typed as the shimmer library's layout, so the element with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShimmerLayout contactSkeleton;

  @NonNull
  public final LinearLayout contactTime;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  public ContactOverviewCardBinding(@NonNull CardView rootView, @NonNull CardView contactCard,
      @NonNull LinearLayout contactEmail, @NonNull TextView contactEmailLabel,
      @NonNull TextView contactName, @NonNull LinearLayout contactOwner,
      @NonNull LinearLayout contactPhone, @NonNull TextView contactPhoneLabel,
      @NonNull ShimmerLayout contactSkeleton, @NonNull LinearLayout contactTime,
      @NonNull TextView email, @NonNull TextView owner, @NonNull TextView ownerLabel,
      @NonNull TextView phone, @NonNull TextView time, @NonNull TextView timeLabel) {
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
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment happens by hand, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.contact_overview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactOverviewCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // The root itself stands for contact_card, so no lookup is made for it. A root that is not a
      // CardView fails here with ClassCastException before any child is checked.
      CardView contactCard = (CardView) rootView;

      // Lookups run in field order. If both contact_email and phone were missing, only
      // contact_email would be reported, because the first break ends the search.
      id = R.id.contact_email;
      LinearLayout contactEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_email_label;
      TextView contactEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailLabel == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_owner;
      LinearLayout contactOwner = ViewBindings.findChildViewById(rootView, id);
      if (contactOwner == null) {
        break missingId;
      }

      id = R.id.contact_phone;
      LinearLayout contactPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactPhone == null) {
        break missingId;
      }

      id = R.id.contact_phone_label;
      TextView contactPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneLabel == null) {
        break missingId;
      }

      id = R.id.contact_skeleton;
      ShimmerLayout contactSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (contactSkeleton == null) {
        break missingId;
      }

      id = R.id.contact_time;
      LinearLayout contactTime = ViewBindings.findChildViewById(rootView, id);
      if (contactTime == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // rootView and contactCard receive the same object, so a change made through either field
      // affects the same card.
      return new ContactOverviewCardBinding((CardView) rootView, contactCard, contactEmail,
          contactEmailLabel, contactName, contactOwner, contactPhone, contactPhoneLabel,
          contactSkeleton, contactTime, email, owner, ownerLabel, phone, time, timeLabel);
    }
    // id still holds the id of the failed lookup, which getResourceName turns into a name of the
    // form package:id/contact_name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
