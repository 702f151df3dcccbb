/*
 * Gives typed, final references to the root and twenty-one named children of the fragment_privacy
 * layout, among them four SwitchCompat toggles with their title and text views. The inflate
 * overloads create the tree and call bind. bind searches beneath the root for each child in a
 * fixed order, takes displayLayout from the root itself, and builds the binding only when every
 * search succeeds. Otherwise it throws with the resource name of the first missing ID. The class
 * holds no listeners or state beyond the references; wiring the switches is left to the code that
 * uses it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class PrivacyBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it must be a LinearLayout or bind's casts fail.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView appLock;

  @NonNull
  public final SwitchCompat appLockSwitch;

  @NonNull
  public final TextView appLockTitle;

  @NonNull
  public final TextView appLockTxt;

  @NonNull
  public final SwitchCompat clipboardSwitch;

  @NonNull
  public final TextView clipboardTitle;

  @NonNull
  public final TextView clipboardTxt;

  /**
   * Assigned from the root rather than from a lookup, so it can never be the missing view, and it
   * is the same object as rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout policy;

  @NonNull
  public final Toolbar privacyToolbar;

  @NonNull
  public final CardView pushCard;

  @NonNull
  public final SwitchCompat pushSwitch;

  @NonNull
  public final TextView pushTitle;

  @NonNull
  public final TextView pushTxt;

  @NonNull
  public final CardView scrnshotCard;

  @NonNull
  public final SwitchCompat scrnshtSwitch;

  @NonNull
  public final TextView scrnshtTitle;

  @NonNull
  public final TextView scrnshtTxt;

  @NonNull
  public final LinearLayout termsService;

  @NonNull
  public final View view1;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Takes twenty-three references and stores each unchanged. It runs no lookups, so objects built
   * here directly skip bind's check that every view exists.
   */
  public PrivacyBinding(@NonNull LinearLayout rootView, @NonNull CardView appLock,
      @NonNull SwitchCompat appLockSwitch, @NonNull TextView appLockTitle,
      @NonNull TextView appLockTxt, @NonNull SwitchCompat clipboardSwitch,
      @NonNull TextView clipboardTitle, @NonNull TextView clipboardTxt,
      @NonNull LinearLayout displayLayout, @NonNull RelativeLayout mainLayout,
      @NonNull LinearLayout policy, @NonNull Toolbar privacyToolbar, @NonNull CardView pushCard,
      @NonNull SwitchCompat pushSwitch, @NonNull TextView pushTitle, @NonNull TextView pushTxt,
      @NonNull CardView scrnshotCard, @NonNull SwitchCompat scrnshtSwitch,
      @NonNull TextView scrnshtTitle, @NonNull TextView scrnshtTxt,
      @NonNull LinearLayout termsService, @NonNull View view1, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.appLock = appLock;
    this.appLockSwitch = appLockSwitch;
    this.appLockTitle = appLockTitle;
    this.appLockTxt = appLockTxt;
    this.clipboardSwitch = clipboardSwitch;
    this.clipboardTitle = clipboardTitle;
    this.clipboardTxt = clipboardTxt;
    this.displayLayout = displayLayout;
    this.mainLayout = mainLayout;
    this.policy = policy;
    this.privacyToolbar = privacyToolbar;
    this.pushCard = pushCard;
    this.pushSwitch = pushSwitch;
    this.pushTitle = pushTitle;
    this.pushTxt = pushTxt;
    this.scrnshotCard = scrnshotCard;
    this.scrnshtSwitch = scrnshtSwitch;
    this.scrnshtTitle = scrnshtTitle;
    this.scrnshtTxt = scrnshtTxt;
    this.termsService = termsService;
    this.view1 = view1;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, giving a detached root with no parent-derived layout
   * parameters.
   */
  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, since parent.addView runs
   * unguarded.
   */
  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed to false, so inflate returns the layout's own root rather than the
    // parent; that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    // Lookups run in declaration order and the first null breaks out of this block, so a layout
    // missing several IDs reports only the earliest one. Example: without clipboard_title and
    // push_txt, id holds R.id.clipboard_title at the break and push_txt is never searched.
    missingId: {
      id = R.id.app_lock;
      // The search covers the root's descendants only; a match on the root view itself would not
      // count.
      CardView appLock = ViewBindings.findChildViewById(rootView, id);
      if (appLock == null) {
        break missingId;
      }

      id = R.id.app_lock_switch;
      SwitchCompat appLockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appLockSwitch == null) {
        break missingId;
      }

      id = R.id.app_lock_title;
      TextView appLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (appLockTitle == null) {
        break missingId;
      }

      id = R.id.app_lock_txt;
      TextView appLockTxt = ViewBindings.findChildViewById(rootView, id);
      if (appLockTxt == null) {
        break missingId;
      }

      id = R.id.clipboard_switch;
      SwitchCompat clipboardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clipboardSwitch == null) {
        break missingId;
      }

      id = R.id.clipboard_title;
      TextView clipboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (clipboardTitle == null) {
        break missingId;
      }

      id = R.id.clipboard_txt;
      TextView clipboardTxt = ViewBindings.findChildViewById(rootView, id);
      if (clipboardTxt == null) {
        break missingId;
      }

      // Placed among the lookups but not one of them: it casts the root, so a non-LinearLayout
      // root throws ClassCastException here before main_layout is even searched.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.policy;
      LinearLayout policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.privacy_toolbar;
      Toolbar privacyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (privacyToolbar == null) {
        break missingId;
      }

      id = R.id.push_card;
      CardView pushCard = ViewBindings.findChildViewById(rootView, id);
      if (pushCard == null) {
        break missingId;
      }

      id = R.id.push_switch;
      SwitchCompat pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.push_title;
      TextView pushTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushTitle == null) {
        break missingId;
      }

      id = R.id.push_txt;
      TextView pushTxt = ViewBindings.findChildViewById(rootView, id);
      if (pushTxt == null) {
        break missingId;
      }

      id = R.id.scrnshot_card;
      CardView scrnshotCard = ViewBindings.findChildViewById(rootView, id);
      if (scrnshotCard == null) {
        break missingId;
      }

      id = R.id.scrnsht_switch;
      SwitchCompat scrnshtSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scrnshtSwitch == null) {
        break missingId;
      }

      id = R.id.scrnsht_title;
      TextView scrnshtTitle = ViewBindings.findChildViewById(rootView, id);
      if (scrnshtTitle == null) {
        break missingId;
      }

      id = R.id.scrnsht_txt;
      TextView scrnshtTxt = ViewBindings.findChildViewById(rootView, id);
      if (scrnshtTxt == null) {
        break missingId;
      }

      id = R.id.terms_service;
      LinearLayout termsService = ViewBindings.findChildViewById(rootView, id);
      if (termsService == null) {
        break missingId;
      }

      // Declared as a plain View, so any widget carrying the view1 ID satisfies this lookup.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, while displayLayout holds the result
      // of the earlier cast of the same view.
      return new PrivacyBinding((LinearLayout) rootView, appLock, appLockSwitch, appLockTitle,
          appLockTxt, clipboardSwitch, clipboardTitle, clipboardTxt, displayLayout, mainLayout,
          policy, privacyToolbar, pushCard, pushSwitch, pushTitle, pushTxt, scrnshotCard,
          scrnshtSwitch, scrnshtTitle, scrnshtTxt, termsService, view1, viewStatusBarSpacer);
    }
    // Reached only through a break, so id is always the ID of a failed lookup; getResourceName
    // maps it to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
