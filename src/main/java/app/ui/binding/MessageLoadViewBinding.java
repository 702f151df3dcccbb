package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the item_messageloadview layout; like MessageHeaderBinding it binds the id messageHeader,
 * but its root also holds a FrameLayout container.
 */
public final class MessageLoadViewBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final FrameLayout container;

  @o0_2
  public final IMTextView messageHeader;

  public MessageLoadViewBinding(@o0_2 LinearLayout rootView,
      @o0_2 FrameLayout container, @o0_2 IMTextView messageHeader) {
    this.rootView = rootView;
    this.container = container;
    this.messageHeader = messageHeader;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static MessageLoadViewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static MessageLoadViewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets the layout root; attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_messageloadview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MessageLoadViewBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // container is looked up first, so if both views are missing the exception names container.
      id = R.id.container;
      FrameLayout container = (FrameLayout) b_2.a(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.messageHeader;
      IMTextView messageHeader = (IMTextView) b_2.a(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      return new MessageLoadViewBinding((LinearLayout) rootView, container, messageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
