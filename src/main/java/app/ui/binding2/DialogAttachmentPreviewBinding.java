/*
 * Binds the attachment preview dialog layout: a LinearLayout root holding name and size labels, a
 * frame for the displayed attachment, a divider, a flexbox row, delete, download and more labels,
 * a toolbar and a status bar spacer. inflate creates the tree from the layout resource and
 * forwards it to bind. bind resolves ten children by id and reuses the root itself for
 * displayLayout. If any child is missing, bind throws a NullPointerException naming it; otherwise
 * every field is set once and never changes.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class DialogAttachmentPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView attachName;

  @NonNull
  public final TextView attachSize;

  @NonNull
  public final FrameLayout attachmentDisplayerView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final FlexboxLayout bottomLay;

  @NonNull
  public final TextView delete;

  /**
   * Same object as rootView: bind does not search for it but casts the root, so it is never
   * reported as missing.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView more;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  public DialogAttachmentPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachName, @NonNull TextView attachSize,
      @NonNull FrameLayout attachmentDisplayerView, @NonNull FrameLayout bottomDivider,
      @NonNull FlexboxLayout bottomLay, @NonNull TextView delete,
      @NonNull LinearLayout displayLayout, @NonNull TextView download, @NonNull TextView more,
      @NonNull Toolbar toolbar, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.attachName = attachName;
    this.attachSize = attachSize;
    this.attachmentDisplayerView = attachmentDisplayerView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.delete = delete;
    this.displayLayout = displayLayout;
    this.download = download;
    this.more = more;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; addView below does the attaching, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_attachment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachmentPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the message names the
      // earliest one, e.g. attach_name before toolbar.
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
      // findChildViewById is generic, so the cast to FlexboxLayout happens at this assignment; a
      // view of another class under this id throws ClassCastException rather than the missing-view
      // error.
      FlexboxLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // No lookup and no change to id: a root that is not a LinearLayout throws ClassCastException
      // here, before the remaining lookups run.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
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

      return new DialogAttachmentPreviewBinding((LinearLayout) rootView, attachName, attachSize,
          attachmentDisplayerView, bottomDivider, bottomLay, delete, displayLayout, download, more,
          toolbar, viewStatusBarSpacer);
    }
    // Reached only through a break, with id holding the view id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
