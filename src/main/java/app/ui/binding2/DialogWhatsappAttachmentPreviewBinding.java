package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the layout inflated below. The reply area is stored as a nested ReplyTextContainerBinding,
 * not as a plain view. displayLayout is the root LinearLayout itself.
 */
public final class DialogWhatsappAttachmentPreviewBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final TextInputEditText addNotes;

  @o0_2
  public final TextView attachName;

  @o0_2
  public final TextView attachSize;

  @o0_2
  public final FrameLayout attachmentDisplayerView;

  @o0_2
  public final FrameLayout bottomDivider;

  @o0_2
  public final LinearLayout bottomLay;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final ReplyTextContainerBinding replyTextContainer;

  @o0_2
  public final ImageButton sendButton;

  @o0_2
  public final Toolbar toolbar;

  @o0_2
  public final View viewStatusBarSpacer;

  public DialogWhatsappAttachmentPreviewBinding(@o0_2 LinearLayout rootView,
      @o0_2 TextInputEditText addNotes, @o0_2 TextView attachName,
      @o0_2 TextView attachSize, @o0_2 FrameLayout attachmentDisplayerView,
      @o0_2 FrameLayout bottomDivider, @o0_2 LinearLayout bottomLay,
      @o0_2 LinearLayout displayLayout, @o0_2 ReplyTextContainerBinding replyTextContainer,
      @o0_2 ImageButton sendButton, @o0_2 Toolbar toolbar,
      @o0_2 View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addNotes = addNotes;
    this.attachName = attachName;
    this.attachSize = attachSize;
    this.attachmentDisplayerView = attachmentDisplayerView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.displayLayout = displayLayout;
    this.replyTextContainer = replyTextContainer;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static DialogWhatsappAttachmentPreviewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DialogWhatsappAttachmentPreviewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the addView below does the attaching. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_whatsapp_attachment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DialogWhatsappAttachmentPreviewBinding bind(@o0_2 View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.add_notes;
      TextInputEditText addNotes = b_2.a(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.attach_name;
      TextView attachName = b_2.a(rootView, id);
      if (attachName == null) {
        break missingId;
      }

      id = R.id.attach_size;
      TextView attachSize = b_2.a(rootView, id);
      if (attachSize == null) {
        break missingId;
      }

      id = R.id.attachmentDisplayerView;
      FrameLayout attachmentDisplayerView = b_2.a(rootView, id);
      if (attachmentDisplayerView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = b_2.a(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      // Not looked up: displayLayout and rootView are the same object. The cast throws
      // ClassCastException if the root is not a LinearLayout, and at this point the first six
      // lookups have already passed.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.replyTextContainer;
      // Only this null check reports replyTextContainer by id. The check happens before the view
      // is wrapped.
      View replyTextContainer = b_2.a(rootView, id);
      if (replyTextContainer == null) {
        break missingId;
      }
      // The child view gets its own binding, and the constructor stores that binding, not the raw
      // view. Anything thrown by this call leaves the method unchanged and does not reach the
      // missing-id message below.
      ReplyTextContainerBinding binding_replyTextContainer = ReplyTextContainerBinding.bind(replyTextContainer);

      id = R.id.send_button;
      ImageButton sendButton = b_2.a(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new DialogWhatsappAttachmentPreviewBinding((LinearLayout) rootView, addNotes, attachName,
          attachSize, attachmentDisplayerView, bottomDivider, bottomLay, displayLayout,
          binding_replyTextContainer, sendButton, toolbar, viewStatusBarSpacer);
    }
    // Reached only through a break. id names the first child, in the order above, that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
