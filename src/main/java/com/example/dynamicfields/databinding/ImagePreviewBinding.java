/*
 * Binds the image_preview layout, which holds the attachment name text, the preview and
 * placeholder images, their containers, a progress bar and a remove icon. Callers either inflate
 * it or bind an existing root. bind finds the seven children by id in order and hands them to the
 * private constructor, or throws with the resource name of the first one it cannot find.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class contains all bindings to different views from xml layout
 */
public final class ImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attachName;

  @NonNull
  public final ImageView noPreviewImg;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final LinearLayout previewImgLay;

  @NonNull
  public final RelativeLayout previewLay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView removeImage;

  /**
   * Only bind calls this, after every child lookup has succeeded, so each public field is non-null
   * for the life of the object.
   */
  private ImagePreviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView attachName,
      @NonNull ImageView noPreviewImg, @NonNull ImageView previewImg,
      @NonNull LinearLayout previewImgLay, @NonNull RelativeLayout previewLay,
      @NonNull ProgressBar progress, @NonNull ImageView removeImage) {
    this.rootView = rootView;
    this.attachName = attachName;
    this.noPreviewImg = noPreviewImg;
    this.previewImg = previewImg;
    this.previewImgLay = previewImgLay;
    this.previewLay = previewLay;
    this.progress = progress;
    this.removeImage = removeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout_ attributes on the root have no parent to be resolved
   * against and the view is left unattached.
   */
  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation rather than by the inflater; passing true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and id is set before each one, so the break that follows a
      // null result leaves the failing id behind for the error message.
      id = R.id.attach_name;
      TextView attachName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attachName == null) {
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
      // previewLay is a nested RelativeLayout found by id, separate from the root, which is cast
      // only when the result is built.
      RelativeLayout previewLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewLay == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remove_image;
      ImageView removeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      return new ImagePreviewBinding((RelativeLayout) rootView, attachName, noPreviewImg,
          previewImg, previewImgLay, previewLay, progress, removeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
