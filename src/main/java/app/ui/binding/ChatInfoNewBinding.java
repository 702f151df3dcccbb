/*
 * Gives typed access to the fragment_chat_info_new layout: a RecyclerView plus two included
 * sections, a contact card and a toolbar, each wrapped in its own nested binding. bind resolves
 * contactLayoutContainer, moduleList and tool_bar in that order and throws with the resource name
 * of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.im.sdk.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatInfoNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Built by ContactInfoCardBinding.bind from the child under R.id.contactLayoutContainer, so that
   * section's inner views are reached through this object.
   */
  @NonNull
  public final ContactInfoCardBinding contactLayoutContainer;

  @NonNull
  public final RecyclerView moduleList;

  @NonNull
  public final DefaultToolbarBinding toolBar;

  public ChatInfoNewBinding(@NonNull LinearLayout rootView,
      @NonNull ContactInfoCardBinding contactLayoutContainer, @NonNull RecyclerView moduleList,
      @NonNull DefaultToolbarBinding toolBar) {
    this.rootView = rootView;
    this.contactLayoutContainer = contactLayoutContainer;
    this.moduleList = moduleList;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_info_new, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoNewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.contactLayoutContainer;
      View contactLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactLayoutContainer == null) {
        break missingId;
      }
      // Bound right after its own lookup, so this nested bind runs before moduleList or tool_bar
      // is checked; if it throws, those later ids are never examined.
      ContactInfoCardBinding binding_contactLayoutContainer = ContactInfoCardBinding.bind(contactLayoutContainer);

      id = R.id.moduleList;
      RecyclerView moduleList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (moduleList == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolBar = DefaultToolbarBinding.bind(toolBar);

      // Both nested bindings are stored here, not the raw views found for their ids.
      return new ChatInfoNewBinding((LinearLayout) rootView, binding_contactLayoutContainer,
          moduleList, binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
