/*
 * Binds item_messageheader, a LinearLayout root wrapping a single IMTextView, messageHeader.
 * inflate and bind follow one path, and bind throws NullPointerException naming the ID when that
 * view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same ID, R.id.messageHeader, is also required by MessageLoadViewBinding, though that
   * layout adds a container.
   */
  @NonNull
  public final IMTextView messageHeader;

  public MessageHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IMTextView messageHeader) {
    this.rootView = rootView;
    this.messageHeader = messageHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself; if attachToParent is true, parent must
    // not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_messageheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageHeader;
      IMTextView messageHeader = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      // Root is cast to LinearLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new MessageHeaderBinding((LinearLayout) rootView, messageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
