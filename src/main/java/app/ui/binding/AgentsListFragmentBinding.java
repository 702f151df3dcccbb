/*
 * Wraps the inflated fragment_agentslist layout in an object that holds typed references to its
 * root FrameLayout and six child views, so callers reach them without repeated findViewById calls.
 * Either inflate method builds the layout and hands its root to bind. bind looks up each child by
 * id in a fixed order and builds the instance only when all six are found. If any lookup fails,
 * bind throws a NullPointerException naming the first missing id, so a returned binding never
 * holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.im.sdk.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * An immutable holder: every field is set once in the constructor and refers to a view inside
 * rootView's tree.
 */
public final class AgentsListFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final FrameLayout agentEmptyContainer;

  @androidx.annotation.NonNull
  public final RecyclerView agentListRecyclerView;

  @androidx.annotation.NonNull
  public final FrameLayout agentProgressContainer;

  @androidx.annotation.NonNull
  public final ImageView emptyImage;

  @androidx.annotation.NonNull
  public final LinearLayout listContainer;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  public AgentsListFragmentBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull FrameLayout agentEmptyContainer, @androidx.annotation.NonNull RecyclerView agentListRecyclerView,
      @androidx.annotation.NonNull FrameLayout agentProgressContainer, @androidx.annotation.NonNull ImageView emptyImage,
      @androidx.annotation.NonNull LinearLayout listContainer, @androidx.annotation.NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.agentEmptyContainer = agentEmptyContainer;
    this.agentListRecyclerView = agentListRecyclerView;
    this.agentProgressContainer = agentProgressContainer;
    this.emptyImage = emptyImage;
    this.listContainer = listContainer;
    this.progressBar = progressBar;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static AgentsListFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break out of this labeled block leaves
    // id pointing at the view that was not found. The code after the block relies on that to build
    // the error message.
    missingId: {
      id = R.id.agentEmptyContainer;
      FrameLayout agentEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (agentEmptyContainer == null) {
        break missingId;
      }

      id = R.id.agentListRecyclerView;
      RecyclerView agentListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (agentListRecyclerView == null) {
        break missingId;
      }

      id = R.id.agentProgressContainer;
      FrameLayout agentProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (agentProgressContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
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

      // The cast needs the layout root to be a FrameLayout. Any other root type fails here with a
      // ClassCastException, after all children were found.
      return new AgentsListFragmentBinding((FrameLayout) rootView, agentEmptyContainer,
          agentListRecyclerView, agentProgressContainer, emptyImage, listContainer, progressBar);
    }
    // getResourceName turns the numeric id into its "package:id/name" form. For example, a missing
    // recycler view yields a message ending in id/agentListRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static AgentsListFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AgentsListFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root from it. The
    // inflater is told not to attach, and attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_agentslist, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
