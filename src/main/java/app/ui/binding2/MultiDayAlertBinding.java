/*
 * Gives typed access to the views of the multi_day_alert layout, whose root is a RelativeLayout.
 * inflate builds the tree and passes it to bind. bind looks up each required child by id in a
 * fixed order, and at the first one not found it stops and throws; otherwise it passes all the
 * views to the constructor. A returned binding therefore has every field set, with subscriptionLay
 * being the root itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiDayAlertBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; subscriptionLay holds the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView adminHead;

  @NonNull
  public final RelativeLayout adminLay;

  @NonNull
  public final TextView adminMail;

  @NonNull
  public final LinearLayout adminMailLay;

  @NonNull
  public final ImageView closeTrial;

  @NonNull
  public final RelativeLayout errorLay;

  @NonNull
  public final TextView expiredText;

  @NonNull
  public final ImageView extendImg;

  @NonNull
  public final TextView featureDetails;

  @NonNull
  public final TextView helpContact;

  @NonNull
  public final TextView helpUpgrade;

  /**
   * Same object as rootView, not a child found separately.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  @NonNull
  public final AppCompatButton upgrade;

  /**
   * Copies the references without checks; only bind makes sure none is null.
   */
  public MultiDayAlertBinding(@NonNull RelativeLayout rootView, @NonNull TextView adminHead,
      @NonNull RelativeLayout adminLay, @NonNull TextView adminMail,
      @NonNull LinearLayout adminMailLay, @NonNull ImageView closeTrial,
      @NonNull RelativeLayout errorLay, @NonNull TextView expiredText,
      @NonNull ImageView extendImg, @NonNull TextView featureDetails,
      @NonNull TextView helpContact, @NonNull TextView helpUpgrade,
      @NonNull RelativeLayout subscriptionLay, @NonNull AppCompatButton upgrade) {
    this.rootView = rootView;
    this.adminHead = adminHead;
    this.adminLay = adminLay;
    this.adminMail = adminMail;
    this.adminMailLay = adminMailLay;
    this.closeTrial = closeTrial;
    this.errorLay = errorLay;
    this.expiredText = expiredText;
    this.extendImg = extendImg;
    this.featureDetails = featureDetails;
    this.helpContact = helpContact;
    this.helpUpgrade = helpUpgrade;
    this.subscriptionLay = subscriptionLay;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree with no parent container.
   */
  @NonNull
  public static MultiDayAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiDayAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attaching happens once, below, through addView. A given
    // parent still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.multi_day_alert, parent, false);
    // attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout; any other type fails the casts below with a
   * ClassCastException.
   */
  @NonNull
  public static MultiDayAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id last tried names the missing view.
    int id;
    // A break leaves id set to the id just tried, and the code after the block turns it into the
    // error text.
    missingId: {
      id = R.id.admin_head;
      TextView adminHead = ViewBindings.findChildViewById(rootView, id);
      if (adminHead == null) {
        break missingId;
      }

      id = R.id.admin_lay;
      RelativeLayout adminLay = ViewBindings.findChildViewById(rootView, id);
      if (adminLay == null) {
        break missingId;
      }

      id = R.id.admin_mail;
      TextView adminMail = ViewBindings.findChildViewById(rootView, id);
      if (adminMail == null) {
        break missingId;
      }

      id = R.id.admin_mail_lay;
      LinearLayout adminMailLay = ViewBindings.findChildViewById(rootView, id);
      if (adminMailLay == null) {
        break missingId;
      }

      id = R.id.close_trial;
      ImageView closeTrial = ViewBindings.findChildViewById(rootView, id);
      if (closeTrial == null) {
        break missingId;
      }

      id = R.id.error_lay;
      RelativeLayout errorLay = ViewBindings.findChildViewById(rootView, id);
      if (errorLay == null) {
        break missingId;
      }

      id = R.id.expired_text;
      TextView expiredText = ViewBindings.findChildViewById(rootView, id);
      if (expiredText == null) {
        break missingId;
      }

      id = R.id.extend_img;
      ImageView extendImg = ViewBindings.findChildViewById(rootView, id);
      if (extendImg == null) {
        break missingId;
      }

      id = R.id.feature_details;
      TextView featureDetails = ViewBindings.findChildViewById(rootView, id);
      if (featureDetails == null) {
        break missingId;
      }

      id = R.id.help_contact;
      TextView helpContact = ViewBindings.findChildViewById(rootView, id);
      if (helpContact == null) {
        break missingId;
      }

      id = R.id.help_upgrade;
      TextView helpUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (helpUpgrade == null) {
        break missingId;
      }

      // Taken from the root, not searched for, so id stays at R.id.help_upgrade. The next lookup
      // overwrites it before any break can use it.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      id = R.id.upgrade;
      AppCompatButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      return new MultiDayAlertBinding((RelativeLayout) rootView, adminHead, adminLay, adminMail,
          adminMailLay, closeTrial, errorLay, expiredText, extendImg, featureDetails, helpContact,
          helpUpgrade, subscriptionLay, upgrade);
    }
    // Example: with admin_mail missing, the break happens while id is R.id.admin_mail, so the
    // message names that id's resource entry. Views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
