/*
 * Gives typed access to the views of the R.layout.fragment_send_invoice layout, so callers use
 * fields instead of repeated id lookups. The two inflate methods build the view tree and pass its
 * root to bind. bind finds each required view by id under that root, stops at the first one it
 * cannot find, and otherwise hands every view to the constructor. The constructor only stores its
 * arguments in final fields, so an instance never changes after creation and instances share no
 * state. Each instance keeps references into the one tree it was built from.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendInvoiceBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind stores this same object in displayLayout too, so both fields
   * refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout allAttachments;

  @NonNull
  public final CheckBox attachPdfCheck;

  @NonNull
  public final FrameLayout attachPdfPreviewDivider;

  @NonNull
  public final ImageView attachmentArrow;

  @NonNull
  public final TextView attachmentCount;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final RecyclerView attachmentList;

  @NonNull
  public final FrameLayout attachmentTopDivider;

  @NonNull
  public final RelativeLayout bccLay;

  @NonNull
  public final TextView bccTitle;

  @NonNull
  public final ContactsCompletionView bccView;

  @NonNull
  public final FrameLayout bottomCheckBoxCenterDivider;

  @NonNull
  public final FrameLayout bottomCheckBoxDivider;

  @NonNull
  public final LinearLayout bottomCheckBoxLay;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final ImageView ccArrow;

  @NonNull
  public final RelativeLayout ccLay;

  @NonNull
  public final TextView ccTitle;

  /**
   * Like toView and bccView, this is typed as the custom ContactsCompletionView, so bind's cast
   * fails if the layout puts a plain text field under this id.
   */
  @NonNull
  public final ContactsCompletionView ccView;

  /**
   * This is a nested binding, not a view. It is built by ComponentPdfAttachmentBinding.bind from
   * the view with id component_pdf_attachment, and its own fields reach the views inside that
   * subtree.
   */
  @NonNull
  public final ComponentPdfAttachmentBinding componentPdfAttachment;

  /**
   * Always the same object as rootView, because bind assigns the root itself here instead of
   * searching for a child.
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
  public final WebView invoiceSubject;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final NestedScrollView mailDetails;

  @NonNull
  public final LinearLayout preview;

  @NonNull
  public final ImageView sendEmail;

  @NonNull
  public final Toolbar sendToolbar;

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
   * Typed as plain View, so bind takes whatever view class the layout uses under this id without a
   * cast.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Parameters follow the same order as bind's lookups. The constructor does no checks of its own,
   * and bind calls it only after every lookup has returned a view.
   */
  public SendInvoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allAttachments,
      @NonNull CheckBox attachPdfCheck, @NonNull FrameLayout attachPdfPreviewDivider,
      @NonNull ImageView attachmentArrow, @NonNull TextView attachmentCount,
      @NonNull LinearLayout attachmentLayout, @NonNull RecyclerView attachmentList,
      @NonNull FrameLayout attachmentTopDivider, @NonNull RelativeLayout bccLay,
      @NonNull TextView bccTitle, @NonNull ContactsCompletionView bccView,
      @NonNull FrameLayout bottomCheckBoxCenterDivider, @NonNull FrameLayout bottomCheckBoxDivider,
      @NonNull LinearLayout bottomCheckBoxLay, @NonNull LinearLayout bottomLay,
      @NonNull ImageView ccArrow, @NonNull RelativeLayout ccLay, @NonNull TextView ccTitle,
      @NonNull ContactsCompletionView ccView, @NonNull ComponentPdfAttachmentBinding componentPdfAttachment,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg, @NonNull TextView from,
      @NonNull TextView fromTitle, @NonNull WebView invoiceSubject, @NonNull LinearLayout loading,
      @NonNull TextView loadingMsg, @NonNull NestedScrollView mailDetails,
      @NonNull LinearLayout preview, @NonNull ImageView sendEmail, @NonNull Toolbar sendToolbar,
      @NonNull TextView sendtoTitle, @NonNull FrameLayout sep, @NonNull FrameLayout sep1,
      @NonNull FrameLayout sep2, @NonNull EditText subject, @NonNull TextView subjectTitle,
      @NonNull ContactsCompletionView toView, @NonNull View viewStatusBarSpacer) {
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

  /**
   * Returns the LinearLayout given to the constructor, which meets the ViewBinding contract and is
   * the top of the tree that the other fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root gets no layout params from a container, and
   * the caller must add getRoot() to one itself.
   */
  @NonNull
  public static SendInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static SendInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. A given parent still lets the
    // inflater build layout params for the root from the layout's attributes.
    View root = inflater.inflate(R.layout.fragment_send_invoice, parent, false);
    // Attaching by hand, instead of passing true to inflate, matters because inflate would then
    // return the parent. bind needs the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required id is absent, so a mismatch between this class and the layout
    // shows up at inflation time rather than on first use of a field.
    return bind(root);
  }

  /**
   * Each found view is cast to its declared type. If a view exists under the right id but has a
   * different class, this throws ClassCastException instead of the missing-view error. rootView
   * must itself be a LinearLayout, because it is cast when the result is built.
   */
  @NonNull
  public static SendInvoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if both cc_title and sep are absent, the cc_title lookup fails first, so id still
    // holds R.id.cc_title at the break. The message then names cc_title, and sep is never
    // searched.
    missingId: {
      id = R.id.all_attachments;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id. A null is the only case that takes the labelled break.
      LinearLayout allAttachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (allAttachments == null) {
        break missingId;
      }

      id = R.id.attach_pdf_check;
      CheckBox attachPdfCheck = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (attachPdfCheck == null) {
        break missingId;
      }

      id = R.id.attach_pdf_preview_divider;
      FrameLayout attachPdfPreviewDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachPdfPreviewDivider == null) {
        break missingId;
      }

      id = R.id.attachment_arrow;
      ImageView attachmentArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentArrow == null) {
        break missingId;
      }

      id = R.id.attachment_count;
      TextView attachmentCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentCount == null) {
        break missingId;
      }

      id = R.id.attachment_layout;
      LinearLayout attachmentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_list;
      RecyclerView attachmentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = R.id.attachment_top_divider;
      FrameLayout attachmentTopDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentTopDivider == null) {
        break missingId;
      }

      id = R.id.bcc_lay;
      RelativeLayout bccLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bccLay == null) {
        break missingId;
      }

      id = R.id.bcc_title;
      TextView bccTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bccTitle == null) {
        break missingId;
      }

      id = R.id.bccView;
      ContactsCompletionView bccView = (ContactsCompletionView) ViewBindings.findChildViewById(rootView, id);
      if (bccView == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_center_divider;
      FrameLayout bottomCheckBoxCenterDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxCenterDivider == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_divider;
      FrameLayout bottomCheckBoxDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxDivider == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_lay;
      LinearLayout bottomCheckBoxLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxLay == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.cc_arrow;
      ImageView ccArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ccArrow == null) {
        break missingId;
      }

      id = R.id.cc_lay;
      RelativeLayout ccLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ccLay == null) {
        break missingId;
      }

      id = R.id.cc_title;
      TextView ccTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ccTitle == null) {
        break missingId;
      }

      id = R.id.ccView;
      ContactsCompletionView ccView = (ContactsCompletionView) ViewBindings.findChildViewById(rootView, id);
      if (ccView == null) {
        break missingId;
      }

      id = R.id.component_pdf_attachment;
      // Kept as a plain View because the nested binding, not this class, holds the types of the
      // views inside it.
      View componentPdfAttachment = ViewBindings.findChildViewById(rootView, id);
      if (componentPdfAttachment == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method before the later
      // lookups, from error_msg onward, run.
      ComponentPdfAttachmentBinding binding_componentPdfAttachment = ComponentPdfAttachmentBinding.bind(componentPdfAttachment);

      // No lookup and no id update here. A root that is not a LinearLayout throws
      // ClassCastException at this point, before error_msg is searched.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_title;
      TextView fromTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.invoice_subject;
      // The cast needs a WebView under invoice_subject. Any other class there throws
      // ClassCastException before the remaining ids are checked.
      WebView invoiceSubject = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (invoiceSubject == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.mail_details;
      NestedScrollView mailDetails = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mailDetails == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.send_email;
      ImageView sendEmail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.send_toolbar;
      Toolbar sendToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (sendToolbar == null) {
        break missingId;
      }

      id = R.id.sendto_title;
      TextView sendtoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendtoTitle == null) {
        break missingId;
      }

      id = R.id.sep;
      FrameLayout sep = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sep == null) {
        break missingId;
      }

      id = R.id.sep1;
      FrameLayout sep1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sep1 == null) {
        break missingId;
      }

      id = R.id.sep2;
      FrameLayout sep2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sep2 == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_title;
      TextView subjectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.toView;
      ContactsCompletionView toView = (ContactsCompletionView) ViewBindings.findChildViewById(rootView, id);
      if (toView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Not cast, which matches the field's View type, so only absence can fail this step.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast again for the
      // rootView parameter, so rootView and displayLayout end up as the same object.
      return new SendInvoiceBinding((LinearLayout) rootView, allAttachments, attachPdfCheck,
          attachPdfPreviewDivider, attachmentArrow, attachmentCount, attachmentLayout,
          attachmentList, attachmentTopDivider, bccLay, bccTitle, bccView,
          bottomCheckBoxCenterDivider, bottomCheckBoxDivider, bottomCheckBoxLay, bottomLay,
          ccArrow, ccLay, ccTitle, ccView, binding_componentPdfAttachment, displayLayout,
          errorMsg, from, fromTitle, invoiceSubject, loading, loadingMsg, mailDetails, preview,
          sendEmail, sendToolbar, sendtoTitle, sep, sep1, sep2, subject, subjectTitle, toView,
          viewStatusBarSpacer);
    }
    // getResourceName turns the numeric id left by the failed step into its full
    // package:type/entry name, so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no partial binding. Either every field is filled or this exception is
    // thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
