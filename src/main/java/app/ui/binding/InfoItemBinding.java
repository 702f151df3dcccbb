/*
 * Binds an info row whose LinearLayout root holds two IMTextViews, chatTranscript and infoText,
 * plus a plain View, topPaddingView. bind looks them up in that order and stops at the first
 * missing one, whose name goes into the NullPointerException message. When all three are present,
 * it casts the root and returns the holder.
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

public final class InfoItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView chatTranscript;

  @NonNull
  public final IMTextView infoText;

  /**
   * Declared as a plain View, so a widget of any type carrying this id passes the lookup.
   */
  @NonNull
  public final View topPaddingView;

  public InfoItemBinding(@NonNull LinearLayout rootView, @NonNull IMTextView chatTranscript,
      @NonNull IMTextView infoText, @NonNull View topPaddingView) {
    this.rootView = rootView;
    this.chatTranscript = chatTranscript;
    this.infoText = infoText;
    this.topPaddingView = topPaddingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // chatTranscript is checked first. If several ids are missing, only this earliest one is
      // reported.
      id = R.id.chatTranscript;
      IMTextView chatTranscript = ViewBindings.findChildViewById(rootView, id);
      if (chatTranscript == null) {
        break missingId;
      }

      id = R.id.infoText;
      IMTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.topPaddingView;
      View topPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all the
      // lookups have succeeded.
      return new InfoItemBinding((LinearLayout) rootView, chatTranscript, infoText, topPaddingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
