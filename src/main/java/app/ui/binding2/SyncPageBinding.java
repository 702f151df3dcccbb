/*
 * Binds the activity_sync_page layout, rooted in a RelativeLayout, to one object. Its children
 * include an alert card with texts and an icon, a welcome section with a dotted progress view, an
 * error section, a version text and several action buttons. Both inflate overloads create the root
 * detached and pass it to bind. bind finds each child by id in a fixed order and throws on the
 * first absent one, so a returned object has all fields set. Two fields differ: syncPage is the
 * root itself, and image is resolved through another package's R class.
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
import androidx.cardview.widget.CardView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.HorizontalDottedProgress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SyncPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView alertActionMsg;

  /**
   * Typed as CardView, so the element with alert_card must be a CardView or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView alertCard;

  @NonNull
  public final TextView alertContentMsg;

  @NonNull
  public final TextView alertEmailMsg;

  @NonNull
  public final TextView alertHead;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final AppCompatButton dataDownload;

  @NonNull
  public final AppCompatButton enhanceScope;

  @NonNull
  public final LinearLayout errorLay;

  @NonNull
  public final AppCompatButton exportErrorLogs;

  /**
   * Looked up with an id from another package's R class, unlike every other field here, which uses
   * this module's R.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatButton loginBtn;

  /**
   * Both logout, a TextView, and logoutBtn, a button, are required, so the layout must contain
   * both ids even when only one is in use.
   */
  @NonNull
  public final TextView logout;

  @NonNull
  public final AppCompatButton logoutBtn;

  /**
   * As with logout, the retry text and the retrySync button are separate required views, and a
   * missing one fails bind.
   */
  @NonNull
  public final TextView retry;

  @NonNull
  public final AppCompatButton retrySync;

  @NonNull
  public final LinearLayout syncBtns;

  @NonNull
  public final TextView syncMessage;

  /**
   * Set from the root itself, so it and rootView are always the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout syncPage;

  @NonNull
  public final AppCompatButton updateApp;

  @NonNull
  public final TextView version;

  @NonNull
  public final ImageView welcomeHead;

  @NonNull
  public final LinearLayout welcomeLay;

  /**
   * The element with welcome_progress must be this custom view class or a subclass, or bind throws
   * ClassCastException when assigning it.
   */
  @NonNull
  public final HorizontalDottedProgress welcomeProgress;

  public SyncPageBinding(@NonNull RelativeLayout rootView, @NonNull TextView alertActionMsg,
      @NonNull CardView alertCard, @NonNull TextView alertContentMsg,
      @NonNull TextView alertEmailMsg, @NonNull TextView alertHead, @NonNull ImageView alertIcon,
      @NonNull LinearLayout bottomLay, @NonNull AppCompatButton dataDownload,
      @NonNull AppCompatButton enhanceScope, @NonNull LinearLayout errorLay,
      @NonNull AppCompatButton exportErrorLogs, @NonNull ImageView image,
      @NonNull AppCompatButton loginBtn, @NonNull TextView logout,
      @NonNull AppCompatButton logoutBtn, @NonNull TextView retry,
      @NonNull AppCompatButton retrySync, @NonNull LinearLayout syncBtns,
      @NonNull TextView syncMessage, @NonNull RelativeLayout syncPage,
      @NonNull AppCompatButton updateApp, @NonNull TextView version,
      @NonNull ImageView welcomeHead, @NonNull LinearLayout welcomeLay,
      @NonNull HorizontalDottedProgress welcomeProgress) {
    this.rootView = rootView;
    this.alertActionMsg = alertActionMsg;
    this.alertCard = alertCard;
    this.alertContentMsg = alertContentMsg;
    this.alertEmailMsg = alertEmailMsg;
    this.alertHead = alertHead;
    this.alertIcon = alertIcon;
    this.bottomLay = bottomLay;
    this.dataDownload = dataDownload;
    this.enhanceScope = enhanceScope;
    this.errorLay = errorLay;
    this.exportErrorLogs = exportErrorLogs;
    this.image = image;
    this.loginBtn = loginBtn;
    this.logout = logout;
    this.logoutBtn = logoutBtn;
    this.retry = retry;
    this.retrySync = retrySync;
    this.syncBtns = syncBtns;
    this.syncMessage = syncMessage;
    this.syncPage = syncPage;
    this.updateApp = updateApp;
    this.version = version;
    this.welcomeHead = welcomeHead;
    this.welcomeLay = welcomeLay;
    this.welcomeProgress = welcomeProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource name activity_sync_page, not the class name, decides which layout is inflated.
    // The parent only supplies layout parameters, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sync_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, and the first failure ends them. If alert_card and version were
      // both absent, the error names alert_card.
      id = R.id.alert_action_msg;
      TextView alertActionMsg = ViewBindings.findChildViewById(rootView, id);
      if (alertActionMsg == null) {
        break missingId;
      }

      id = R.id.alert_card;
      CardView alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.alert_content_msg;
      TextView alertContentMsg = ViewBindings.findChildViewById(rootView, id);
      if (alertContentMsg == null) {
        break missingId;
      }

      id = R.id.alert_email_msg;
      TextView alertEmailMsg = ViewBindings.findChildViewById(rootView, id);
      if (alertEmailMsg == null) {
        break missingId;
      }

      id = R.id.alert_head;
      TextView alertHead = ViewBindings.findChildViewById(rootView, id);
      if (alertHead == null) {
        break missingId;
      }

      id = R.id.alert_icon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.data_download;
      AppCompatButton dataDownload = ViewBindings.findChildViewById(rootView, id);
      if (dataDownload == null) {
        break missingId;
      }

      id = R.id.enhance_scope;
      AppCompatButton enhanceScope = ViewBindings.findChildViewById(rootView, id);
      if (enhanceScope == null) {
        break missingId;
      }

      id = R.id.error_lay;
      LinearLayout errorLay = ViewBindings.findChildViewById(rootView, id);
      if (errorLay == null) {
        break missingId;
      }

      id = R.id.export_error_logs;
      AppCompatButton exportErrorLogs = ViewBindings.findChildViewById(rootView, id);
      if (exportErrorLogs == null) {
        break missingId;
      }

      // Only this id comes from the other package's R class; if that class stops declaring image,
      // this line no longer compiles.
      id = com.zoho.applock.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      AppCompatButton logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retry_sync;
      AppCompatButton retrySync = ViewBindings.findChildViewById(rootView, id);
      if (retrySync == null) {
        break missingId;
      }

      id = R.id.sync_btns;
      LinearLayout syncBtns = ViewBindings.findChildViewById(rootView, id);
      if (syncBtns == null) {
        break missingId;
      }

      id = R.id.sync_message;
      TextView syncMessage = ViewBindings.findChildViewById(rootView, id);
      if (syncMessage == null) {
        break missingId;
      }

      // Because this cast sits midway, a root that is not a RelativeLayout is reported only after
      // every lookup above it succeeds. A missing view among those is reported first.
      RelativeLayout syncPage = (RelativeLayout) rootView;

      id = R.id.update_app;
      AppCompatButton updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.welcome_head;
      ImageView welcomeHead = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHead == null) {
        break missingId;
      }

      id = R.id.welcome_lay;
      LinearLayout welcomeLay = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLay == null) {
        break missingId;
      }

      id = R.id.welcome_progress;
      HorizontalDottedProgress welcomeProgress = ViewBindings.findChildViewById(rootView, id);
      if (welcomeProgress == null) {
        break missingId;
      }

      // The root is cast again here and also passed as syncPage, so two fields of the result hold
      // the same view.
      return new SyncPageBinding((RelativeLayout) rootView, alertActionMsg, alertCard,
          alertContentMsg, alertEmailMsg, alertHead, alertIcon, bottomLay, dataDownload,
          enhanceScope, errorLay, exportErrorLogs, image, loginBtn, logout, logoutBtn, retry,
          retrySync, syncBtns, syncMessage, syncPage, updateApp, version, welcomeHead, welcomeLay,
          welcomeProgress);
    }
    // id still holds the id of the failed lookup, so the message names it in the form
    // package:id/update_app. The thrown type is NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
