/*
 * Binds the two IMTextViews of the view_url_input layout, currencyId and inputContent, under a
 * LinearLayout root. inflate creates the views and passes the root to bind. bind looks up
 * currencyId, then inputContent, and builds the binding only when both exist; otherwise it throws
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class UrlInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the resource id currecyId as it stands; the field name and the id differ.
   */
  @NonNull
  public final IMTextView currencyId;

  @NonNull
  public final IMTextView inputContent;

  public UrlInputBinding(@NonNull LinearLayout rootView, @NonNull IMTextView currencyId,
      @NonNull IMTextView inputContent) {
    this.rootView = rootView;
    this.currencyId = currencyId;
    this.inputContent = inputContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; it must be non-null when attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.view_url_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checked before inputContent, so if both are absent the message names currecyId.
      id = R.id.currecyId;
      IMTextView currencyId = ViewBindings.findChildViewById(rootView, id);
      if (currencyId == null) {
        break missingId;
      }

      id = R.id.inputContent;
      IMTextView inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException after both
      // lookups succeed.
      return new UrlInputBinding((LinearLayout) rootView, currencyId, inputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a binding with a null child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
