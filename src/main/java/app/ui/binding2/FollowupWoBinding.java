/*
 * Binds the related-details card layout to typed fields for a card, a container, a shimmer
 * skeleton, a title, an add button and an empty-state text, all under a linear-layout root.
 * inflate builds the views from the layout and passes the root to bind, which resolves the six
 * children one by one in a fixed order. The binding is created only when every lookup succeeds.
 * Otherwise the first missing id is reported by resource name in a NullPointerException, and the
 * caller gets no binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FollowupWoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView followupWoCard;

  @NonNull
  public final LinearLayout followupWoContainer;

  @NonNull
  public final ShimmerLayout followupWoSkeleton;

  @NonNull
  public final TextView followupWoTitle;

  @NonNull
  public final ImageButton newFollowupWo;

  @NonNull
  public final TextView noFollowupWo;

  public FollowupWoBinding(@NonNull LinearLayout rootView, @NonNull CardView followupWoCard,
      @NonNull LinearLayout followupWoContainer, @NonNull ShimmerLayout followupWoSkeleton,
      @NonNull TextView followupWoTitle, @NonNull ImageButton newFollowupWo,
      @NonNull TextView noFollowupWo) {
    this.rootView = rootView;
    this.followupWoCard = followupWoCard;
    this.followupWoContainer = followupWoContainer;
    this.followupWoSkeleton = followupWoSkeleton;
    this.followupWoTitle = followupWoTitle;
    this.newFollowupWo = newFollowupWo;
    this.noFollowupWo = noFollowupWo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowupWoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowupWoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.related_details_crad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowupWoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id left at that view's id; later lookups are
    // not tried, so with two views missing only the earlier one in this order is named.
    missingId: {
      id = R.id.followup_wo_card;
      CardView followupWoCard = ViewBindings.findChildViewById(rootView, id);
      if (followupWoCard == null) {
        break missingId;
      }

      id = R.id.followup_wo_container;
      LinearLayout followupWoContainer = ViewBindings.findChildViewById(rootView, id);
      if (followupWoContainer == null) {
        break missingId;
      }

      id = R.id.followup_wo_skeleton;
      ShimmerLayout followupWoSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (followupWoSkeleton == null) {
        break missingId;
      }

      id = R.id.followup_wo_title;
      TextView followupWoTitle = ViewBindings.findChildViewById(rootView, id);
      if (followupWoTitle == null) {
        break missingId;
      }

      id = R.id.new_followup_wo;
      ImageButton newFollowupWo = ViewBindings.findChildViewById(rootView, id);
      if (newFollowupWo == null) {
        break missingId;
      }

      id = R.id.no_followup_wo;
      TextView noFollowupWo = ViewBindings.findChildViewById(rootView, id);
      if (noFollowupWo == null) {
        break missingId;
      }

      // Runs only after all six views are found; the root must be a LinearLayout or the cast
      // throws.
      return new FollowupWoBinding((LinearLayout) rootView, followupWoCard, followupWoContainer,
          followupWoSkeleton, followupWoTitle, newFollowupWo, noFollowupWo);
    }
    // getResourceName converts the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
