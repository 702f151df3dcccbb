package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed references to the views of image_add_more_item. The root must be a RelativeLayout or the
 * cast in bind throws ClassCastException.
 */
public final class ImageAddMoreItemBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ImageView previewImg;

  @o0_2
  public final RelativeLayout previewImgLay;

  @o0_2
  public final TextView text;

  public ImageAddMoreItemBinding(@o0_2 RelativeLayout rootView, @o0_2 ImageView previewImg,
      @o0_2 RelativeLayout previewImgLay, @o0_2 TextView text) {
    this.rootView = rootView;
    this.previewImg = previewImg;
    this.previewImgLay = previewImgLay;
    this.text = text;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ImageAddMoreItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ImageAddMoreItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given. Attaching is a separate addView, so a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.image_add_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ImageAddMoreItemBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.preview_img;
      ImageView previewImg = (ImageView) b_2.a(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.preview_img_lay;
      RelativeLayout previewImgLay = (RelativeLayout) b_2.a(rootView, id);
      if (previewImgLay == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) b_2.a(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ImageAddMoreItemBinding((RelativeLayout) rootView, previewImg, previewImgLay,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
