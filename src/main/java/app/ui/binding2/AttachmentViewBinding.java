/*
 * Wraps the attachment_view layout: it inflates or receives a RelativeLayout root, finds two
 * AppCompatButtons, an ImageView and a TextView beneath it, and keeps them in final public fields
 * for callers. Both inflate overloads lead into bind, which is the single place that checks each
 * required child and builds the binding. The constructor itself checks nothing, so views passed to
 * it directly are stored as given.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AttachmentViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull public final AppCompatButton attachImg;

  @NonNull public final AppCompatButton cancelImg;

  @NonNull public final ImageView downloadedImage;

  @NonNull public final TextView errorMsg;

  public AttachmentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton attachImg, @NonNull AppCompatButton cancelImg,
      @NonNull ImageView downloadedImage, @NonNull TextView errorMsg) {
    this.root = rootView;
    this.attachImg = attachImg;
    this.cancelImg = cancelImg;
    this.downloadedImage = downloadedImage;
    this.errorMsg = errorMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AttachmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container supplies layout params for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only lets the inflater build matching layout params, and attaching
    // happens separately below. For that reason parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.attachment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.attach_img;
      AppCompatButton attachImg = ViewBindings.findChildViewById(rootView, id);
      if (attachImg == null) {
        break missingId;
      }

      id = R.id.cancel_img;
      AppCompatButton cancelImg = ViewBindings.findChildViewById(rootView, id);
      if (cancelImg == null) {
        break missingId;
      }

      id = R.id.downloaded_image;
      ImageView downloadedImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadedImage == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      return new AttachmentViewBinding((RelativeLayout) rootView, attachImg, cancelImg,
          downloadedImage, errorMsg);
    }
    // id still holds the value set just before the failed lookup. For example, if attach_img is
    // found but cancel_img is not, this names cancel_img, and downloaded_image and error_msg are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
