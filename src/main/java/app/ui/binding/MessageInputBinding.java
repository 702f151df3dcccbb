/*
 * Binds a message input area whose LinearLayout root holds a text field and an included
 * reply-preview block. bind finds the included block by ID and hands it to
 * ReplyTextContainerBinding.bind to resolve that block's own children. It then finds the text
 * field and returns a binding that nests the sub-binding. An ID missing from this layout makes
 * bind throw a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class MessageInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ReplyTextContainerBinding replyTextContainer;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final AppCompatMultiAutoCompleteTextView textInputLayout;

  public MessageInputBinding(@NonNull LinearLayout rootView,
      @NonNull ReplyTextContainerBinding replyTextContainer,
      @NonNull LinearLayout replyContainer,
      @NonNull AppCompatMultiAutoCompleteTextView textInputLayout) {
    this.rootView = rootView;
    this.replyTextContainer = replyTextContainer;
    this.replyContainer = replyContainer;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout root. Asking to attach to a null
    // parent throws from addView.
    View root = inflater.inflate(R.layout.layout_im_messageinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageInputBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.replyTextContainer;
      // The included block is fetched as a plain View and typed by ReplyTextContainerBinding.bind.
      // That call may itself throw for views missing inside the block, and it runs before
      // textInputLayout is checked.
      View replyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyTextContainer == null) {
        break missingId;
      }
      ReplyTextContainerBinding binding_replyTextContainer = ReplyTextContainerBinding.bind(replyTextContainer);

      // replyContainer is the root itself, so replyContainer and rootView refer to the same
      // LinearLayout.
      LinearLayout replyContainer = (LinearLayout) rootView;

      id = R.id.textInputLayout;
      AppCompatMultiAutoCompleteTextView textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast a second time here; a root that is not a LinearLayout would already have
      // thrown ClassCastException at the assignment above.
      return new MessageInputBinding((LinearLayout) rootView, binding_replyTextContainer,
          replyContainer, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
