/*
 * Binds the layout_toolbar_attachment layout, whose root is an AppCompat Toolbar holding one title
 * text. inflate inflates the layout, optionally attaches it, then calls bind, which finds the
 * title by id and throws with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarAttachmentBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final IMTextView toolbarTitle;

  public ToolbarAttachmentBinding(@NonNull Toolbar rootView, @NonNull IMTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarAttachmentBinding bind(@NonNull View rootView) {
    // With a single required view, the failure is thrown directly and no labeled break block is
    // needed.
    int id = R.id.toolbarTitle;
    IMTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
    if (toolbarTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be androidx.appcompat.widget.Toolbar. A platform android.widget.Toolbar is a
    // different class and fails this cast.
    return new ToolbarAttachmentBinding((Toolbar) rootView, toolbarTitle);
  }
}
