/*
 * Holds typed references to the views of the send-report layout, so callers can reach each widget
 * without repeated id lookups. A caller either uses an inflate method, which builds the view tree
 * from R.layout.fragment_send_report and hands it to bind, or calls bind on a tree it already has.
 * bind resolves each required child by id in a fixed order and passes them all to the constructor,
 * which stores them in final fields. If any required child is absent, no binding is made and a
 * NullPointerException names the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; inflating again yields a new binding rather than updating this one.
 */
public final class SendReportBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind stores this same LinearLayout object in displayLayout
   * as well.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout attachBottomDivider;

  @NonNull
  public final LinearLayout attachBottomLay;

  @NonNull
  public final CheckBox attachPdfCheck;

  @NonNull
  public final RelativeLayout bccLay;

  @NonNull
  public final TextView bccTitle;

  @NonNull
  public final ContactsCompletionView bccView;

  @NonNull
  public final FrameLayout bottomCheckBoxDivider;

  @NonNull
  public final ImageView ccArrow;

  @NonNull
  public final RelativeLayout ccLay;

  @NonNull
  public final TextView ccTitle;

  @NonNull
  public final ContactsCompletionView ccView;

  /**
   * Nested binding for an included sub-layout, built by ComponentPdfAttachmentBinding.bind from
   * the child with id component_pdf_attachment, so that sub-layout's own views are reached through
   * this object rather than through fields here.
   */
  @NonNull
  public final ComponentPdfAttachmentBinding componentPdfAttachment;

  /**
   * Not a separate child: bind assigns the root view itself here, so this always refers to the
   * same object as rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView fromTitle;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ScrollView mailDetails;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout preview;

  @NonNull
  public final WebView reportPdf;

  @NonNull
  public final ImageView sendEmail;

  @NonNull
  public final Toolbar sendToolbar;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView sendtoTitle;

  @NonNull
  public final FrameLayout sep;

  @NonNull
  public final FrameLayout sep1;

  @NonNull
  public final FrameLayout sep2;

  @NonNull
  public final EditText subject;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final ContactsCompletionView toView;

  /**
   * Typed only as View, so bind takes whatever view class carries this id without any cast.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  public SendReportBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout attachBottomDivider, @NonNull LinearLayout attachBottomLay,
      @NonNull CheckBox attachPdfCheck, @NonNull RelativeLayout bccLay,
      @NonNull TextView bccTitle, @NonNull ContactsCompletionView bccView,
      @NonNull FrameLayout bottomCheckBoxDivider, @NonNull ImageView ccArrow,
      @NonNull RelativeLayout ccLay, @NonNull TextView ccTitle,
      @NonNull ContactsCompletionView ccView,
      @NonNull ComponentPdfAttachmentBinding componentPdfAttachment,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull TextView from, @NonNull TextView fromTitle, @NonNull ProgressBar loading,
      @NonNull ScrollView mailDetails, @NonNull ImageView menu, @NonNull LinearLayout preview,
      @NonNull WebView reportPdf, @NonNull ImageView sendEmail, @NonNull Toolbar sendToolbar,
      @NonNull TextView senderText, @NonNull TextView sendtoTitle,
      @NonNull FrameLayout sep, @NonNull FrameLayout sep1,
      @NonNull FrameLayout sep2, @NonNull EditText subject, @NonNull TextView subjectTitle,
      @NonNull ContactsCompletionView toView, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.attachBottomDivider = attachBottomDivider;
    this.attachBottomLay = attachBottomLay;
    this.attachPdfCheck = attachPdfCheck;
    this.bccLay = bccLay;
    this.bccTitle = bccTitle;
    this.bccView = bccView;
    this.bottomCheckBoxDivider = bottomCheckBoxDivider;
    this.ccArrow = ccArrow;
    this.ccLay = ccLay;
    this.ccTitle = ccTitle;
    this.ccView = ccView;
    this.componentPdfAttachment = componentPdfAttachment;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.from = from;
    this.fromTitle = fromTitle;
    this.loading = loading;
    this.mailDetails = mailDetails;
    this.menu = menu;
    this.preview = preview;
    this.reportPdf = reportPdf;
    this.sendEmail = sendEmail;
    this.sendToolbar = sendToolbar;
    this.senderText = senderText;
    this.sendtoTitle = sendtoTitle;
    this.sep = sep;
    this.sep1 = sep1;
    this.sep2 = sep2;
    this.subject = subject;
    this.subjectTitle = subjectTitle;
    this.toView = toView;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_send_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendReportBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing ends the lookup with its id.
    int id;
    // Labeled block: each break jumps past the return to the throw below, and id still holds the
    // id of the lookup that just failed, so the message names the right view.
    missingId: {
      id = R.id.attach_bottom_divider;
      // findChildViewById searches the root's descendants, not the root itself, so the top-level
      // view can never satisfy one of these ids.
      FrameLayout attachBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachBottomDivider == null) {
        break missingId;
      }

      id = R.id.attach_bottom_lay;
      LinearLayout attachBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (attachBottomLay == null) {
        break missingId;
      }

      id = R.id.attach_pdf_check;
      CheckBox attachPdfCheck = ViewBindings.findChildViewById(rootView, id);
      if (attachPdfCheck == null) {
        break missingId;
      }

      id = R.id.bcc_lay;
      RelativeLayout bccLay = ViewBindings.findChildViewById(rootView, id);
      if (bccLay == null) {
        break missingId;
      }

      id = R.id.bcc_title;
      TextView bccTitle = ViewBindings.findChildViewById(rootView, id);
      if (bccTitle == null) {
        break missingId;
      }

      id = R.id.bccView;
      ContactsCompletionView bccView = ViewBindings.findChildViewById(rootView, id);
      if (bccView == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_divider;
      FrameLayout bottomCheckBoxDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxDivider == null) {
        break missingId;
      }

      id = R.id.cc_arrow;
      ImageView ccArrow = ViewBindings.findChildViewById(rootView, id);
      if (ccArrow == null) {
        break missingId;
      }

      id = R.id.cc_lay;
      RelativeLayout ccLay = ViewBindings.findChildViewById(rootView, id);
      if (ccLay == null) {
        break missingId;
      }

      id = R.id.cc_title;
      TextView ccTitle = ViewBindings.findChildViewById(rootView, id);
      if (ccTitle == null) {
        break missingId;
      }

      id = R.id.ccView;
      ContactsCompletionView ccView = ViewBindings.findChildViewById(rootView, id);
      if (ccView == null) {
        break missingId;
      }

      id = R.id.component_pdf_attachment;
      // Looked up as a plain View because only its presence is checked here; its inner views are
      // resolved by the nested bind call that follows.
      View componentPdfAttachment = ViewBindings.findChildViewById(rootView, id);
      if (componentPdfAttachment == null) {
        break missingId;
      }
      ComponentPdfAttachmentBinding binding_componentPdfAttachment = ComponentPdfAttachmentBinding.bind(componentPdfAttachment);

      // No lookup and no change to id: the root itself fills this field. The cast throws
      // ClassCastException, not the missing-view exception, if the inflated root is not a
      // LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_title;
      TextView fromTitle = ViewBindings.findChildViewById(rootView, id);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mail_details;
      ScrollView mailDetails = ViewBindings.findChildViewById(rootView, id);
      if (mailDetails == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.report_pdf;
      WebView reportPdf = ViewBindings.findChildViewById(rootView, id);
      if (reportPdf == null) {
        break missingId;
      }

      id = R.id.send_email;
      ImageView sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.send_toolbar;
      Toolbar sendToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sendToolbar == null) {
        break missingId;
      }

      id = R.id.sender_text;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.sendto_title;
      TextView sendtoTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendtoTitle == null) {
        break missingId;
      }

      id = R.id.sep;
      FrameLayout sep = ViewBindings.findChildViewById(rootView, id);
      if (sep == null) {
        break missingId;
      }

      id = R.id.sep1;
      FrameLayout sep1 = ViewBindings.findChildViewById(rootView, id);
      if (sep1 == null) {
        break missingId;
      }

      id = R.id.sep2;
      FrameLayout sep2 = ViewBindings.findChildViewById(rootView, id);
      if (sep2 == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_title;
      TextView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.toView;
      ContactsCompletionView toView = ViewBindings.findChildViewById(rootView, id);
      if (toView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Last required lookup; once it passes, every child the constructor needs is in hand.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // This second cast of the root cannot fail, since the same cast already succeeded for
      // displayLayout.
      return new SendReportBinding((LinearLayout) rootView, attachBottomDivider, attachBottomLay,
          attachPdfCheck, bccLay, bccTitle, bccView, bottomCheckBoxDivider, ccArrow, ccLay,
          ccTitle, ccView, binding_componentPdfAttachment, displayLayout, errorMsg, from,
          fromTitle, loading, mailDetails, menu, preview, reportPdf, sendEmail, sendToolbar,
          senderText, sendtoTitle, sep, sep1, sep2, subject, subjectTitle,
          toView, viewStatusBarSpacer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message, and itself throws Resources.NotFoundException if the id has no name in
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
