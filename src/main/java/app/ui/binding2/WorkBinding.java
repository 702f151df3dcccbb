/*
 * Holds typed references to the views of the work layout, which has three parallel sections for
 * crew, skill and territory, each with a card, heading, error text, shimmer skeleton, list, add
 * button and view link. inflate builds the tree from R.layout.fragment_work and passes it to bind,
 * and bind can also be called on an existing tree. bind resolves each child by id in a fixed order
 * and builds the binding only if all are present; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Every field is final and set once in the constructor, so a binding describes exactly one
 * inflated tree.
 */
public final class WorkBinding implements ViewBinding {
  /**
   * Top-level scroll container returned by getRoot; bind stores this same object in detail too.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout crewCard;

  @NonNull
  public final TextView crewError;

  @NonNull
  public final TextView crewHead;

  /**
   * bind only checks that a view of this type exists under the id; nothing here starts or stops
   * any shimmer animation.
   */
  @NonNull
  public final ShimmerLayout crewSkeleton;

  @NonNull
  public final RecyclerView crewView;

  /**
   * Refers to the root itself rather than a child, so detail and rootView are always the same
   * object.
   */
  @NonNull
  public final NestedScrollView detail;

  @NonNull
  public final ImageButton newCrew;

  @NonNull
  public final ImageButton newSkill;

  @NonNull
  public final ImageButton newTerritory;

  @NonNull
  public final RelativeLayout skillCard;

  @NonNull
  public final TextView skillError;

  @NonNull
  public final TextView skillHead;

  @NonNull
  public final ShimmerLayout skillSkeleton;

  @NonNull
  public final RecyclerView skillView;

  @NonNull
  public final RelativeLayout territoryCard;

  @NonNull
  public final TextView territoryError;

  @NonNull
  public final TextView territoryHead;

  @NonNull
  public final ShimmerLayout territorySkeleton;

  @NonNull
  public final RecyclerView territoryView;

  @NonNull
  public final TextView viewCrew;

  @NonNull
  public final TextView viewSkill;

  @NonNull
  public final TextView viewTerritory;

  @NonNull
  public final LinearLayout workDetail;

