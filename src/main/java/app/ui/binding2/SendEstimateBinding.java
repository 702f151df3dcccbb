/*
 * Gives typed access to the views of the fragment_send_estimate layout, either by inflating that
 * layout or by wrapping a root that is already inflated. The inflate overloads funnel into bind.
 * It looks up each required child by id in a fixed order, wraps the component_pdf_attachment child
 * in its own binding, and hands everything to the constructor. The first id with no matching view
 * stops the lookups and is reported by name in a NullPointerException. An instance only holds the
 * references it was given and does no lookups after construction.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView;

public final class SendEstimateBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind fills both this field and
   * displayLayout from the same view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox approvalCheck;

  @NonNull
  public final CheckBox attachPdfCheck;

  @NonNull
  public final FrameLayout attachPdfPreviewDivider;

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
  public final LinearLayout bottomLayActions;

  @NonNull
  public final ImageView ccArrow;

  @NonNull
  public final RelativeLayout ccLay;

  @NonNull
  public final TextView ccTitle;

  @NonNull
  public final ContactsCompletionView ccView;

  /**
   * A nested binding over the component_pdf_attachment child rather than a view, so the inner
   * views of that component are reached through its own fields.
   */
  @NonNull
  public final ComponentPdfAttachmentBinding componentPdfAttachment;

  @NonNull
  public final ComposeView composeView;

  /**
   * Same object as rootView, because bind takes it from the root itself rather than from a child
   * lookup.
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
  public final ProgressBar internalLoading;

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
  public final ComposeView rteToolbarCompose;

  @NonNull
  public final ImageView sendEmail;

  @NonNull
  public final Toolbar sendToolbar;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView sendtoTitle;

  /**
   * separator1, separator2 and separator3 hold the views with ids sep, sep1 and sep2, so each
   * number in a field name runs one ahead of the id suffix.
   */
  @NonNull
  public final FrameLayout separator1;

  @NonNull
  public final FrameLayout separator2;

  @NonNull
  public final FrameLayout separator3;

  @NonNull
  public final EditText subject;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final ContactsCompletionView toView;

  /**
   * Typed as plain View, so a view of any class with id view_status_bar_spacer satisfies the
   * lookup.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Arguments are assigned by position. Many parameters share a type, so swapping two of the same
   * type compiles without error and binds the wrong views; callers must keep the declared order.
   * Parameters sep, sep1 and sep2 land in separator1, separator2 and separator3.
   */
  public SendEstimateBinding(@NonNull LinearLayout rootView, @NonNull CheckBox approvalCheck,
      @NonNull CheckBox attachPdfCheck, @NonNull FrameLayout attachPdfPreviewDivider,
      @NonNull RelativeLayout bccLay, @NonNull TextView bccTitle,
      @NonNull ContactsCompletionView bccView, @NonNull FrameLayout bottomCheckBoxCenterDivider,
      @NonNull FrameLayout bottomCheckBoxDivider, @NonNull LinearLayout bottomCheckBoxLay,
      @NonNull LinearLayout bottomLay, @NonNull LinearLayout bottomLayActions,
      @NonNull ImageView ccArrow, @NonNull RelativeLayout ccLay, @NonNull TextView ccTitle,
      @NonNull ContactsCompletionView ccView,
      @NonNull ComponentPdfAttachmentBinding componentPdfAttachment,
      @NonNull ComposeView composeView, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull TextView from, @NonNull TextView fromTitle,
      @NonNull ProgressBar internalLoading, @NonNull ProgressBar loading,
      @NonNull ScrollView mailDetails, @NonNull ImageView menu, @NonNull LinearLayout preview,
      @NonNull WebView reportPdf, @NonNull ComposeView rteToolbarCompose,
      @NonNull ImageView sendEmail, @NonNull Toolbar sendToolbar, @NonNull TextView senderText,
      @NonNull TextView sendtoTitle, @NonNull FrameLayout sep,
      @NonNull FrameLayout sep1, @NonNull FrameLayout sep2, @NonNull EditText subject,
      @NonNull TextView subjectTitle, @NonNull ContactsCompletionView toView,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.approvalCheck = approvalCheck;
    this.attachPdfCheck = attachPdfCheck;
    this.attachPdfPreviewDivider = attachPdfPreviewDivider;
    this.bccLay = bccLay;
    this.bccTitle = bccTitle;
    this.bccView = bccView;
    this.bottomCheckBoxCenterDivider = bottomCheckBoxCenterDivider;
    this.bottomCheckBoxDivider = bottomCheckBoxDivider;
    this.bottomCheckBoxLay = bottomCheckBoxLay;
    this.bottomLay = bottomLay;
    this.bottomLayActions = bottomLayActions;
    this.ccArrow = ccArrow;
    this.ccLay = ccLay;
    this.ccTitle = ccTitle;
    this.ccView = ccView;
    this.componentPdfAttachment = componentPdfAttachment;
    this.composeView = composeView;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.from = from;
    this.fromTitle = fromTitle;
    this.internalLoading = internalLoading;
    this.loading = loading;
    this.mailDetails = mailDetails;
    this.menu = menu;
    this.preview = preview;
    this.reportPdf = reportPdf;
    this.rteToolbarCompose = rteToolbarCompose;
    this.sendEmail = sendEmail;
    this.sendToolbar = sendToolbar;
    this.senderText = senderText;
    this.sendtoTitle = sendtoTitle;
    this.separator1 = sep;
    this.separator2 = sep1;
    this.separator3 = sep2;
    this.subject = subject;
    this.subjectTitle = subjectTitle;
    this.toView = toView;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, which is the layout root whether or not it was
    // attached to a parent.
    return rootView;
  }

  @NonNull
  public static SendEstimateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The caller must add the returned
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendEstimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the parent only supplies layout params. Attachment is done
    // by hand on the next lines, so bind always receives the layout root rather than the parent.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_send_estimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendEstimateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in statement order and each one overwrites id before searching. When a break
    // leaves this block, id names exactly the view that was missing, and none of the later views
    // have been looked up.
    missingId: {
      id = R.id.approval_check;
      // findChildViewById searches below rootView and returns null, not an exception, when no
      // descendant has the id. The result type is inferred from the variable, so a view with this
      // id but of another class throws ClassCastException here.
      CheckBox approvalCheck = ViewBindings.findChildViewById(rootView, id);
      if (approvalCheck == null) {
        break missingId;
      }

      id = R.id.attach_pdf_check;
      CheckBox attachPdfCheck = ViewBindings.findChildViewById(rootView, id);
      if (attachPdfCheck == null) {
        break missingId;
      }

      id = R.id.attach_pdf_preview_divider;
      FrameLayout attachPdfPreviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachPdfPreviewDivider == null) {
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

      id = R.id.bottom_check_box_center_divider;
      FrameLayout bottomCheckBoxCenterDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxCenterDivider == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_divider;
      FrameLayout bottomCheckBoxDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxDivider == null) {
        break missingId;
      }

      id = R.id.bottom_check_box_lay;
      LinearLayout bottomCheckBoxLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBoxLay == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.bottom_lay_actions;
      LinearLayout bottomLayActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayActions == null) {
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
      // Kept as a plain View because only the nested binding needs its concrete type.
      View componentPdfAttachment = ViewBindings.findChildViewById(rootView, id);
      if (componentPdfAttachment == null) {
        break missingId;
      }
      // The nested binding is built right after the lookup, so anything
      // ComponentPdfAttachmentBinding.bind throws surfaces before compose_view and the later views
      // are searched.
      ComponentPdfAttachmentBinding binding_componentPdfAttachment = ComponentPdfAttachmentBinding.bind(componentPdfAttachment);

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Taken without a lookup because the root itself is the display layout. A root that is not a
      // LinearLayout throws ClassCastException here, after the earlier lookups have already
      // succeeded.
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

      id = R.id.internal_loading;
      ProgressBar internalLoading = ViewBindings.findChildViewById(rootView, id);
      if (internalLoading == null) {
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

      id = R.id.rte_toolbar_compose;
      ComposeView rteToolbarCompose = ViewBindings.findChildViewById(rootView, id);
      if (rteToolbarCompose == null) {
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
      FrameLayout separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.sep1;
      FrameLayout separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.sep2;
      FrameLayout separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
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
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root is cast again to fill rootView,
      // so rootView and displayLayout refer to the same object.
      return new SendEstimateBinding((LinearLayout) rootView, approvalCheck, attachPdfCheck,
          attachPdfPreviewDivider, bccLay, bccTitle, bccView, bottomCheckBoxCenterDivider,
          bottomCheckBoxDivider, bottomCheckBoxLay, bottomLay, bottomLayActions, ccArrow, ccLay,
          ccTitle, ccView, binding_componentPdfAttachment, composeView, displayLayout, errorMsg,
          from, fromTitle, internalLoading, loading, mailDetails, menu, preview, reportPdf,
          rteToolbarCompose, sendEmail, sendToolbar, senderText, sendtoTitle, separator1, separator2,
          separator3, subject, subjectTitle, toView, viewStatusBarSpacer);
    }
    // Worked case: if the layout has no view with id sep1, the block breaks with id set to
    // R.id.sep1. The message then ends with that resource's full name as getResourceName returns
    // it, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
