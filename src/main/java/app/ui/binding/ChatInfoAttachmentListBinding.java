/*
 * Binds the fragment_chat_info_attachment_list layout, whose FrameLayout root must contain a
 * RecyclerView with the id attachmentsList. inflate creates the tree and bind checks that single
 * child, returning the binding or throwing a NullPointerException that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class ChatInfoAttachmentListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView attachmentsList;

  public ChatInfoAttachmentListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView attachmentsList) {
    this.rootView = rootView;
    this.attachmentsList = attachmentsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoAttachmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoAttachmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false; attachment, if asked for,
    // follows manually.
    View root = inflater.inflate(R.layout.fragment_chat_info_attachment_list, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoAttachmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this id is absent, bind reports it by its full resource name; a view of another class
      // here throws ClassCastException instead.
      id = R.id.attachmentsList;
      RecyclerView attachmentsList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsList == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ChatInfoAttachmentListBinding((FrameLayout) rootView, attachmentsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
