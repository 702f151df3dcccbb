/*
 * Binds item_messageloadview, a LinearLayout root with a FrameLayout container and an IMTextView
 * header. bind checks both, container first, and throws NullPointerException naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageLoadViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under R.id.container; lookup is limited to views inside rootView, so same-named IDs
   * elsewhere on screen do not matter.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final IMTextView messageHeader;

  public MessageLoadViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull IMTextView messageHeader) {
    this.rootView = rootView;
    this.container = container;
    this.messageHeader = messageHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLoadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLoadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root rather than parent; attaching
    // happens below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_messageloadview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLoadViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Reached only once container was found; if it was absent, id still holds R.id.container and
      // messageHeader is never searched.
      id = R.id.messageHeader;
      IMTextView messageHeader = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new MessageLoadViewBinding((LinearLayout) rootView, container, messageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
