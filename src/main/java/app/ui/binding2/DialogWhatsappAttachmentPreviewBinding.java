/*
 * Binds an attachment preview dialog layout, rooted in a LinearLayout, to an object exposing its
 * toolbar, note input, name and size labels, preview frame, send button and a nested binding for
 * an included reply-text section. inflate creates the root without attaching it and passes it to
 * bind. bind resolves each child by id in a fixed order, stops at the first absent one and throws,
 * so a returned object has every field set. The included section takes two steps: its root view is
 * found here, then handed to ReplyTextContainerBinding.bind.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogWhatsappAttachmentPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText addNotes;

  @NonNull
  public final TextView attachName;

  @NonNull
  public final TextView attachSize;

  @NonNull
  public final FrameLayout attachmentDisplayerView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  /**
   * This is the root LinearLayout itself, filled by a cast in bind, so it and rootView point to
   * the same view.
   */
  @NonNull
  public final LinearLayout displayLayout;

  /**
   * Holds a binding object rather than a view; the included section's children are reached through
   * its fields.
   */
  @NonNull
  public final ReplyTextContainerBinding replyTextContainer;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so any view class carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  public DialogWhatsappAttachmentPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText addNotes, @NonNull TextView attachName,
      @NonNull TextView attachSize, @NonNull FrameLayout attachmentDisplayerView,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull LinearLayout displayLayout, @NonNull ReplyTextContainerBinding replyTextContainer,
      @NonNull ImageButton sendButton, @NonNull Toolbar toolbar,
      @NonNull View viewStatusBarSpacer) {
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhatsappAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhatsappAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done separately below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_whatsapp_attachment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhatsappAttachmentPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // The first missing id in this sequence is the one reported. For example, if attach_size and
    // toolbar were both absent, the message names attach_size.
    missingId: {
      id = R.id.add_notes;
      TextInputEditText addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.attach_name;
      TextView attachName = ViewBindings.findChildViewById(rootView, id);
      if (attachName == null) {
        break missingId;
      }

      id = R.id.attach_size;
      TextView attachSize = ViewBindings.findChildViewById(rootView, id);
      if (attachSize == null) {
        break missingId;
      }

      id = R.id.attachmentDisplayerView;
      FrameLayout attachmentDisplayerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDisplayerView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      // No lookup is made for the display layout because it is the root. A root of another type
      // throws ClassCastException here, after the earlier lookups have succeeded.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.replyTextContainer;
      // Found as a plain View first so the null check and missing-id report stay in this method.
      // Only a found view is passed to the nested bind, and any exception that bind raises is not
      // caught here.
      View replyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyTextContainer == null) {
        break missingId;
      }
      ReplyTextContainerBinding binding_replyTextContainer = ReplyTextContainerBinding.bind(replyTextContainer);

      id = R.id.send_button;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new DialogWhatsappAttachmentPreviewBinding((LinearLayout) rootView, addNotes, attachName,
          attachSize, attachmentDisplayerView, bottomDivider, bottomLay, displayLayout,
          binding_replyTextContainer, sendButton, toolbar, viewStatusBarSpacer);
    }
    // id holds the last id tried, which is the missing one, so the message carries its full name
    // in the form package:id/send_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
