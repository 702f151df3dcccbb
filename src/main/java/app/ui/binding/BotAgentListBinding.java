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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the fragment_botagentlist layout, exposing the list, its empty and progress containers,
 * and the progress bar as fields.
 */
public final class BotAgentListBinding implements a_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final RecyclerView botAgentList;

  @o0_2
  public final FrameLayout botEmptyContainer;

  @o0_2
  public final FrameLayout botProgressContainer;

  @o0_2
  public final ImageView emptyImage;

  @o0_2
  public final LinearLayout listContainer;

  @o0_2
  public final ProgressBar progressBar;

  public BotAgentListBinding(@o0_2 FrameLayout rootView, @o0_2 RecyclerView botAgentList,
      @o0_2 FrameLayout botEmptyContainer, @o0_2 FrameLayout botProgressContainer,
      @o0_2 ImageView emptyImage, @o0_2 LinearLayout listContainer,
      @o0_2 ProgressBar progressBar) {
    this.rootView = rootView;
    this.botAgentList = botAgentList;
    this.botEmptyContainer = botEmptyContainer;
    this.botProgressContainer = botProgressContainer;
    this.emptyImage = emptyImage;
    this.listContainer = listContainer;
    this.progressBar = progressBar;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static BotAgentListBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static BotAgentListBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, reaches bind; with attachToParent
    // true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_botagentlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static BotAgentListBinding bind(@o0_2 View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so when several views are missing only
    // the first one in this order is named in the exception.
    missingId: {
      // The botAgentList field comes from the id botAgentListRecyclerView, and the layout must
      // keep that id.
      id = R.id.botAgentListRecyclerView;
      RecyclerView botAgentList = (RecyclerView) b_2.a(rootView, id);
      if (botAgentList == null) {
        break missingId;
      }

      id = R.id.botEmptyContainer;
      FrameLayout botEmptyContainer = (FrameLayout) b_2.a(rootView, id);
      if (botEmptyContainer == null) {
        break missingId;
      }

      id = R.id.botProgressContainer;
      FrameLayout botProgressContainer = (FrameLayout) b_2.a(rootView, id);
      if (botProgressContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = (ImageView) b_2.a(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = (LinearLayout) b_2.a(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast only after all lookups have succeeded.
      return new BotAgentListBinding((FrameLayout) rootView, botAgentList, botEmptyContainer,
          botProgressContainer, emptyImage, listContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
