/*
 * Wraps one inflated attachment preview item so its eight child views can be read as typed final
 * fields instead of repeated lookups. Callers either use one of the two inflate methods, both of
 * which end in bind, or pass an already inflated view straight to bind. bind finds each required
 * child and builds the binding only when all are present; a missing child stops it with an
 * exception that names the child.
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

public final class AttachmentPreviewItemBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView attachName;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final TextView attachmentSize;

  @NonNull
  public final ImageView noPreviewImg;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final LinearLayout previewImgLay;

  @NonNull
  public final RelativeLayout previewLay;

  @NonNull
  public final RelativeLayout selectedPreviewLay;

  /**
   * Stores the views exactly as given, with no null or type checks; bind is the path that finds
   * and checks each one before calling this.
   */
  public AttachmentPreviewItemBinding2(@NonNull RelativeLayout rootView,
      @NonNull TextView attachName, @NonNull TextView attachmentName,
      @NonNull TextView attachmentSize, @NonNull ImageView noPreviewImg,
      @NonNull ImageView previewImg, @NonNull LinearLayout previewImgLay,
      @NonNull RelativeLayout previewLay, @NonNull RelativeLayout selectedPreviewLay) {
    this.root = rootView;
    this.attachName = attachName;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.noPreviewImg = noPreviewImg;
    this.previewImg = previewImg;
    this.previewImgLay = previewImgLay;
    this.previewLay = previewLay;
    this.selectedPreviewLay = selectedPreviewLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AttachmentPreviewItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout parameters on the layout's root element are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentPreviewItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout parameters here
    // and the add is done just below. The parent must be non-null whenever attachToParent is true,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.attachmentedit_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentPreviewItemBinding2 bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor while id still holds the
    // id that failed. Lookups run in the listed order, so only the first missing view is reported.
    // For example, if attach_name is found but attachment_name is not, the message ends with
    // package:id/attachment_name.
    missingId: {
      id = R.id.attach_name;
      TextView attachName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attachName == null) {
        break missingId;
      }

      id = R.id.attachment_name;
      TextView attachmentName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      TextView attachmentSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.no_preview_img;
      ImageView noPreviewImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noPreviewImg == null) {
        break missingId;
      }

      id = R.id.preview_img;
      ImageView previewImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.preview_img_lay;
      LinearLayout previewImgLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewImgLay == null) {
        break missingId;
      }

      id = R.id.preview_lay;
      RelativeLayout previewLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewLay == null) {
        break missingId;
      }

      id = R.id.selected_preview_lay;
      RelativeLayout selectedPreviewLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectedPreviewLay == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new AttachmentPreviewItemBinding2((RelativeLayout) rootView, attachName, attachmentName,
          attachmentSize, noPreviewImg, previewImg, previewImgLay, previewLay, selectedPreviewLay);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
