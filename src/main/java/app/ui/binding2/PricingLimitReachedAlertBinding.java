/*
 * Wraps the pricing_limit_reached_alert layout so callers get typed references to its views
 * instead of repeated id lookups. Either inflate overload builds the view tree and hands it to
 * bind, which resolves each required child id in a fixed order and passes the results to the
 * constructor. bind can also be called directly on a tree inflated elsewhere. The binding holds
 * only final view references, so it stays valid as long as the tree it was built from. A missing
 * child stops binding with a NullPointerException naming the first absent id.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Implements ViewBinding so generic code can reach the inflated tree through getRoot without
 * knowing this class.
 */
public final class PricingLimitReachedAlertBinding implements ViewBinding {
  /**
   * The top-level view of the layout. It is the same object as subscriptionLay, because bind casts
   * rootView for both.
   */
  @NonNull
  public final RelativeLayout root;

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
  public final TextView featureUpgrade;

  @NonNull
  public final TextView helpContact;

  @NonNull
  public final TextView helpUpgrade;

  @NonNull
  public final TextView saCreditReached;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and root always refer to
   * one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  @NonNull
  public final AppCompatButton upgrade;

  /**
   * Only stores the references and does no lookup or checking. Callers that bypass bind must
   * supply views from one consistent tree.
   */
  public PricingLimitReachedAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adminHead, @NonNull RelativeLayout adminLay, @NonNull TextView adminMail,
      @NonNull LinearLayout adminMailLay, @NonNull ImageView closeTrial,
      @NonNull RelativeLayout errorLay, @NonNull TextView expiredText,
      @NonNull ImageView extendImg, @NonNull TextView featureDetails,
      @NonNull TextView featureUpgrade, @NonNull TextView helpContact,
      @NonNull TextView helpUpgrade, @NonNull TextView saCreditReached,
      @NonNull RelativeLayout subscriptionLay, @NonNull AppCompatButton upgrade) {
    this.root = rootView;
    this.adminHead = adminHead;
    this.adminLay = adminLay;
    this.adminMail = adminMail;
    this.adminMailLay = adminMailLay;
    this.closeTrial = closeTrial;
    this.errorLay = errorLay;
    this.expiredText = expiredText;
    this.extendImg = extendImg;
    this.featureDetails = featureDetails;
    this.featureUpgrade = featureUpgrade;
    this.helpContact = helpContact;
    this.helpUpgrade = helpUpgrade;
    this.saCreditReached = saCreditReached;
    this.subscriptionLay = subscriptionLay;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * adds it to one.
   */
  @NonNull
  public static PricingLimitReachedAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricingLimitReachedAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // always done below by hand, so one path serves both the attached and the detached case.
    View root = inflater.inflate(R.layout.pricing_limit_reached_alert, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the views below rootView and
   * returns null when none has the id. rootView itself must be a RelativeLayout, or the casts near
   * the end throw ClassCastException.
   */
  @NonNull
  public static PricingLimitReachedAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first null ends the block. For example, if admin_head
      // is found but admin_lay is not, id still holds admin_lay when control reaches the throw.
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

      id = R.id.feature_upgrade;
      TextView featureUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (featureUpgrade == null) {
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

      id = R.id.sa_credit_reached;
      TextView saCreditReached = ViewBindings.findChildViewById(rootView, id);
      if (saCreditReached == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, so this step can never be the reason binding
      // fails.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      id = R.id.upgrade;
      AppCompatButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view, so every constructor argument is
      // non-null.
      return new PricingLimitReachedAlertBinding((RelativeLayout) rootView, adminHead, adminLay,
          adminMail, adminMailLay, closeTrial, errorLay, expiredText, extendImg, featureDetails,
          featureUpgrade, helpContact, helpUpgrade, saCreditReached, subscriptionLay, upgrade);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the exception
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