  public WorkBinding(@NonNull NestedScrollView rootView, @NonNull RelativeLayout crewCard,
      @NonNull TextView crewError, @NonNull TextView crewHead,
      @NonNull ShimmerLayout crewSkeleton, @NonNull RecyclerView crewView,
      @NonNull NestedScrollView detail, @NonNull ImageButton newCrew,
      @NonNull ImageButton newSkill, @NonNull ImageButton newTerritory,
      @NonNull RelativeLayout skillCard, @NonNull TextView skillError,
      @NonNull TextView skillHead, @NonNull ShimmerLayout skillSkeleton,
      @NonNull RecyclerView skillView, @NonNull RelativeLayout territoryCard,
      @NonNull TextView territoryError, @NonNull TextView territoryHead,
      @NonNull ShimmerLayout territorySkeleton, @NonNull RecyclerView territoryView,
      @NonNull TextView viewCrew, @NonNull TextView viewSkill, @NonNull TextView viewTerritory,
      @NonNull LinearLayout workDetail) {
    this.rootView = rootView;
    this.crewCard = crewCard;
    this.crewError = crewError;
    this.crewHead = crewHead;
    this.crewSkeleton = crewSkeleton;
    this.crewView = crewView;
    this.detail = detail;
    this.newCrew = newCrew;
    this.newSkill = newSkill;
    this.newTerritory = newTerritory;
    this.skillCard = skillCard;
    this.skillError = skillError;
    this.skillHead = skillHead;
    this.skillSkeleton = skillSkeleton;
    this.skillView = skillView;
    this.territoryCard = territoryCard;
    this.territoryError = territoryError;
    this.territoryHead = territoryHead;
    this.territorySkeleton = territorySkeleton;
    this.territoryView = territoryView;
    this.viewCrew = viewCrew;
    this.viewSkill = viewSkill;
    this.viewTerritory = viewTerritory;
    this.workDetail = workDetail;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing ends the lookup with its id.
    int id;
    // Labeled block: any break skips the return and lands on the throw, with id still set to the
    // view that failed.
    missingId: {
      id = R.id.crew_card;
      RelativeLayout crewCard = ViewBindings.findChildViewById(rootView, id);
      if (crewCard == null) {
        break missingId;
      }

      id = R.id.crew_error;
      TextView crewError = ViewBindings.findChildViewById(rootView, id);
      if (crewError == null) {
        break missingId;
      }

      id = R.id.crew_head;
      TextView crewHead = ViewBindings.findChildViewById(rootView, id);
      if (crewHead == null) {
        break missingId;
      }

      id = R.id.crew_skeleton;
      ShimmerLayout crewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (crewSkeleton == null) {
        break missingId;
      }

      id = R.id.crew_view;
      RecyclerView crewView = ViewBindings.findChildViewById(rootView, id);
      if (crewView == null) {
        break missingId;
      }

      // Uses the root itself with no lookup, so id keeps the crew_view value; a root that is not a
      // NestedScrollView fails here with ClassCastException rather than the missing-view message.
      NestedScrollView detail = (NestedScrollView) rootView;

      id = R.id.new_crew;
      ImageButton newCrew = ViewBindings.findChildViewById(rootView, id);
      if (newCrew == null) {
        break missingId;
      }

      id = R.id.new_skill;
      ImageButton newSkill = ViewBindings.findChildViewById(rootView, id);
      if (newSkill == null) {
        break missingId;
      }

      id = R.id.new_territory;
      ImageButton newTerritory = ViewBindings.findChildViewById(rootView, id);
      if (newTerritory == null) {
        break missingId;
      }

      id = R.id.skill_card;
      RelativeLayout skillCard = ViewBindings.findChildViewById(rootView, id);
      if (skillCard == null) {
        break missingId;
      }

      id = R.id.skill_error;
      TextView skillError = ViewBindings.findChildViewById(rootView, id);
      if (skillError == null) {
        break missingId;
      }

      id = R.id.skill_head;
      TextView skillHead = ViewBindings.findChildViewById(rootView, id);
      if (skillHead == null) {
        break missingId;
      }

      id = R.id.skill_skeleton;
      ShimmerLayout skillSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (skillSkeleton == null) {
        break missingId;
      }

      id = R.id.skill_view;
      RecyclerView skillView = ViewBindings.findChildViewById(rootView, id);
      if (skillView == null) {
        break missingId;
      }

      id = R.id.territory_card;
      RelativeLayout territoryCard = ViewBindings.findChildViewById(rootView, id);
      if (territoryCard == null) {
        break missingId;
      }

      id = R.id.territory_error;
      TextView territoryError = ViewBindings.findChildViewById(rootView, id);
      if (territoryError == null) {
        break missingId;
      }

      id = R.id.territory_head;
      TextView territoryHead = ViewBindings.findChildViewById(rootView, id);
      if (territoryHead == null) {
        break missingId;
      }

      id = R.id.territory_skeleton;
      ShimmerLayout territorySkeleton = ViewBindings.findChildViewById(rootView, id);
      if (territorySkeleton == null) {
        break missingId;
      }

      id = R.id.territory_view;
      RecyclerView territoryView = ViewBindings.findChildViewById(rootView, id);
      if (territoryView == null) {
        break missingId;
      }

      id = R.id.view_crew;
      TextView viewCrew = ViewBindings.findChildViewById(rootView, id);
      if (viewCrew == null) {
        break missingId;
      }

      id = R.id.view_skill;
      TextView viewSkill = ViewBindings.findChildViewById(rootView, id);
      if (viewSkill == null) {
        break missingId;
      }

      id = R.id.view_territory;
      TextView viewTerritory = ViewBindings.findChildViewById(rootView, id);
      if (viewTerritory == null) {
        break missingId;
      }

      id = R.id.work_detail;
      // Found among the root's descendants, never the root itself, so it is a separate view from
      // detail.
      LinearLayout workDetail = ViewBindings.findChildViewById(rootView, id);
      if (workDetail == null) {
        break missingId;
      }

      // This second cast of the root cannot fail, since the same cast already succeeded for
      // detail.
      return new WorkBinding((NestedScrollView) rootView, crewCard, crewError, crewHead,
          crewSkeleton, crewView, detail, newCrew, newSkill, newTerritory, skillCard, skillError,
          skillHead, skillSkeleton, skillView, territoryCard, territoryError, territoryHead,
          territorySkeleton, territoryView, viewCrew, viewSkill, viewTerritory, workDetail);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name, and throws Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means inflate and bind either return a complete binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
