/*
 * Binds the notes attachment item layout to eighteen typed view references plus its RelativeLayout
 * root. inflate inflates notes_attachment_item and calls bind, which takes attachItemLay directly
 * from the root. bind then resolves the remaining seventeen views by id, one after another. If
 * every lookup succeeds it returns a fully populated binding; the first null stops the sequence
 * and leads to a NullPointerException that names the resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotesAttachmentItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns it by casting the root, not by a
   * child lookup.
   */
  @NonNull
  public final RelativeLayout attachItemLay;

  @NonNull
  public final ImageView attachMenu;

  @NonNull
  public final TextView attachName;

  @NonNull
  public final ImageView attachmentImg;

  @NonNull
  public final RelativeLayout centerLay;

  @NonNull
  public final TextView deleteAttach;

  @NonNull
  public final ImageView deletePreview;

  @NonNull
  public final LinearLayout failLay;

  @NonNull
  public final TextView failMsg;

  @NonNull
  public final ImageView noPreviewImg;

  @NonNull
  public final RelativeLayout previewLay;

  @NonNull
  public final RelativeLayout retryLay;

  @NonNull
  public final TextView retryTxt;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView size;

  @NonNull
  public final LinearLayout uploadingLay;

  @NonNull
  public final TextView uploadingText;

  @NonNull
  public final ImageView videoIcon;

  /**
   * The attachItemLay argument is expected to be the root passed again under a second name, as
   * bind does. Many arguments share the types ImageView and TextView, so their order must match
   * the call in bind exactly.
   */
  public NotesAttachmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout attachItemLay, @NonNull ImageView attachMenu,
      @NonNull TextView attachName, @NonNull ImageView attachmentImg,
      @NonNull RelativeLayout centerLay, @NonNull TextView deleteAttach,
      @NonNull ImageView deletePreview, @NonNull LinearLayout failLay, @NonNull TextView failMsg,
      @NonNull ImageView noPreviewImg, @NonNull RelativeLayout previewLay,
      @NonNull RelativeLayout retryLay, @NonNull TextView retryTxt,
      @NonNull ImageView selectIcon, @NonNull TextView size, @NonNull LinearLayout uploadingLay,
      @NonNull TextView uploadingText, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.attachItemLay = attachItemLay;
    this.attachMenu = attachMenu;
    this.attachName = attachName;
    this.attachmentImg = attachmentImg;
    this.centerLay = centerLay;
    this.deleteAttach = deleteAttach;
    this.deletePreview = deletePreview;
    this.failLay = failLay;
    this.failMsg = failMsg;
    this.noPreviewImg = noPreviewImg;
    this.previewLay = previewLay;
    this.retryLay = retryLay;
    this.retryTxt = retryTxt;
    this.selectIcon = selectIcon;
    this.size = size;
    this.uploadingLay = uploadingLay;
    this.uploadingText = uploadingText;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is a separate step and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notes_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesAttachmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so the code after this block can report which
    // view was missing.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before a missing-view check is ever made.
      RelativeLayout attachItemLay = (RelativeLayout) rootView;

      id = R.id.attach_menu;
      ImageView attachMenu = ViewBindings.findChildViewById(rootView, id);
      if (attachMenu == null) {
        break missingId;
      }

      id = R.id.attach_name;
      TextView attachName = ViewBindings.findChildViewById(rootView, id);
      if (attachName == null) {
        break missingId;
      }

      id = R.id.attachment_img;
      ImageView attachmentImg = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImg == null) {
        break missingId;
      }

      id = R.id.center_lay;
      RelativeLayout centerLay = ViewBindings.findChildViewById(rootView, id);
      if (centerLay == null) {
        break missingId;
      }

      id = R.id.delete_attach;
      TextView deleteAttach = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttach == null) {
        break missingId;
      }

      id = R.id.delete_preview;
      ImageView deletePreview = ViewBindings.findChildViewById(rootView, id);
      if (deletePreview == null) {
        break missingId;
      }

      id = R.id.fail_lay;
      LinearLayout failLay = ViewBindings.findChildViewById(rootView, id);
      if (failLay == null) {
        break missingId;
      }

      id = R.id.fail_msg;
      TextView failMsg = ViewBindings.findChildViewById(rootView, id);
      if (failMsg == null) {
        break missingId;
      }

      id = R.id.no_preview_img;
      ImageView noPreviewImg = ViewBindings.findChildViewById(rootView, id);
      if (noPreviewImg == null) {
        break missingId;
      }

      id = R.id.preview_lay;
      RelativeLayout previewLay = ViewBindings.findChildViewById(rootView, id);
      if (previewLay == null) {
        break missingId;
      }

      id = R.id.retry_lay;
      RelativeLayout retryLay = ViewBindings.findChildViewById(rootView, id);
      if (retryLay == null) {
        break missingId;
      }

      id = R.id.retry_txt;
      TextView retryTxt = ViewBindings.findChildViewById(rootView, id);
      if (retryTxt == null) {
        break missingId;
      }

      id = R.id.select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // The field size is a TextView named like a number; bind treats it like any other required
      // view.
      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.uploading_lay;
      LinearLayout uploadingLay = ViewBindings.findChildViewById(rootView, id);
      if (uploadingLay == null) {
        break missingId;
      }

      id = R.id.uploading_text;
      TextView uploadingText = ViewBindings.findChildViewById(rootView, id);
      if (uploadingText == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // rootView and attachItemLay receive the same reference, once through a fresh cast and once
      // through the earlier one.
      return new NotesAttachmentItemBinding((RelativeLayout) rootView, attachItemLay, attachMenu,
          attachName, attachmentImg, centerLay, deleteAttach, deletePreview, failLay, failMsg,
          noPreviewImg, previewLay, retryLay, retryTxt, selectIcon, size, uploadingLay,
          uploadingText, videoIcon);
    }
    // Builds the error text from the full resource name of the last id tried, for example one
    // ending in ":id/video_icon" when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
