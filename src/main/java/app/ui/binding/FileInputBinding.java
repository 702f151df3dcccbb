/*
 * Holds typed references to the view_file_input layout: a LinearLayout root with seven required
 * children covering the name, size, thumbnail and download state. inflate creates the root and
 * passes it to bind. bind resolves each child by id in declaration order and either builds the
 * binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class FileInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout documentContainer;

  @NonNull
  public final IMTextView documentName;

  @NonNull
  public final IMTextView documentSize;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final FrameLayout downloadStatusContainer;

  @NonNull
  public final ImageView fileTypeThumb;

  @NonNull
  public final FrameLayout imageDownloadIcon;

  /**
   * Stores the given views unchecked; calling bind is what ensures each reference is non-null.
   */
  public FileInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout documentContainer, @NonNull IMTextView documentName,
      @NonNull IMTextView documentSize, @NonNull ProgressBar downloadProgress,
      @NonNull FrameLayout downloadStatusContainer, @NonNull ImageView fileTypeThumb,
      @NonNull FrameLayout imageDownloadIcon) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.documentName = documentName;
    this.documentSize = documentSize;
    this.downloadProgress = downloadProgress;
    this.downloadStatusContainer = downloadStatusContainer;
    this.fileTypeThumb = fileTypeThumb;
    this.imageDownloadIcon = imageDownloadIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root and not parent.
    View root = inflater.inflate(R.layout.view_file_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileInputBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // The seven lookups run in the same order as the constructor's arguments, and the first one
      // that fails ends the search.
      id = R.id.documentContainer;
      LinearLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentContainer == null) {
        break missingId;
      }

      id = R.id.documentName;
      IMTextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.documentSize;
      IMTextView documentSize = ViewBindings.findChildViewById(rootView, id);
      if (documentSize == null) {
        break missingId;
      }

      // The downloadProgress field comes from the download_progress id, so a rename in the layout
      // must keep that id.
      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadStatusContainer;
      FrameLayout downloadStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusContainer == null) {
        break missingId;
      }

      id = R.id.fileTypeThumb;
      ImageView fileTypeThumb = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeThumb == null) {
        break missingId;
      }

      // For example, if only imageDownloadIcon is absent, the six earlier lookups succeed, id ends
      // at R.id.imageDownloadIcon, and that name goes into the message.
      id = R.id.imageDownloadIcon;
      FrameLayout imageDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FileInputBinding((LinearLayout) rootView, documentContainer, documentName,
          documentSize, downloadProgress, downloadStatusContainer, fileTypeThumb, imageDownloadIcon);
    }
    // getResourceName turns the failed id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
