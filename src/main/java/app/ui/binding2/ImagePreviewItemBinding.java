/*
 * Binds the image_preview_item layout, whose root is a RelativeLayout holding two ImageViews,
 * previewImg and removeAttach. inflate builds the view tree and passes it to bind, which resolves
 * both children by id. The result is either a binding with both references set or a
 * NullPointerException naming the id that could not be found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImagePreviewItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final ImageView removeAttach;

  public ImagePreviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView previewImg, @NonNull ImageView removeAttach) {
    this.rootView = rootView;
    this.previewImg = previewImg;
    this.removeAttach = removeAttach;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops LayoutInflater from attaching the view, so attaching happens at most once,
    // below; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.image_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewItemBinding bind(@NonNull View rootView) {
    int id;
    // previewImg is checked first, so when both views are absent the message names preview_img,
    // not remove_attach.
    missingId: {
      id = R.id.preview_img;
      ImageView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.remove_attach;
      ImageView removeAttach = ViewBindings.findChildViewById(rootView, id);
      if (removeAttach == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException.
      return new ImagePreviewItemBinding((RelativeLayout) rootView, previewImg, removeAttach);
    }
    // id still holds the lookup that failed, giving a message such as the full resource name of
    // remove_attach.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
