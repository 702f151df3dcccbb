/*
 * Binds a session list screen. Its LinearLayout root holds a title bar, a search bar with back,
 * search and cancel icons and an edit text, a filter RecyclerView, a list container, and an
 * empty-state area with an image. The inflate overloads build the tree and pass it to bind. bind
 * resolves eleven child IDs in declaration order, reuses the root for container, and returns a
 * binding only when every lookup succeeds. The first missing ID ends the search and is reported in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMEditText;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class SessionViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout agentEmptyContainer;

  @NonNull
  public final RecyclerView assigneeFilterRecyclerView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final IMTextView fragmentTitle;

  /**
   * Found by its own ID; this is a different view from container, which is the root.
   */
  @NonNull
  public final LinearLayout listContainer;

  /**
   * The same object as rootView; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final IMEditText searchText;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * The parameter order must match the call in bind. listContainer and container are both
   * LinearLayout, so passing them in swapped order would still compile but would hold the wrong
   * views.
   */
  public SessionViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout agentEmptyContainer, @NonNull RecyclerView assigneeFilterRecyclerView,
      @NonNull ImageView backIcon, @NonNull ImageView cancelIcon, @NonNull ImageView emptyImage,
      @NonNull IMTextView fragmentTitle, @NonNull LinearLayout listContainer,
      @NonNull LinearLayout container, @NonNull FrameLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull IMEditText searchText,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.agentEmptyContainer = agentEmptyContainer;
    this.assigneeFilterRecyclerView = assigneeFilterRecyclerView;
    this.backIcon = backIcon;
    this.cancelIcon = cancelIcon;
    this.emptyImage = emptyImage;
    this.fragmentTitle = fragmentTitle;
    this.listContainer = listContainer;
    this.container = container;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent; the caller attaches it, for example as a fragment's
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the value handed to bind is always this layout's root and
    // not the parent. A true attachToParent with a null parent throws NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.fragment_sessionview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      // With eleven lookups, a layout missing several views reports only the first of them in this
      // order. For example, if both emptyImage and searchText are missing, only emptyImage is
      // reported; the next missing view surfaces only once that one exists.
      id = R.id.agentEmptyContainer;
      FrameLayout agentEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (agentEmptyContainer == null) {
        break missingId;
      }

      id = R.id.assigneeFilterRecyclerView;
      // The RecyclerView type comes from the assignment. A view with this ID that is not a
      // RecyclerView throws ClassCastException.
      RecyclerView assigneeFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (assigneeFilterRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The root is cast here, partway through the sequence. A root that is not a LinearLayout
      // therefore throws ClassCastException only after the first seven lookups pass.
      LinearLayout container = (LinearLayout) rootView;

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

      id = R.id.searchText;
      IMEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new SessionViewBinding((LinearLayout) rootView, agentEmptyContainer,
          assigneeFilterRecyclerView, backIcon, cancelIcon, emptyImage, fragmentTitle, listContainer,
          container, searchContainer, searchIcon, searchText, titleContainer);
    }
    // The error text uses the package-qualified resource name of the ID held when the block
    // exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
