/*
 * Binds the template filter screen: a FrameLayout root holding a RecyclerView, an empty-state
 * container with an image, a progress container with a progress bar, and a list container. Both
 * inflate overloads build the tree and route its root through bind, which resolves the six
 * children by id in a fixed order and throws on the first missing one. The binding only holds
 * references; it sets no visibility or other view state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class TemplateFilterFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up by the emptyImage id anywhere under this root, not only among direct children.
   */
  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final FrameLayout filterEmptyContainer;

  @NonNull
  public final FrameLayout filterProgressContainer;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Assigns all seven views unchecked; bind is the path that verifies them before construction.
   */
  public TemplateFilterFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView emptyImage, @NonNull FrameLayout filterEmptyContainer,
      @NonNull FrameLayout filterProgressContainer, @NonNull RecyclerView filterRecyclerView,
      @NonNull LinearLayout listContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.filterEmptyContainer = filterEmptyContainer;
    this.filterProgressContainer = filterProgressContainer;
    this.filterRecyclerView = filterRecyclerView;
    this.listContainer = listContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes have no container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the return value as this layout's root while still
    // using the parent's layout params; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_templatefilter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFilterFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    // The labelled block lets each failed lookup jump straight to the error report. A missing
    // filterRecyclerView, for example, leaves id at R.id.filterRecyclerView after emptyImage and
    // both containers were found, and progressBar is never searched.
    missingId: {
      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.filterEmptyContainer;
      FrameLayout filterEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterEmptyContainer == null) {
        break missingId;
      }

      id = R.id.filterProgressContainer;
      FrameLayout filterProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterProgressContainer == null) {
        break missingId;
      }

      id = R.id.filterRecyclerView;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException.
      return new TemplateFilterFragmentBinding((FrameLayout) rootView, emptyImage,
          filterEmptyContainer, filterProgressContainer, filterRecyclerView, listContainer,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the failing id is readable without mapping the
    // integer by hand.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
