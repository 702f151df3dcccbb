/*
 * Gives typed access to a list-item layout with a LinearLayout root, a MaterialCardView and a text
 * view. Either inflate overload builds the tree and passes it to bind. bind looks up both children
 * and throws an exception naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class SinglePickListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialCardView spinnerLastColor;

  @NonNull
  public final TextView text1;

  /**
   * Stores the views as given without checks. Only bind ensures both were found.
   */
  public SinglePickListItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView spinnerLastColor, @NonNull TextView text1) {
    this.root = rootView;
    this.spinnerLastColor = spinnerLastColor;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SinglePickListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePickListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters. Attachment is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.single_pick_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglePickListItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.spinner_last_color;
      MaterialCardView spinnerLastColor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLastColor == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must use the
      // framework id. If the view is absent, the message shows the name with the platform prefix,
      // android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the top-level view is not a LinearLayout.
      return new SinglePickListItemBinding((LinearLayout) rootView, spinnerLastColor, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
