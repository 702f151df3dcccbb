/*
 * Gives typed access to the views of the subscription_sync_page layout, whose root is a
 * RelativeLayout. The inflate overloads create the tree and defer to bind, which finds fifteen
 * children by id in a fixed order and passes them to the constructor. The root is also exposed a
 * second time as subscriptionLay. The first id with no matching view ends binding with a
 * NullPointerException naming it. After construction the binding only holds final references, so
 * any later change to the views goes straight through to the tree.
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
 * A ViewBinding whose getRoot returns the RelativeLayout that all other fields live under.
 */
public final class SubscriptionSyncPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView adminHead;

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
  public final TextView continueEdtn;

  @NonNull
  public final TextView editionChange;

  @NonNull
  public final RelativeLayout errorLay;

  @NonNull
  public final TextView expiredText;

  @NonNull
  public final ImageView extendImg;

  @NonNull
  public final RelativeLayout extendLay;

  @NonNull
  public final TextView extendTrial;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object as root.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  @NonNull
  public final AppCompatButton upgrade;

  @NonNull
  public final LinearLayout upgradeBtns;

  /**
   * Assigns each argument to its field unchecked. bind is what ensures none of them is missing
   * from the tree.
   */
  public SubscriptionSyncPageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adminHead, @NonNull TextView adminMail, @NonNull LinearLayout adminMailLay,
      @NonNull TextView adminName, @NonNull LinearLayout adminNameLay,
      @NonNull ImageView closeTrial, @NonNull TextView continueEdtn,
      @NonNull TextView editionChange, @NonNull RelativeLayout errorLay,
      @NonNull TextView expiredText, @NonNull ImageView extendImg,
      @NonNull RelativeLayout extendLay, @NonNull TextView extendTrial,
      @NonNull RelativeLayout subscriptionLay, @NonNull AppCompatButton upgrade,
      @NonNull LinearLayout upgradeBtns) {
    this.root = rootView;
    this.adminHead = adminHead;
    this.adminMail = adminMail;
    this.adminMailLay = adminMailLay;
    this.adminName = adminName;
    this.adminNameLay = adminNameLay;
    this.closeTrial = closeTrial;
    this.continueEdtn = continueEdtn;
    this.editionChange = editionChange;
    this.errorLay = errorLay;
    this.expiredText = expiredText;
    this.extendImg = extendImg;
    this.extendLay = extendLay;
    this.extendTrial = extendTrial;
    this.subscriptionLay = subscriptionLay;
    this.upgrade = upgrade;
    this.upgradeBtns = upgradeBtns;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Shortcut for inflating with no parent, which leaves the root without container layout params.
   */
  @NonNull
  public static SubscriptionSyncPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionSyncPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params here. Attaching is done below so the inflater
    // never adds the view itself.
    View root = inflater.inflate(R.layout.subscription_sync_page, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, since both the root and subscriptionLay come from casting
   * it.
   */
  @NonNull
  public static SubscriptionSyncPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups follow this order and stop at the first null. If admin_mail and extend_trial were
      // both absent, id would hold admin_mail when control reaches the throw.
      id = R.id.admin_head;
      TextView adminHead = ViewBindings.findChildViewById(rootView, id);
      if (adminHead == null) {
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

      id = R.id.continue_edtn;
      TextView continueEdtn = ViewBindings.findChildViewById(rootView, id);
      if (continueEdtn == null) {
        break missingId;
      }

      id = R.id.edition_change;
      TextView editionChange = ViewBindings.findChildViewById(rootView, id);
      if (editionChange == null) {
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

      id = R.id.extend_trial;
      TextView extendTrial = ViewBindings.findChildViewById(rootView, id);
      if (extendTrial == null) {
        break missingId;
      }

      // Reuses the root instead of searching for it, so this step cannot end binding the way the
      // lookups around it can.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      // A missing upgrade view is reported even though extend_trial and everything before it were
      // found, because id is reassigned just before each lookup.
      id = R.id.upgrade;
      AppCompatButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.upgrade_btns;
      LinearLayout upgradeBtns = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBtns == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views.
      return new SubscriptionSyncPageBinding((RelativeLayout) rootView, adminHead, adminMail,
          adminMailLay, adminName, adminNameLay, closeTrial, continueEdtn, editionChange, errorLay,
          expiredText, extendImg, extendLay, extendTrial, subscriptionLay, upgrade, upgradeBtns);
    }
    // Looks up the resource name of the id that failed, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
