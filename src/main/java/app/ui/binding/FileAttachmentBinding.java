/*
 * Holds typed references to the fragment_file_attachment layout's WebView and FrameLayout under a
 * LinearLayout root. inflate creates the view tree and passes it to bind. bind looks up
 * documentViewer, then fileContainer, and builds the binding only when both exist; otherwise it
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class FileAttachmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView documentViewer;

  @NonNull
  public final FrameLayout fileContainer;

  public FileAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull WebView documentViewer, @NonNull FrameLayout fileContainer) {
    this.rootView = rootView;
    this.documentViewer = documentViewer;
    this.fileContainer = fileContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent,
    // while attaching happens below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_file_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.documentViewer;
      WebView documentViewer = ViewBindings.findChildViewById(rootView, id);
      if (documentViewer == null) {
        break missingId;
      }

      id = R.id.fileContainer;
      FrameLayout fileContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type fails with ClassCastException after both
      // children were found.
      return new FileAttachmentBinding((LinearLayout) rootView, documentViewer, fileContainer);
    }
    // Only reached after a break, with id naming the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
