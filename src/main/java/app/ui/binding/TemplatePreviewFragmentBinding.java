/*
 * Binds the fragment_templatepreview layout, a FrameLayout root, to typed references for eleven
 * child views. These are text views, nested containers, an empty-state image, a button, a loading
 * frame and a progress bar. Either inflate method creates the tree and forwards its root to bind.
 * bind resolves the children strictly in field order and returns an instance only if every one is
 * present. Otherwise it throws a NullPointerException whose message holds the resource name of the
 * first id that failed, so code holding a binding can use any field without a null test.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplatePreviewFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under R.id.canedTags; the field and the id have the same name as written.
   */
  @androidx.annotation.NonNull
  public final IMTextView canedTags;

  @androidx.annotation.NonNull
  public final FrameLayout cannedContainerHolder;

  @androidx.annotation.NonNull
  public final LinearLayout cannedDataContainer;

  @androidx.annotation.NonNull
  public final FrameLayout cannedEmptyContainer;

  @androidx.annotation.NonNull
  public final IMTextView cannedTitle;

  @androidx.annotation.NonNull
  public final FrameLayout dataContainer;

  @androidx.annotation.NonNull
  public final ImageView emptyImage;

  @androidx.annotation.NonNull
  public final Button insertButton;

  @androidx.annotation.NonNull
  public final FrameLayout loadingView;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final FrameLayout sendOrInsert;

  /**
   * The arguments are stored as given, with no checks. The NonNull annotations are hints only, so
   * direct callers must supply every view themselves.
   */
  public TemplatePreviewFragmentBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull IMTextView canedTags, @androidx.annotation.NonNull FrameLayout cannedContainerHolder,
      @androidx.annotation.NonNull LinearLayout cannedDataContainer, @androidx.annotation.NonNull FrameLayout cannedEmptyContainer,
      @androidx.annotation.NonNull IMTextView cannedTitle, @androidx.annotation.NonNull FrameLayout dataContainer,
      @androidx.annotation.NonNull ImageView emptyImage, @androidx.annotation.NonNull Button insertButton,
      @androidx.annotation.NonNull FrameLayout loadingView, @androidx.annotation.NonNull ProgressBar progressBar,
      @androidx.annotation.NonNull FrameLayout sendOrInsert) {
    this.rootView = rootView;
    this.canedTags = canedTags;
    this.cannedContainerHolder = cannedContainerHolder;
    this.cannedDataContainer = cannedDataContainer;
    this.cannedEmptyContainer = cannedEmptyContainer;
    this.cannedTitle = cannedTitle;
    this.dataContainer = dataContainer;
    this.emptyImage = emptyImage;
    this.insertButton = insertButton;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.sendOrInsert = sendOrInsert;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TemplatePreviewFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Every step assigns id before its lookup, so a break leaves id at the failing view. For
    // example, a layout lacking insertButton stops right after emptyImage succeeds, with id equal
    // to R.id.insertButton.
    missingId: {
      id = R.id.canedTags;
      IMTextView canedTags = ViewBindings.findChildViewById(rootView, id);
      if (canedTags == null) {
        break missingId;
      }

      id = R.id.cannedContainerHolder;
      FrameLayout cannedContainerHolder = ViewBindings.findChildViewById(rootView, id);
      if (cannedContainerHolder == null) {
        break missingId;
      }

      id = R.id.cannedDataContainer;
      LinearLayout cannedDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedDataContainer == null) {
        break missingId;
      }

      id = R.id.cannedEmptyContainer;
      FrameLayout cannedEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedEmptyContainer == null) {
        break missingId;
      }

      id = R.id.cannedTitle;
      IMTextView cannedTitle = ViewBindings.findChildViewById(rootView, id);
      if (cannedTitle == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      FrameLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.insertButton;
      Button insertButton = ViewBindings.findChildViewById(rootView, id);
      if (insertButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendOrInsert;
      FrameLayout sendOrInsert = ViewBindings.findChildViewById(rootView, id);
      if (sendOrInsert == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root and runs only after all eleven lookups succeed.
      return new TemplatePreviewFragmentBinding((FrameLayout) rootView, canedTags,
          cannedContainerHolder, cannedDataContainer, cannedEmptyContainer, cannedTitle,
          dataContainer, emptyImage, insertButton, loadingView, progressBar, sendOrInsert);
    }
    // Only the first missing id is reported, because later ids are never searched once the block
    // is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TemplatePreviewFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TemplatePreviewFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the root get layout params from parent without the
    // inflater attaching it.
    View root = inflater.inflate(R.layout.fragment_templatepreview, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers who want the root
    // attached must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
