/*
 * Wraps an inflated attachment file-name layout so callers reach its cancel button, name field,
 * input layout and save button through typed final fields. Both inflate overloads inflate the
 * layout and hand its root to bind. bind looks up each child by ID and either builds the binding
 * or throws, naming the first ID it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

/**
 * <p>ViewBinding implementation for {@code R.layout.attachment_filename}.</p>
 */
public final class AttachmentFilenameBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to RelativeLayout, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelFile;

  @NonNull
  public final TextInputEditText fileName;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatButton saveFile;

  public AttachmentFilenameBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelFile, @NonNull TextInputEditText fileName,
      @NonNull TextInputLayout inputLayout, @NonNull AppCompatButton saveFile) {
    this.rootView = rootView;
    this.cancelFile = cancelFile;
    this.fileName = fileName;
    this.inputLayout = inputLayout;
    this.saveFile = saveFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentFilenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentFilenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflater returns the layout's own root rather than the
    // parent, and that root is what bind needs. The parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.attachment_filename, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentFilenameBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just tried. The return
    // inside runs only when all four children were found.
    missingId: {
      id = R.id.cancel_file;
      AppCompatButton cancelFile = ViewBindings.findChildViewById(rootView, id);
      if (cancelFile == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextInputEditText fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.save_file;
      AppCompatButton saveFile = ViewBindings.findChildViewById(rootView, id);
      if (saveFile == null) {
        break missingId;
      }

      return new AttachmentFilenameBinding((RelativeLayout) rootView, cancelFile, fileName,
          inputLayout, saveFile);
    }
    // If the name field is absent, id was last set to R.id.file_name, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
