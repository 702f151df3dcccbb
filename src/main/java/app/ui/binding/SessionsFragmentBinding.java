/*
 * Binds a sessions layout: a FrameLayout root with eleven required children. Among them are a
 * RecyclerView, a SwipeRefreshLayout, a ProgressBar, an empty-state image, a filter icon and
 * several FrameLayout and LinearLayout containers. bind resolves the children one by one in the
 * order the fields are declared, and the first absent one aborts the bind with a
 * NullPointerException naming it. Only when all eleven resolve is the root cast and the holder
 * built.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.FilterIconView;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class SessionsFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  /**
   * A view with this id but of another class is not rejected by the null check; it fails with
   * ClassCastException at the assignment in bind instead of with the missing-view message.
   */
  @NonNull
  public final FilterIconView filterIcon;

  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout sessionEmptyContainer;

  @NonNull
  public final LinearLayout sessionFilterContainer;

  @NonNull
  public final FrameLayout sessionProgressContainer;

  @NonNull
  public final IMTextView sessionView;

  @NonNull
  public final RecyclerView sessionsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout viewsContainer;

  /**
   * Stores the twelve views without any checks. bind is the path that verifies every child exists
   * before calling it.
   */
  public SessionsFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView emptyImage,
      @NonNull FilterIconView filterIcon, @NonNull FrameLayout messageContainer,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout sessionEmptyContainer,
      @NonNull LinearLayout sessionFilterContainer, @NonNull FrameLayout sessionProgressContainer,
      @NonNull IMTextView sessionView, @NonNull RecyclerView sessionsRecyclerView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull LinearLayout viewsContainer) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.filterIcon = filterIcon;
    this.messageContainer = messageContainer;
    this.progressBar = progressBar;
    this.sessionEmptyContainer = sessionEmptyContainer;
    this.sessionFilterContainer = sessionFilterContainer;
    this.sessionProgressContainer = sessionProgressContainer;
    this.sessionView = sessionView;
    this.sessionsRecyclerView = sessionsRecyclerView;
    this.swipeContainer = swipeContainer;
    this.viewsContainer = viewsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind always receives the new FrameLayout root.
    // Attaching happens afterwards, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of eleven lookups. Each one reassigns id before searching so the failure path
      // reports the right view.
      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      FilterIconView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      FrameLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sessionEmptyContainer;
      FrameLayout sessionEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionEmptyContainer == null) {
        break missingId;
      }

      id = R.id.sessionFilterContainer;
      LinearLayout sessionFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionFilterContainer == null) {
        break missingId;
      }

      id = R.id.sessionProgressContainer;
      FrameLayout sessionProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionProgressContainer == null) {
        break missingId;
      }

      id = R.id.sessionView;
      IMTextView sessionView = ViewBindings.findChildViewById(rootView, id);
      if (sessionView == null) {
        break missingId;
      }

      // sessionView and sessionsRecyclerView are separate ids; both must be present, and
      // sessionView is checked first.
      id = R.id.sessionsRecyclerView;
      RecyclerView sessionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sessionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.viewsContainer;
      LinearLayout viewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewsContainer == null) {
        break missingId;
      }

      // Reached only after all eleven children are found. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new SessionsFragmentBinding((FrameLayout) rootView, emptyImage, filterIcon,
          messageContainer, progressBar, sessionEmptyContainer, sessionFilterContainer,
          sessionProgressContainer, sessionView, sessionsRecyclerView, swipeContainer,
          viewsContainer);
    }
    // Example: if both progressBar and swipeContainer are missing, the loop breaks at progressBar
    // because it is checked earlier, so only progressBar's name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
