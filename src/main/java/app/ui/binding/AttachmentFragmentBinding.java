/*
 * Binds the fragment_attachment layout, whose root is a LinearLayout, to typed references for an
 * icon, two text views for a file name and size, and a text view used as an open button. inflate
 * builds the view tree and passes its root to bind. bind resolves the four children in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView fileIcon;

  @androidx.annotation.NonNull
  public final IMTextView fileNameText;

  @androidx.annotation.NonNull
  public final IMTextView fileSize;

  @androidx.annotation.NonNull
  public final IMTextView openButton;

  public AttachmentFragmentBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView fileIcon, @androidx.annotation.NonNull IMTextView fileNameText,
      @androidx.annotation.NonNull IMTextView fileSize, @androidx.annotation.NonNull IMTextView openButton) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.fileSize = fileSize;
    this.openButton = openButton;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static AttachmentFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it still holds the id of the
    // view that came back null.
    missingId: {
      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileNameText;
      IMTextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.fileSize;
      IMTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.openButton;
      IMTextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root itself is not searched for by id but
      // cast, which requires it to be a LinearLayout.
      return new AttachmentFragmentBinding((LinearLayout) rootView, fileIcon, fileNameText,
          fileSize, openButton);
    }
    // Example: if fileSize is absent, id equals R.id.fileSize here and the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static AttachmentFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AttachmentFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the binding controls attachment, while parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
