/*
 * Binds the rename_file_layout views. These are a RelativeLayout root, which also serves as
 * bottomSheet, and six children: divider, a TextInputLayout with its TextInputEditText, a head
 * TextView, a save TextView and topLay. inflate builds the tree and passes its root to bind. bind
 * looks up each child by id and throws NullPointerException naming the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

public final class RenameFileLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextInputEditText fileField;

  @NonNull
  public final TextInputLayout fileNameLay;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeLayout topLay;

  public RenameFileLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull FrameLayout divider,
      @NonNull TextInputEditText fileField, @NonNull TextInputLayout fileNameLay,
      @NonNull TextView head, @NonNull TextView save, @NonNull RelativeLayout topLay) {
    this.root = rootView;
    this.bottomSheet = bottomSheet;
    this.divider = divider;
    this.fileField = fileField;
    this.fileNameLay = fileNameLay;
    this.head = head;
    this.save = save;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RenameFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching stays false so that bind receives
    // the RelativeLayout root rather than the parent.
    View root = inflater.inflate(R.layout.rename_file_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameFileLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Any break jumps past the return to the throw, with id set to the child that was not found.
    // For example, if divider and fileField are found but fileNameLay is not, id equals
    // R.id.fileNameLay and head, save and top_lay are never checked.
    missingId: {
      // No lookup happens here, because the root itself is bottomSheet. The cast throws
      // ClassCastException if the view is not a RelativeLayout.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fileField;
      TextInputEditText fileField = ViewBindings.findChildViewById(rootView, id);
      if (fileField == null) {
        break missingId;
      }

      id = R.id.fileNameLay;
      TextInputLayout fileNameLay = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLay == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      return new RenameFileLayoutBinding((RelativeLayout) rootView, bottomSheet, divider, fileField,
          fileNameLay, head, save, topLay);
    }
    // getResourceName gives the full package:type/entry name of the missing id, for instance
    // ending in id/fileNameLay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
