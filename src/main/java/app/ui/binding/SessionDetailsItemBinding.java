/*
 * Binds one row of the chat info session details list from
 * layout_chat_info_session_details_list_item, a LinearLayout root holding one IMTextView for a
 * field name and one for its value. inflate creates the row detached and passes it to bind. bind
 * finds both texts by id and either returns a binding with both set or throws, naming the first
 * absent id.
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

public final class SessionDetailsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView sessionFieldNameView;

  @NonNull
  public final IMTextView sessionFieldValueView;

  public SessionDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull IMTextView sessionFieldNameView, @NonNull IMTextView sessionFieldValueView) {
    this.rootView = rootView;
    this.sessionFieldNameView = sessionFieldNameView;
    this.sessionFieldValueView = sessionFieldValueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the list parent with attachToParent false gives the row parent-based layout
    // parameters while leaving it unattached for the caller to add.
    View root = inflater.inflate(R.layout.layout_chat_info_session_details_list_item, parent, false
    );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.sessionFieldName;
      IMTextView sessionFieldNameView = ViewBindings.findChildViewById(rootView, id);
      if (sessionFieldNameView == null) {
        break missingId;
      }

      id = R.id.sessionFieldValue;
      IMTextView sessionFieldValueView = ViewBindings.findChildViewById(rootView, id);
      if (sessionFieldValueView == null) {
        break missingId;
      }

      return new SessionDetailsItemBinding((LinearLayout) rootView, sessionFieldNameView,
          sessionFieldValueView);
    }
    // If sessionFieldName is found but sessionFieldValue is not, id holds R.id.sessionFieldValue
    // here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
