/*
 * Gives typed access to a card layout holding a linear layout, a RecyclerView, an image view, a
 * shimmer skeleton and two text views. Either inflate overload builds the tree and passes it to
 * bind. bind treats the root itself as agentsCard and then looks up six children by id in a fixed
 * order. It throws on the first absent one, putting that resource name in the message, and
 * otherwise builds the binding with every view fixed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class OverviewAgentsListBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  /**
   * Same object as root: bind takes it from the root view rather than finding it by id.
   */
  @NonNull
  public final CardView agentsCard;

  @NonNull
  public final LinearLayout agentsLay;

  @NonNull
  public final RecyclerView agentsList;

  @NonNull
  public final ImageView agentsLocation;

  @NonNull
  public final ShimmerLayout agentsSkeleton;

  @NonNull
  public final TextView agentsTitle;

  @NonNull
  public final TextView noAgents;

  /**
   * The parameters are stored as given without checks. Only bind ensures each one was actually
   * found.
   */
  public OverviewAgentsListBinding(@NonNull CardView rootView, @NonNull CardView agentsCard,
      @NonNull LinearLayout agentsLay, @NonNull RecyclerView agentsList,
      @NonNull ImageView agentsLocation, @NonNull ShimmerLayout agentsSkeleton,
      @NonNull TextView agentsTitle, @NonNull TextView noAgents) {
    this.root = rootView;
    this.agentsCard = agentsCard;
    this.agentsLay = agentsLay;
    this.agentsList = agentsList;
    this.agentsLocation = agentsLocation;
    this.agentsSkeleton = agentsSkeleton;
    this.agentsTitle = agentsTitle;
    this.noAgents = noAgents;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static OverviewAgentsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewAgentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters. Attachment is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.overview_agents_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewAgentsListBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a CardView therefore fails with
      // ClassCastException even when every child id is present.
      CardView agentsCard = (CardView) rootView;
      id = R.id.agents_lay;
      LinearLayout agentsLay = ViewBindings.findChildViewById(rootView, id);
      if (agentsLay == null) {
        break missingId;
      }

      id = R.id.agents_list;
      RecyclerView agentsList = ViewBindings.findChildViewById(rootView, id);
      if (agentsList == null) {
        break missingId;
      }

      id = R.id.agents_location;
      ImageView agentsLocation = ViewBindings.findChildViewById(rootView, id);
      if (agentsLocation == null) {
        break missingId;
      }

      id = R.id.agents_skeleton;
      ShimmerLayout agentsSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (agentsSkeleton == null) {
        break missingId;
      }

      id = R.id.agents_title;
      TextView agentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (agentsTitle == null) {
        break missingId;
      }

      id = R.id.no_agents;
      TextView noAgents = ViewBindings.findChildViewById(rootView, id);
      if (noAgents == null) {
        break missingId;
      }

      // root and agentsCard are the same cast of rootView, so both fields hold one object.
      return new OverviewAgentsListBinding((CardView) rootView, agentsCard, agentsLay, agentsList,
          agentsLocation, agentsSkeleton, agentsTitle, noAgents);
    }
    // The id reported is the last one assigned. For example, it is agents_skeleton if agents_lay,
    // agents_list and agents_location were all found but the skeleton was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
