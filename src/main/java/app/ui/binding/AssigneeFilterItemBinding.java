/*
 * Holds typed references to the item_assigneefilter layout: a LinearLayout root and nine required
 * children, including two progress bars and several containers. inflate creates the root and
 * passes it to bind, which resolves each child by id in a fixed order and either builds the
 * binding or throws, naming the first missing id.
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

public final class AssigneeFilterItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView assigneeFilterText;

  @NonNull
  public final ImageView assigneeSelection;

  @NonNull
  public final ProgressBar botsProgress;

  @NonNull
  public final FrameLayout endlessLoader;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final IMTextView sessionViewHeader;

  @NonNull
  public final LinearLayout sessionViewItems;

  @NonNull
  public final LinearLayout tickContainer;

  /**
   * Stores the views exactly as given with no checks; only bind guarantees that none of them is
   * null.
   */
  public AssigneeFilterItemBinding(@NonNull LinearLayout rootView,
      @NonNull IMTextView assigneeFilterText, @NonNull ImageView assigneeSelection,
      @NonNull ProgressBar botsProgress, @NonNull FrameLayout endlessLoader,
      @NonNull FrameLayout header, @NonNull ProgressBar loadingProgress,
      @NonNull IMTextView sessionViewHeader, @NonNull LinearLayout sessionViewItems,
      @NonNull LinearLayout tickContainer) {
    this.rootView = rootView;
    this.assigneeFilterText = assigneeFilterText;
    this.assigneeSelection = assigneeSelection;
    this.botsProgress = botsProgress;
    this.endlessLoader = endlessLoader;
    this.header = header;
    this.loadingProgress = loadingProgress;
    this.sessionViewHeader = sessionViewHeader;
    this.sessionViewItems = sessionViewItems;
    this.tickContainer = tickContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssigneeFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssigneeFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_assigneefilter, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssigneeFilterItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.assigneeFilterText;
      IMTextView assigneeFilterText = ViewBindings.findChildViewById(rootView, id);
      // The lookups short-circuit, so only the first absent view is ever reported and later ones
      // are not searched.
      if (assigneeFilterText == null) {
        break missingId;
      }

      id = R.id.assigneeSelection;
      ImageView assigneeSelection = ViewBindings.findChildViewById(rootView, id);
      if (assigneeSelection == null) {
        break missingId;
      }

      // For example, if botsProgress and loadingProgress are both absent, id is left at
      // R.id.botsProgress and the message names only that resource.
      id = R.id.botsProgress;
      ProgressBar botsProgress = ViewBindings.findChildViewById(rootView, id);
      if (botsProgress == null) {
        break missingId;
      }

      id = R.id.endlessLoader;
      FrameLayout endlessLoader = ViewBindings.findChildViewById(rootView, id);
      if (endlessLoader == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.sessionViewHeader;
      IMTextView sessionViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (sessionViewHeader == null) {
        break missingId;
      }

      id = R.id.sessionViewItems;
      LinearLayout sessionViewItems = ViewBindings.findChildViewById(rootView, id);
      if (sessionViewItems == null) {
        break missingId;
      }

      id = R.id.tickContainer;
      LinearLayout tickContainer = ViewBindings.findChildViewById(rootView, id);
      if (tickContainer == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout, or this cast throws ClassCastException.
      return new AssigneeFilterItemBinding((LinearLayout) rootView, assigneeFilterText,
          assigneeSelection, botsProgress, endlessLoader, header, loadingProgress, sessionViewHeader,
          sessionViewItems, tickContainer);
    }
    // The id is turned into its resource name through the root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
