/*
 * Gives typed access to the six children of the view_slider_input layout: five IMTextViews and a
 * ProgressBar under a LinearLayout root. inflate builds the tree and hands its root to bind. bind
 * looks up highNumber, highText, lowNumber, lowText, progressBar and sliderTextId in that order,
 * casts each view to its field type, and throws with the resource name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SliderInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView highNumber;

  @NonNull
  public final IMTextView highText;

  @NonNull
  public final IMTextView lowNumber;

  @NonNull
  public final IMTextView lowText;

  /**
   * Declared as a plain ProgressBar, so bind also accepts any ProgressBar subclass found under
   * R.id.progressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final IMTextView sliderTextId;

  public SliderInputBinding(@NonNull LinearLayout rootView, @NonNull IMTextView highNumber,
      @NonNull IMTextView highText, @NonNull IMTextView lowNumber, @NonNull IMTextView lowText,
      @NonNull ProgressBar progressBar, @NonNull IMTextView sliderTextId) {
    this.rootView = rootView;
    this.highNumber = highNumber;
    this.highText = highText;
    this.lowNumber = lowNumber;
    this.lowText = lowText;
    this.progressBar = progressBar;
    this.sliderTextId = sliderTextId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is not inside any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; with true it would return
    // the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.view_slider_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderInputBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.highNumber;
      IMTextView highNumber = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (highNumber == null) {
        break missingId;
      }

      id = R.id.highText;
      IMTextView highText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (highText == null) {
        break missingId;
      }

      // For example, with highNumber and highText present but lowNumber and sliderTextId missing,
      // the block exits here with id set to R.id.lowNumber, and sliderTextId is never checked.
      id = R.id.lowNumber;
      IMTextView lowNumber = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (lowNumber == null) {
        break missingId;
      }

      id = R.id.lowText;
      IMTextView lowText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (lowText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sliderTextId;
      IMTextView sliderTextId = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (sliderTextId == null) {
        break missingId;
      }

      return new SliderInputBinding((LinearLayout) rootView, highNumber, highText, lowNumber,
          lowText, progressBar, sliderTextId);
    }
    // The name is resolved from the id left by the break, so the message ends with an entry such
    // as id/lowNumber after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
