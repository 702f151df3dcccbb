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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds typed references to every view of R.layout.fragment_send_invoice. All fields are set once
 * in the constructor, and bind builds an instance only after every required view has been found.
 */
public final class SendInvoiceBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final LinearLayout allAttachments;

  @o0_2
  public final CheckBox attachPdfCheck;

  @o0_2
  public final FrameLayout attachPdfPreviewDivider;

  @o0_2
  public final ImageView attachmentArrow;

  @o0_2
  public final TextView attachmentCount;

  @o0_2
  public final LinearLayout attachmentLayout;

  @o0_2
  public final RecyclerView attachmentList;

  @o0_2
  public final FrameLayout attachmentTopDivider;

  @o0_2
  public final RelativeLayout bccLay;

  @o0_2
  public final TextView bccTitle;

  @o0_2
  public final ContactsCompletionView bccView;

  @o0_2
  public final FrameLayout bottomCheckBoxCenterDivider;

  @o0_2
  public final FrameLayout bottomCheckBoxDivider;

  @o0_2
  public final LinearLayout bottomCheckBoxLay;

  @o0_2
  public final LinearLayout bottomLay;

  @o0_2
  public final ImageView ccArrow;

  @o0_2
  public final RelativeLayout ccLay;

  @o0_2
  public final TextView ccTitle;

  @o0_2
  public final ContactsCompletionView ccView;

  @o0_2
  public final ComponentPdfAttachmentBinding componentPdfAttachment;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final TextView errorMsg;

  @o0_2
  public final TextView from;

  @o0_2
  public final TextView fromTitle;

  @o0_2
  public final WebView invoiceSubject;

  @o0_2
  public final LinearLayout loading;

  @o0_2
  public final TextView loadingMsg;

  @o0_2
  public final NestedScrollView mailDetails;

  @o0_2
  public final LinearLayout preview;

  @o0_2
  public final ImageView sendEmail;

  @o0_2
  public final Toolbar sendToolbar;

  @o0_2
  public final TextView sendtoTitle;

  @o0_2
  public final FrameLayout sep;

  @o0_2
  public final FrameLayout sep1;

  @o0_2
  public final FrameLayout sep2;

  @o0_2
  public final EditText subject;

  @o0_2
  public final TextView subjectTitle;

  @o0_2
  public final ContactsCompletionView toView;

  @o0_2
  public final View viewStatusBarSpacer;

  /**
   * Views arrive in field order. bind passes the root itself as both rootView and displayLayout,
   * so those two fields hold the same object.
   */
  public SendInvoiceBinding(@o0_2 LinearLayout rootView, @o0_2 LinearLayout allAttachments,
      @o0_2 CheckBox attachPdfCheck, @o0_2 FrameLayout attachPdfPreviewDivider,
      @o0_2 ImageView attachmentArrow, @o0_2 TextView attachmentCount,
      @o0_2 LinearLayout attachmentLayout, @o0_2 RecyclerView attachmentList,
      @o0_2 FrameLayout attachmentTopDivider, @o0_2 RelativeLayout bccLay,
      @o0_2 TextView bccTitle, @o0_2 ContactsCompletionView bccView,
      @o0_2 FrameLayout bottomCheckBoxCenterDivider, @o0_2 FrameLayout bottomCheckBoxDivider,
      @o0_2 LinearLayout bottomCheckBoxLay, @o0_2 LinearLayout bottomLay,
      @o0_2 ImageView ccArrow, @o0_2 RelativeLayout ccLay, @o0_2 TextView ccTitle,
      @o0_2 ContactsCompletionView ccView, @o0_2 ComponentPdfAttachmentBinding componentPdfAttachment,
      @o0_2 LinearLayout displayLayout, @o0_2 TextView errorMsg, @o0_2 TextView from,
      @o0_2 TextView fromTitle, @o0_2 WebView invoiceSubject, @o0_2 LinearLayout loading,
      @o0_2 TextView loadingMsg, @o0_2 NestedScrollView mailDetails,
      @o0_2 LinearLayout preview, @o0_2 ImageView sendEmail, @o0_2 Toolbar sendToolbar,
      @o0_2 TextView sendtoTitle, @o0_2 FrameLayout sep, @o0_2 FrameLayout sep1,
      @o0_2 FrameLayout sep2, @o0_2 EditText subject, @o0_2 TextView subjectTitle,
      @o0_2 ContactsCompletionView toView, @o0_2 View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.allAttachments = allAttachments;
    this.attachPdfCheck = attachPdfCheck;
    this.attachPdfPreviewDivider = attachPdfPreviewDivider;
    this.attachmentArrow = attachmentArrow;
    this.attachmentCount = attachmentCount;
    this.attachmentLayout = attachmentLayout;
    this.attachmentList = attachmentList;
    this.attachmentTopDivider = attachmentTopDivider;
    this.bccLay = bccLay;
    this.bccTitle = bccTitle;
    this.bccView = bccView;
    this.bottomCheckBoxCenterDivider = bottomCheckBoxCenterDivider;
    this.bottomCheckBoxDivider = bottomCheckBoxDivider;
    this.bottomCheckBoxLay = bottomCheckBoxLay;
    this.bottomLay = bottomLay;
    this.ccArrow = ccArrow;
    this.ccLay = ccLay;
    this.ccTitle = ccTitle;
    this.ccView = ccView;
    this.componentPdfAttachment = componentPdfAttachment;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.from = from;
    this.fromTitle = fromTitle;
    this.invoiceSubject = invoiceSubject;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.mailDetails = mailDetails;
    this.preview = preview;
    this.sendEmail = sendEmail;
    this.sendToolbar = sendToolbar;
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
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SendInvoiceBinding inflate(@o0_2 LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SendInvoiceBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent, when non-null, only supplies layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_send_invoice, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Required views are looked up under rootView in a fixed order. The first null result ends the
   * search, and later views are not looked at. A view found with the wrong type fails with a
   * ClassCastException from its cast rather than with the missing-view message.
   */
  @o0_2
  public static SendInvoiceBinding bind(@o0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id must be assigned before every lookup. The code after this block reads it to name the
    // missing view, so a lookup without its own assignment would report the previous view's id.
    missingId: {
      id = R.id.all_attachments;
      LinearLayout allAttachments = (LinearLayout) b_2.a(rootView, id);
      if (allAttachments == null) {
        break missingId;
      }

      id = R.id.attach_pdf_check;
      CheckBox attachPdfCheck = (CheckBox) b_2.a(rootView, id);
      if (attachPdfCheck == null) {
        break missingId;
      }

      id = R.id.attach_pdf_preview_divider;
      FrameLayout attachPdfPreviewDivider = (FrameLayout) b_2.a(rootView, id);
      if (attachPdfPreviewDivider == null) {
        break missingId;
      }

      id = R.id.attachment_arrow;
      ImageView attachmentArrow = (ImageView) b_2.a(rootView, id);
      if (attachmentArrow == null) {
        break missingId;
      }

      id = R.id.attachment_count;
      TextView attachmentCount = (TextView) b_2.a(rootView, id);
      if (attachmentCount == null) {
        break missingId;
      }

      id = R.id.attachment_layout;
      LinearLayout attachmentLayout = (LinearLayout) b_2.a(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_list;
      RecyclerView attachmentList = (RecyclerView) b_2.a(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = R.id.attachment_top_divider;
      FrameLayout attachmentTopDivider = (FrameLayout) b_2.a(rootView, id);
      if (attachmentTopDivider == null) {
        break missingId;
      }

      id = R.id.bcc_lay;
      RelativeLayout bccLay = (RelativeLayout) b_2.a(rootView, id);
      if (bccLay == null) {
        break missingId;
      }

      id = R.id.bcc_title;
      TextView bccTitle = (TextView) b_2.a(rootView, id);
      if (bccTitle == null) {
        break missingId;
      }

      id = R.id.bccView;
      ContactsCompletionView bccView = (ContactsCompletionView) b_2.a(rootView, id);
      if (bccView == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_center_divider;
      FrameLayout bottomCheckBoxCenterDivider = (FrameLayout) b_2.a(rootView, id);
      if (bottomCheckBoxCenterDivider == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_divider;
      FrameLayout bottomCheckBoxDivider = (FrameLayout) b_2.a(rootView, id);
      if (bottomCheckBoxDivider == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_lay;
      LinearLayout bottomCheckBoxLay = (LinearLayout) b_2.a(rootView, id);
      if (bottomCheckBoxLay == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = (LinearLayout) b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.cc_arrow;
      ImageView ccArrow = (ImageView) b_2.a(rootView, id);
      if (ccArrow == null) {
        break missingId;
      }

      id = R.id.cc_lay;
      RelativeLayout ccLay = (RelativeLayout) b_2.a(rootView, id);
      if (ccLay == null) {
        break missingId;
      }

      id = R.id.cc_title;
      TextView ccTitle = (TextView) b_2.a(rootView, id);
      if (ccTitle == null) {
        break missingId;
      }

      id = R.id.ccView;
      ContactsCompletionView ccView = (ContactsCompletionView) b_2.a(rootView, id);
      if (ccView == null) {
        break missingId;
      }

      id = R.id.component_pdf_attachment;
      // The included layout is looked up as a plain View and then wrapped by its own binding
      // class.
      View componentPdfAttachment = b_2.a(rootView, id);
      if (componentPdfAttachment == null) {
        break missingId;
      }
      // This nested bind runs before the checks below, so it runs even when a later view turns out
      // to be missing.
      ComponentPdfAttachmentBinding binding_componentPdfAttachment = ComponentPdfAttachmentBinding.bind(componentPdfAttachment);

      // No lookup here, because the root itself serves as the display layout. rootView must be a
      // LinearLayout, or this cast throws ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = (TextView) b_2.a(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_title;
      TextView fromTitle = (TextView) b_2.a(rootView, id);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.invoice_subject;
      WebView invoiceSubject = (WebView) b_2.a(rootView, id);
      if (invoiceSubject == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = (LinearLayout) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = (TextView) b_2.a(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.mail_details;
      NestedScrollView mailDetails = (NestedScrollView) b_2.a(rootView, id);
      if (mailDetails == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = (LinearLayout) b_2.a(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.send_email;
      ImageView sendEmail = (ImageView) b_2.a(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.send_toolbar;
      Toolbar sendToolbar = (Toolbar) b_2.a(rootView, id);
      if (sendToolbar == null) {
        break missingId;
      }

      id = R.id.sendto_title;
      TextView sendtoTitle = (TextView) b_2.a(rootView, id);
      if (sendtoTitle == null) {
        break missingId;
      }

      id = R.id.sep;
      FrameLayout sep = (FrameLayout) b_2.a(rootView, id);
      if (sep == null) {
        break missingId;
      }

      id = R.id.sep1;
      FrameLayout sep1 = (FrameLayout) b_2.a(rootView, id);
      if (sep1 == null) {
        break missingId;
      }

      id = R.id.sep2;
      FrameLayout sep2 = (FrameLayout) b_2.a(rootView, id);
      if (sep2 == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = (EditText) b_2.a(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_title;
      TextView subjectTitle = (TextView) b_2.a(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.toView;
      ContactsCompletionView toView = (ContactsCompletionView) b_2.a(rootView, id);
      if (toView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new SendInvoiceBinding((LinearLayout) rootView, allAttachments, attachPdfCheck,
          attachPdfPreviewDivider, attachmentArrow, attachmentCount, attachmentLayout,
          attachmentList, attachmentTopDivider, bccLay, bccTitle, bccView,
          bottomCheckBoxCenterDivider, bottomCheckBoxDivider, bottomCheckBoxLay, bottomLay,
          ccArrow, ccLay, ccTitle, ccView, binding_componentPdfAttachment, displayLayout,
          errorMsg, from, fromTitle, invoiceSubject, loading, loadingMsg, mailDetails, preview,
          sendEmail, sendToolbar, sendtoTitle, sep, sep1, sep2, subject, subjectTitle, toView,
          viewStatusBarSpacer);
    }
    // Runs only after a break. At that point id holds the first missing view's id, and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException instead of a null field, so callers never
    // receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
