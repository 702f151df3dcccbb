/*
 * Inflates a layout with a header TextView and an ImageView under a LinearLayout root. bind finds
 * both by id, head first, and throws NullPointerException naming the first one absent. If both are
 * found, it stores them with the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TripPointsBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView head;

  /**
   * This field is named image, while its layout id and the constructor parameter are both
   * imageView. Callers reach it as image.
   */
  @NonNull
  public final ImageView image;

  public TripPointsBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView head,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.head = head;
    this.image = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripPointsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripPointsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is added only by the addView below. That step needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.trip_points_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripPointsBottomSheetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // even when both children were found.
      return new TripPointsBottomSheetBinding((LinearLayout) rootView, head, image);
    }
    // The message names head if head is missing, whether or not imageView is also absent. It names
    // imageView only when head was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
