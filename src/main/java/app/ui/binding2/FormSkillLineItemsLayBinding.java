/*
 * Binds a skills card layout holding a title, an add button, an empty-state text, a list for the
 * skill rows and a shimmer skeleton with its placeholder screen. The inflate overloads inflate
 * that layout and pass its root to bind. bind fetches each child by ID and either returns a
 * binding with all fields set or throws naming the first missing ID. There is no state beyond the
 * final view references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * <p>ViewBinding implementation for {@code R.layout.form_skill_line_items_lay}.</p>
 */
public final class FormSkillLineItemsLayBinding implements ViewBinding {
  /**
   * Card root, returned by getRoot. It is the same object as skillsCard.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageButton newSkill;

  @NonNull
  public final TextView noSkill;

  /**
   * Not looked up. bind takes it from the root view by cast, so it is identical to rootView.
   */
  @NonNull
  public final MaterialCardView skillsCard;

  @NonNull
  public final RecyclerView skillsContainer;

  /**
   * A ShimmerLayout from the shimmer library that inflation produced. Its placement relative to
   * skillsSkeletonScreen is defined in the layout resource, not here.
   */
  @NonNull
  public final ShimmerLayout skillsSkeleton;

  @NonNull
  public final LinearLayout skillsSkeletonScreen;

  @NonNull
  public final TextView skillsTitle;

  public FormSkillLineItemsLayBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton newSkill, @NonNull TextView noSkill,
      @NonNull MaterialCardView skillsCard, @NonNull RecyclerView skillsContainer,
      @NonNull ShimmerLayout skillsSkeleton, @NonNull LinearLayout skillsSkeletonScreen,
      @NonNull TextView skillsTitle) {
    this.rootView = rootView;
    this.newSkill = newSkill;
    this.noSkill = noSkill;
    this.skillsCard = skillsCard;
    this.skillsContainer = skillsContainer;
    this.skillsSkeleton = skillsSkeleton;
    this.skillsSkeletonScreen = skillsSkeletonScreen;
    this.skillsTitle = skillsTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSkillLineItemsLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSkillLineItemsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the card itself. Attaching, if asked, is
    // done by the following addView.
    View root = inflater.inflate(R.layout.form_skill_line_items_lay, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSkillLineItemsLayBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups follow a fixed order, and the first null breaks out with id naming that child.
    missingId: {
      id = R.id.new_skill;
      ImageButton newSkill = ViewBindings.findChildViewById(rootView, id);
      if (newSkill == null) {
        break missingId;
      }

      id = R.id.no_skill;
      TextView noSkill = ViewBindings.findChildViewById(rootView, id);
      if (noSkill == null) {
        break missingId;
      }

      // This cast sits between lookups, so a non-MaterialCardView root throws ClassCastException
      // only after new_skill and no_skill were found. It cannot produce the missing-ID message.
      MaterialCardView skillsCard = (MaterialCardView) rootView;

      id = R.id.skills_container;
      RecyclerView skillsContainer = ViewBindings.findChildViewById(rootView, id);
      if (skillsContainer == null) {
        break missingId;
      }

      id = R.id.skills_skeleton;
      ShimmerLayout skillsSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (skillsSkeleton == null) {
        break missingId;
      }

      id = R.id.skills_skeleton_screen;
      LinearLayout skillsSkeletonScreen = ViewBindings.findChildViewById(rootView, id);
      if (skillsSkeletonScreen == null) {
        break missingId;
      }

      id = R.id.skills_title;
      TextView skillsTitle = ViewBindings.findChildViewById(rootView, id);
      if (skillsTitle == null) {
        break missingId;
      }

      // The root is cast again here. After the earlier cast succeeded, this cast cannot fail.
      return new FormSkillLineItemsLayBinding((MaterialCardView) rootView, newSkill, noSkill,
          skillsCard, skillsContainer, skillsSkeleton, skillsSkeletonScreen, skillsTitle);
    }
    // For example, if skills_skeleton is missing, new_skill, no_skill and skills_container pass,
    // the cast succeeds, and id is R.id.skills_skeleton here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
