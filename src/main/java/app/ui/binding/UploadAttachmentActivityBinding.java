/*
 * Binds the upload attachment layout: a LinearLayout root held as both rootView and container, a
 * nested ToolbarAttachmentBinding over the tool_bar view, and the uploadAttachmentContainer frame.
 * inflate builds the tree and hands its root to bind. bind builds the toolbar's own binding as
 * soon as that view is found, then looks up the frame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class UploadAttachmentActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds a binding rather than a view; the toolbar's children are reached through it, not through
   * fields of this class.
   */
  @NonNull
  public final ToolbarAttachmentBinding toolbarAttachment;

  @NonNull
  public final FrameLayout uploadAttachmentContainer;

  public UploadAttachmentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ToolbarAttachmentBinding toolbarAttachment,
      @NonNull FrameLayout uploadAttachmentContainer) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarAttachment = toolbarAttachment;
    this.uploadAttachmentContainer = uploadAttachmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadAttachmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadAttachmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root rather than the parent. When
    // attaching is asked for, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_uploadattachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadAttachmentActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    LinearLayout container = (LinearLayout) rootView;

    // The root cast above runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException rather than a missing-ID report.
    int id;
    missingId: {
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      ToolbarAttachmentBinding binding_toolBar = ToolbarAttachmentBinding.bind(toolBar);

      id = R.id.uploadAttachmentContainer;
      FrameLayout uploadAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadAttachmentContainer == null) {
        break missingId;
      }

      return new UploadAttachmentActivityBinding((LinearLayout) rootView, container, binding_toolBar,
          uploadAttachmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
