/*
 * Binds the fragment_chat_info_session_details layout: a RecyclerView and an included toolbar
 * under a LinearLayout root. bind finds the list first, then the toolbar view. It wraps the
 * toolbar view with DefaultToolbarBinding.bind so its inner views are reachable through toolBar. A
 * missing list or toolbar view throws, naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class SessionDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView sessionDetailsList;

  /**
   * A nested binding rather than a View, found through the resource id tool_bar.
   */
  @NonNull
  public final DefaultToolbarBinding toolBar;

  public SessionDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sessionDetailsList, @NonNull DefaultToolbarBinding toolBar) {
    this.rootView = rootView;
    this.sessionDetailsList = sessionDetailsList;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached below just when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_chat_info_session_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.sessionDetailsList;
      RecyclerView sessionDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (sessionDetailsList == null) {
        break missingId;
      }

      // The id is tool_bar while the field is toolBar; renaming one does not change the other.
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Exceptions from DefaultToolbarBinding.bind are not caught here and pass straight to the
      // caller.
      DefaultToolbarBinding binding_toolBar = DefaultToolbarBinding.bind(toolBar);

      return new SessionDetailsBinding((LinearLayout) rootView, sessionDetailsList,
          binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
