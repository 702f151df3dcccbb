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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the related_details_crad layout, not a layout named after this class. The root must be a
 * LinearLayout, and all six child views must be present.
 */
public final class FollowupWoBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final CardView followupWoCard;

  @o0_2
  public final LinearLayout followupWoContainer;

  @o0_2
  public final ShimmerLayout followupWoSkeleton;

  @o0_2
  public final TextView followupWoTitle;

  @o0_2
  public final ImageButton newFollowupWo;

  @o0_2
  public final TextView noFollowupWo;

  public FollowupWoBinding(@o0_2 LinearLayout rootView, @o0_2 CardView followupWoCard,
      @o0_2 LinearLayout followupWoContainer, @o0_2 ShimmerLayout followupWoSkeleton,
      @o0_2 TextView followupWoTitle, @o0_2 ImageButton newFollowupWo,
      @o0_2 TextView noFollowupWo) {
    this.rootView = rootView;
    this.followupWoCard = followupWoCard;
    this.followupWoContainer = followupWoContainer;
    this.followupWoSkeleton = followupWoSkeleton;
    this.followupWoTitle = followupWoTitle;
    this.newFollowupWo = newFollowupWo;
    this.noFollowupWo = noFollowupWo;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static FollowupWoBinding inflate(@o0_2 LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FollowupWoBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root's layout params can come from the
    // parent while the attach below stays under this method's control.
    View root = inflater.inflate(R.layout.related_details_crad, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FollowupWoBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.followup_wo_card;
      CardView followupWoCard = b_2.a(rootView, id);
      if (followupWoCard == null) {
        break missingId;
      }

      id = R.id.followup_wo_container;
      LinearLayout followupWoContainer = b_2.a(rootView, id);
      if (followupWoContainer == null) {
        break missingId;
      }

      id = R.id.followup_wo_skeleton;
      ShimmerLayout followupWoSkeleton = b_2.a(rootView, id);
      if (followupWoSkeleton == null) {
        break missingId;
      }

      id = R.id.followup_wo_title;
      TextView followupWoTitle = b_2.a(rootView, id);
      if (followupWoTitle == null) {
        break missingId;
      }

      id = R.id.new_followup_wo;
      ImageButton newFollowupWo = b_2.a(rootView, id);
      if (newFollowupWo == null) {
        break missingId;
      }

      id = R.id.no_followup_wo;
      TextView noFollowupWo = b_2.a(rootView, id);
      if (noFollowupWo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after every
      // lookup has passed.
      return new FollowupWoBinding((LinearLayout) rootView, followupWoCard, followupWoContainer,
          followupWoSkeleton, followupWoTitle, newFollowupWo, noFollowupWo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
