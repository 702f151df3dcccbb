package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the item_messageheader layout: a LinearLayout root holding one IMTextView with id
 * messageHeader.
 */
public final class MessageHeaderBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final IMTextView messageHeader;

  public MessageHeaderBinding(@o0_2 LinearLayout rootView,
      @o0_2 IMTextView messageHeader) {
    this.rootView = rootView;
    this.messageHeader = messageHeader;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static MessageHeaderBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static MessageHeaderBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind always receives the inflated root; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_messageheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MessageHeaderBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.messageHeader;
      IMTextView messageHeader = (IMTextView) b_2.a(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      return new MessageHeaderBinding((LinearLayout) rootView, messageHeader);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
