/*
 * Holds typed references to the views of the pricing_no_feature_error layout, whose root is a
 * RelativeLayout. It contains admin contact details, feature and expiry texts, help texts, a close
 * image and two buttons. Both inflate methods inflate the layout and pass its root to bind, which
 * looks up thirteen children by id and then constructs the instance. The first id it cannot find
 * stops the lookups and is named in the thrown exception.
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

public final class PricingNoFeatureErrorBinding implements ViewBinding {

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

  @NonNull
  public final AppCompatButton settingBtn;

  /**
   * Same object as rootView, set in bind by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  @NonNull
  public final AppCompatButton upgrade;

  public PricingNoFeatureErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adminHead, @NonNull RelativeLayout adminLay, @NonNull TextView adminMail,
      @NonNull LinearLayout adminMailLay, @NonNull ImageView closeTrial,
      @NonNull RelativeLayout errorLay, @NonNull TextView expiredText,
      @NonNull ImageView extendImg, @NonNull TextView featureDetails,
      @NonNull TextView helpContact, @NonNull TextView helpUpgrade,
      @NonNull AppCompatButton settingBtn, @NonNull RelativeLayout subscriptionLay,
      @NonNull AppCompatButton upgrade) {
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
    this.settingBtn = settingBtn;
    this.subscriptionLay = subscriptionLay;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PricingNoFeatureErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place getRoot in a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricingNoFeatureErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind receives this layout's root rather than parent.
    View root = inflater.inflate(R.layout.pricing_no_feature_error, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricingNoFeatureErrorBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its resource name.
    int id;
    missingId: {
      // id is overwritten before each search, so it always names the lookup that just ran. When
      // admin_mail is the first missing view, the message names admin_mail and the ten later ids
      // are never checked.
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

      // Unlike the other ids in this layout, this one is written in camel case, so code that
      // refers to it must use R.id.settingBtn exactly.
      id = R.id.settingBtn;
      AppCompatButton settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      // The cast sits between two lookups. With a root that is not a RelativeLayout,
      // ClassCastException is thrown only after the first twelve children were found, and upgrade
      // is never searched.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      id = R.id.upgrade;
      AppCompatButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      return new PricingNoFeatureErrorBinding((RelativeLayout) rootView, adminHead, adminLay,
          adminMail, adminMailLay, closeTrial, errorLay, expiredText, extendImg,
          featureDetails, helpContact, helpUpgrade, settingBtn, subscriptionLay, upgrade);
    }
    // Reached only through a break. The numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
