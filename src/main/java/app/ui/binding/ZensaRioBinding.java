/*
 * Holds typed references to the fragment_zensario layout, including the search field, list,
 * progress and empty-state views. Both inflate overloads create the root from that layout and hand
 * it to bind. bind resolves each child by id, in the same order as the constructor's arguments.
 * bind either builds the binding or stops at the first id it cannot find and throws with that
 * resource's name. All fields are final and set once, so a binding always refers to the views it
 * was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMEditText;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

/**
 * Typed holder for fragment_zensario under a CoordinatorLayout root, with thirteen required
 * children from backIcon to titleContainer.
 */
public final class ZensaRioBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final FrameLayout cannedEmptyContainer;

  @NonNull
  public final FrameLayout cannedLayoutContainer;

  @NonNull
  public final RecyclerView zensaRioRecyclerView;

  @NonNull
  public final FrameLayout cannedProgressContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final IMTextView fragmentTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final IMEditText searchText;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * Takes the root plus each child already resolved and stores them without checks; bind is the
   * path that ensures none is null.
   */
  public ZensaRioBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView cancelIcon,
      @NonNull FrameLayout cannedEmptyContainer, @NonNull FrameLayout cannedLayoutContainer,
      @NonNull RecyclerView zensaRioRecyclerView,
      @NonNull FrameLayout cannedProgressContainer, @NonNull ImageView emptyImage,
      @NonNull IMTextView fragmentTitle, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout searchContainer, @NonNull ImageView searchIcon,
      @NonNull IMEditText searchText, @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.cancelIcon = cancelIcon;
    this.cannedEmptyContainer = cannedEmptyContainer;
    this.cannedLayoutContainer = cannedLayoutContainer;
    this.zensaRioRecyclerView = zensaRioRecyclerView;
    this.cannedProgressContainer = cannedProgressContainer;
    this.emptyImage = emptyImage;
    this.fragmentTitle = fragmentTitle;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZensaRioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZensaRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent, while a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_zensario, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZensaRioBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Any failed lookup breaks out here, skipping the constructor and leaving id at the view that
    // was not found.
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cannedEmptyContainer;
      FrameLayout cannedEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedEmptyContainer == null) {
        break missingId;
      }

      id = R.id.cannedLayoutContainer;
      FrameLayout cannedLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedLayoutContainer == null) {
        break missingId;
      }

      // The list lookup comes fifth; if it fails, none of the later views are searched.
      id = R.id.zensaRioRecyclerView;
      RecyclerView zensaRioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zensaRioRecyclerView == null) {
        break missingId;
      }

      id = R.id.cannedProgressContainer;
      FrameLayout cannedProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedProgressContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      IMTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // findChildViewById returns whatever view has this id, so a view that is not an IMEditText
      // fails at this assignment with ClassCastException instead of taking the missing-id path.
      id = R.id.searchText;
      IMEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // For example, if titleContainer is the only absent view, all twelve earlier lookups
      // succeed, id ends at R.id.titleContainer, and the message names that resource.
      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root of the layout must be a CoordinatorLayout, or this cast throws
      // ClassCastException.
      return new ZensaRioBinding((CoordinatorLayout) rootView, backIcon, cancelIcon,
          cannedEmptyContainer, cannedLayoutContainer, zensaRioRecyclerView,
          cannedProgressContainer, emptyImage, fragmentTitle, progressBar, searchContainer,
          searchIcon, searchText, titleContainer);
    }
    // getResourceName converts the failed id into its resource name using the root view's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
