/*
 * Holds typed references to the item_newmessageheader layout: a LinearLayout root with a line view
 * and a header text. inflate creates the root and bind resolves both children by id, throwing with
 * the resource name of the first one that is absent.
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

public final class NewMessageHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final IMTextView newMessageHeader;

  public NewMessageHeaderBinding(@NonNull LinearLayout rootView, @NonNull View lineView,
      @NonNull IMTextView newMessageHeader) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.newMessageHeader = newMessageHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newmessageheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.lineView;
      // lineView is typed as plain View, so any view class carrying this id is accepted.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.newMessageHeader;
      // For example, if lineView is present but newMessageHeader is not, id is left at
      // R.id.newMessageHeader and that name is reported.
      IMTextView newMessageHeader = ViewBindings.findChildViewById(rootView, id);
      if (newMessageHeader == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new NewMessageHeaderBinding((LinearLayout) rootView, lineView, newMessageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
