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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.activity_sync_page. Every field is a view inside rootView, and
 * syncPage is rootView itself, so both names always refer to the same RelativeLayout.
 */
public final class SyncPageBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView alertActionMsg;

  @o0_2
  public final CardView alertCard;

  @o0_2
  public final TextView alertContentMsg;

  @o0_2
  public final TextView alertEmailMsg;

  @o0_2
  public final TextView alertHead;

  @o0_2
  public final ImageView alertIcon;

  @o0_2
  public final LinearLayout bottomLay;

  @o0_2
  public final AppCompatButton dataDownload;

  @o0_2
  public final AppCompatButton enhanceScope;

  @o0_2
  public final LinearLayout errorLay;

  @o0_2
  public final AppCompatButton exportErrorLogs;

  @o0_2
  public final ImageView image;

  @o0_2
  public final AppCompatButton loginBtn;

  @o0_2
  public final TextView logout;

  @o0_2
  public final AppCompatButton logoutBtn;

  @o0_2
  public final TextView retry;

  @o0_2
  public final AppCompatButton retrySync;

  @o0_2
  public final LinearLayout syncBtns;

  @o0_2
  public final TextView syncMessage;

  @o0_2
  public final RelativeLayout syncPage;

  @o0_2
  public final AppCompatButton updateApp;

  @o0_2
  public final TextView version;

  @o0_2
  public final ImageView welcomeHead;

  @o0_2
  public final LinearLayout welcomeLay;

  @o0_2
  public final HorizontalDottedProgress welcomeProgress;

  /**
   * The constructor checks nothing. bind calls it only after every child has come back non-null,
   * so a binding made through bind or inflate never has null fields.
   */
  public SyncPageBinding(@o0_2 RelativeLayout rootView, @o0_2 TextView alertActionMsg,
      @o0_2 CardView alertCard, @o0_2 TextView alertContentMsg,
      @o0_2 TextView alertEmailMsg, @o0_2 TextView alertHead, @o0_2 ImageView alertIcon,
      @o0_2 LinearLayout bottomLay, @o0_2 AppCompatButton dataDownload,
      @o0_2 AppCompatButton enhanceScope, @o0_2 LinearLayout errorLay,
      @o0_2 AppCompatButton exportErrorLogs, @o0_2 ImageView image,
      @o0_2 AppCompatButton loginBtn, @o0_2 TextView logout,
      @o0_2 AppCompatButton logoutBtn, @o0_2 TextView retry,
      @o0_2 AppCompatButton retrySync, @o0_2 LinearLayout syncBtns,
      @o0_2 TextView syncMessage, @o0_2 RelativeLayout syncPage,
      @o0_2 AppCompatButton updateApp, @o0_2 TextView version,
      @o0_2 ImageView welcomeHead, @o0_2 LinearLayout welcomeLay,
      @o0_2 HorizontalDottedProgress welcomeProgress) {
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

  /**
   * Returns the top of the bound tree. After inflate with attachToParent false, this is the new
   * view, and the caller must add it to a container.
   */
  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent here, so the inflater makes no layout params for the root. Its layout_
   * attributes in the XML are not applied, and the view gets default params when it is added
   * later.
   */
  @o0_2
  public static SyncPageBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SyncPageBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build the root's layout
    // params from parent without adding the view. The addView below does the attaching, so the
    // view is added at most once.
    View root = inflater.inflate(R.layout.activity_sync_page, parent, false);
    // parent may be null only when attachToParent is false. A null parent with true throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a child is missing, the exception comes after the root is
    // already inside parent.
    return bind(root);
  }

  @o0_2
  public static SyncPageBinding bind(@o0_2 View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it still names the child that came back null.
    // The order of these blocks decides which id is reported when several are missing.
    missingId: {
      id = R.id.alert_action_msg;
      TextView alertActionMsg = b_2.a(rootView, id);
      if (alertActionMsg == null) {
        break missingId;
      }

      id = R.id.alert_card;
      CardView alertCard = b_2.a(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.alert_content_msg;
      TextView alertContentMsg = b_2.a(rootView, id);
      if (alertContentMsg == null) {
        break missingId;
      }

      id = R.id.alert_email_msg;
      TextView alertEmailMsg = b_2.a(rootView, id);
      if (alertEmailMsg == null) {
        break missingId;
      }

      id = R.id.alert_head;
      TextView alertHead = b_2.a(rootView, id);
      if (alertHead == null) {
        break missingId;
      }

      id = R.id.alert_icon;
      ImageView alertIcon = b_2.a(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.data_download;
      AppCompatButton dataDownload = b_2.a(rootView, id);
      if (dataDownload == null) {
        break missingId;
      }

      id = R.id.enhance_scope;
      AppCompatButton enhanceScope = b_2.a(rootView, id);
      if (enhanceScope == null) {
        break missingId;
      }

      id = R.id.error_lay;
      LinearLayout errorLay = b_2.a(rootView, id);
      if (errorLay == null) {
        break missingId;
      }

      id = R.id.export_error_logs;
      AppCompatButton exportErrorLogs = b_2.a(rootView, id);
      if (exportErrorLogs == null) {
        break missingId;
      }

      id = com.zoho.applock.R.id.image;
      ImageView image = b_2.a(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = b_2.a(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = b_2.a(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      AppCompatButton logoutBtn = b_2.a(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = b_2.a(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retry_sync;
      AppCompatButton retrySync = b_2.a(rootView, id);
      if (retrySync == null) {
        break missingId;
      }

      id = R.id.sync_btns;
      LinearLayout syncBtns = b_2.a(rootView, id);
      if (syncBtns == null) {
        break missingId;
      }

      id = R.id.sync_message;
      TextView syncMessage = b_2.a(rootView, id);
      if (syncMessage == null) {
        break missingId;
      }

      // This one is not looked up, because the page container is the root itself. The cast throws
      // ClassCastException if the root is not a RelativeLayout. It runs only after the nineteen
      // lookups above succeed, so a missing child is reported first.
      RelativeLayout syncPage = (RelativeLayout) rootView;

      id = R.id.update_app;
      AppCompatButton updateApp = b_2.a(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = b_2.a(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.welcome_head;
      ImageView welcomeHead = b_2.a(rootView, id);
      if (welcomeHead == null) {
        break missingId;
      }

      id = R.id.welcome_lay;
      LinearLayout welcomeLay = b_2.a(rootView, id);
      if (welcomeLay == null) {
        break missingId;
      }

      id = R.id.welcome_progress;
      HorizontalDottedProgress welcomeProgress = b_2.a(rootView, id);
      if (welcomeProgress == null) {
        break missingId;
      }

      return new SyncPageBinding((RelativeLayout) rootView, alertActionMsg, alertCard,
          alertContentMsg, alertEmailMsg, alertHead, alertIcon, bottomLay, dataDownload,
          enhanceScope, errorLay, exportErrorLogs, image, loginBtn, logout, logoutBtn, retry,
          retrySync, syncBtns, syncMessage, syncPage, updateApp, version, welcomeHead, welcomeLay,
          welcomeProgress);
    }
    // Reached only through a break. getResourceName gives the "package:type/entry" form of id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
