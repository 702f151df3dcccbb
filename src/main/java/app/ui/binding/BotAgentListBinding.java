/*
 * Binds fragment_botagentlist, a FrameLayout root whose children include a RecyclerView list, its
 * LinearLayout container, and separate FrameLayout containers for empty and progress states with
 * their image and ProgressBar. bind requires all six children, and callers reach them through the
 * final fields after inflate or bind returns. This class only holds the views; it sets no
 * visibility or data.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BotAgentListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under R.id.botAgentListRecyclerView; the field name differs from the ID name.
   */
  @NonNull
  public final RecyclerView botAgentList;

  @NonNull
  public final FrameLayout botEmptyContainer;

  @NonNull
  public final FrameLayout botProgressContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ProgressBar progressBar;

  public BotAgentListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView botAgentList,
      @NonNull FrameLayout botEmptyContainer, @NonNull FrameLayout botProgressContainer,
      @NonNull ImageView emptyImage, @NonNull LinearLayout listContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.botAgentList = botAgentList;
    this.botEmptyContainer = botEmptyContainer;
    this.botProgressContainer = botProgressContainer;
    this.emptyImage = emptyImage;
    this.listContainer = listContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BotAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BotAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than parent depends on the false argument; parent is passed only
    // for layout params.
    View root = inflater.inflate(R.layout.fragment_botagentlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BotAgentListBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order and leave the block at the first null. For example, if only
    // emptyImage is absent, the three earlier views are found, id is R.id.emptyImage when the
    // break happens, and the exception names that resource; later views are never searched.
    missingId: {
      id = R.id.botAgentListRecyclerView;
      RecyclerView botAgentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (botAgentList == null) {
        break missingId;
      }

      id = R.id.botEmptyContainer;
      FrameLayout botEmptyContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (botEmptyContainer == null) {
        break missingId;
      }

      id = R.id.botProgressContainer;
      FrameLayout botProgressContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (botProgressContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Every view is checked non-null before this constructor runs, so its @NonNull fields hold;
      // the cast requires a FrameLayout root.
      return new BotAgentListBinding((FrameLayout) rootView, botAgentList, botEmptyContainer,
          botProgressContainer, emptyImage, listContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as NullPointerException, not as a null result, so inflate also
    // throws in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
