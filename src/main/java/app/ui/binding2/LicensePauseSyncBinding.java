/*
 * Gives typed access to the views of the license_pause_sync_page layout, whose root is a
 * RelativeLayout. inflate builds the view tree and delegates to bind, which checks eleven children
 * by id in declaration order. bind then hands them, plus the root, to the constructor. A missing
 * child stops the sequence at that id and raises a NullPointerException naming it, so a returned
 * binding always has every field set.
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

public final class LicensePauseSyncBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView adminMail;

  @NonNull
  public final LinearLayout adminMailLay;

  @NonNull
  public final TextView adminName;

  @NonNull
  public final LinearLayout adminNameLay;

  @NonNull
  public final ImageView closeTrial;

  @NonNull
  public final TextView editionChange;

  @NonNull
  public final TextView editionMsg;

  @NonNull
  public final RelativeLayout errorLay;

  @NonNull
  public final TextView expiredText;

  @NonNull
  public final ImageView extendImg;

  @NonNull
  public final RelativeLayout extendLay;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  /**
   * Assigns each argument unchanged and validates nothing, so direct callers must pass views from
   * the same inflated tree.
   */
  public LicensePauseSyncBinding(@NonNull RelativeLayout rootView, @NonNull TextView adminMail,
      @NonNull LinearLayout adminMailLay, @NonNull TextView adminName,
      @NonNull LinearLayout adminNameLay, @NonNull ImageView closeTrial,
      @NonNull TextView editionChange, @NonNull TextView editionMsg,
      @NonNull RelativeLayout errorLay, @NonNull TextView expiredText,
      @NonNull ImageView extendImg, @NonNull RelativeLayout extendLay,
      @NonNull RelativeLayout subscriptionLay) {
    this.rootView = rootView;
    this.adminMail = adminMail;
    this.adminMailLay = adminMailLay;
    this.adminName = adminName;
    this.adminNameLay = adminNameLay;
    this.closeTrial = closeTrial;
    this.editionChange = editionChange;
    this.editionMsg = editionMsg;
    this.errorLay = errorLay;
    this.expiredText = expiredText;
    this.extendImg = extendImg;
    this.extendLay = extendLay;
    this.subscriptionLay = subscriptionLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensePauseSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensePauseSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView lets a non-null parent provide layout params while
    // inflate still returns the new root. attachToParent true with a null parent is not supported,
    // because addView is invoked on the parent.
    View root = inflater.inflate(R.layout.license_pause_sync_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensePauseSyncBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Each step assigns id before the lookup, so when a break exits this block, id is the first
    // child not found and the throw below reports it. For example, with edition_msg absent, the
    // message names edition_msg and error_lay onward are never looked up.
    missingId: {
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

      id = R.id.admin_name;
      TextView adminName = ViewBindings.findChildViewById(rootView, id);
      if (adminName == null) {
        break missingId;
      }

      id = R.id.admin_name_lay;
      LinearLayout adminNameLay = ViewBindings.findChildViewById(rootView, id);
      if (adminNameLay == null) {
        break missingId;
      }

      id = R.id.close_trial;
      ImageView closeTrial = ViewBindings.findChildViewById(rootView, id);
      if (closeTrial == null) {
        break missingId;
      }

      id = R.id.edition_change;
      TextView editionChange = ViewBindings.findChildViewById(rootView, id);
      if (editionChange == null) {
        break missingId;
      }

      id = R.id.edition_msg;
      TextView editionMsg = ViewBindings.findChildViewById(rootView, id);
      if (editionMsg == null) {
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

      id = R.id.extend_lay;
      RelativeLayout extendLay = ViewBindings.findChildViewById(rootView, id);
      if (extendLay == null) {
        break missingId;
      }

      // Taken from the root only after all eleven lookups pass; a root that is not a
      // RelativeLayout fails this cast with ClassCastException rather than the missing-id error.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      return new LicensePauseSyncBinding((RelativeLayout) rootView, adminMail, adminMailLay,
          adminName, adminNameLay, closeTrial, editionChange, editionMsg, errorLay, expiredText,
          extendImg, extendLay, subscriptionLay);
    }
    // Converts the failing numeric id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
