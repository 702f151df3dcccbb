/*
 * Binds the image_add_more_item layout, whose root is a RelativeLayout, to three typed view
 * fields. inflate creates the layout and calls bind, which looks up each child by ID and builds
 * the binding. The first child that cannot be found stops the process with a NullPointerException
 * naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageAddMoreItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final RelativeLayout previewImgLay;

  @NonNull
  public final TextView text;

  public ImageAddMoreItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView previewImg,
      @NonNull RelativeLayout previewImgLay, @NonNull TextView text) {
    this.rootView = rootView;
    this.previewImg = previewImg;
    this.previewImgLay = previewImgLay;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAddMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAddMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root manually only when asked. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.image_add_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order: preview_img, then preview_img_lay, then text. The first one
   * that returns null leaves the labeled block with id still set to that ID.
   */
  @NonNull
  public static ImageAddMoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_img;
      ImageView previewImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.preview_img_lay;
      RelativeLayout previewImgLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewImgLay == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the inflated root is not a RelativeLayout.
      // That error is separate from the missing-view path.
      return new ImageAddMoreItemBinding((RelativeLayout) rootView, previewImg, previewImgLay,
          text);
    }
    // The ID is turned into its resource name, so the message shows readable text such as one
    // ending in id/text, not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
