/*
 * Gives typed access to the views of one attachment preview item: preview image and its
 * placeholder, name and size text, delete and select icons, and the uploading and retry layouts.
 * The inflate overloads create the tree from R.layout.attachment_preview_item and pass its root to
 * bind. bind resolves each of the fourteen child IDs in a fixed order and then calls the
 * constructor. Fields never change after construction, so a binding stays tied to the tree it was
 * made from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AttachmentPreviewItemBinding implements ViewBinding {
  /**
   * The item's outer RelativeLayout; unlike the other fields it is not found by ID but is the view
   * passed to bind, cast to this type.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * attachName and attachmentName are distinct views with separate IDs; setting the text of one
   * leaves the other unchanged.
   */
  @NonNull
  public final TextView attachName;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final TextView attachmentSize;

  @NonNull
  public final ImageView deleteAttach;

  @NonNull
  public final ImageView deletePreview;

  @NonNull
  public final ImageView noPreviewImg;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final LinearLayout previewImgLay;

  @NonNull
  public final RelativeLayout previewLay;

  @NonNull
  public final RelativeLayout retryLay;

  @NonNull
  public final TextView retryTxt;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final RelativeLayout selectedPreviewLay;

  @NonNull
  public final LinearLayout uploadingLay;

  /**
   * Assigns each reference unchanged, so callers using it directly bypass the lookup checks in
   * bind.
   */
  public AttachmentPreviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attachName, @NonNull TextView attachmentName,
      @NonNull TextView attachmentSize, @NonNull ImageView deleteAttach,
      @NonNull ImageView deletePreview, @NonNull ImageView noPreviewImg,
      @NonNull ImageView previewImg, @NonNull LinearLayout previewImgLay,
      @NonNull RelativeLayout previewLay, @NonNull RelativeLayout retryLay,
      @NonNull TextView retryTxt, @NonNull ImageView selectIcon,
      @NonNull RelativeLayout selectedPreviewLay, @NonNull LinearLayout uploadingLay) {
    this.rootView = rootView;
    this.attachName = attachName;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.deleteAttach = deleteAttach;
    this.deletePreview = deletePreview;
    this.noPreviewImg = noPreviewImg;
    this.previewImg = previewImg;
    this.previewImgLay = previewImgLay;
    this.previewLay = previewLay;
    this.retryLay = retryLay;
    this.retryTxt = retryTxt;
    this.selectIcon = selectIcon;
    this.selectedPreviewLay = selectedPreviewLay;
    this.uploadingLay = uploadingLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the item's own root, which bind needs
    // for its cast.
    View root = inflater.inflate(R.layout.attachment_preview_item, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent despite the @Nullable mark; with a null parent this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentPreviewItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup records its ID in id before searching, so a break exits with the ID of the first
    // view not found, and views after it are never searched. If only retry_txt were absent, the
    // ten lookups before it would succeed and the exception would name retry_txt.
    missingId: {
      id = R.id.attach_name;
      TextView attachName = ViewBindings.findChildViewById(rootView, id);
      if (attachName == null) {
        break missingId;
      }

      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      TextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.delete_attach;
      ImageView deleteAttach = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttach == null) {
        break missingId;
      }

      id = R.id.delete_preview;
      ImageView deletePreview = ViewBindings.findChildViewById(rootView, id);
      if (deletePreview == null) {
        break missingId;
      }

      id = R.id.no_preview_img;
      ImageView noPreviewImg = ViewBindings.findChildViewById(rootView, id);
      if (noPreviewImg == null) {
        break missingId;
      }

      id = R.id.preview_img;
      ImageView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.preview_img_lay;
      LinearLayout previewImgLay = ViewBindings.findChildViewById(rootView, id);
      if (previewImgLay == null) {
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

      id = R.id.selected_preview_lay;
      RelativeLayout selectedPreviewLay = ViewBindings.findChildViewById(rootView, id);
      if (selectedPreviewLay == null) {
        break missingId;
      }

      id = R.id.uploading_lay;
      LinearLayout uploadingLay = ViewBindings.findChildViewById(rootView, id);
      if (uploadingLay == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new AttachmentPreviewItemBinding((RelativeLayout) rootView, attachName, attachmentName,
          attachmentSize, deleteAttach, deletePreview, noPreviewImg, previewImg, previewImgLay,
          previewLay, retryLay, retryTxt, selectIcon, selectedPreviewLay, uploadingLay);
    }
    // Only reached through a break; the message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
