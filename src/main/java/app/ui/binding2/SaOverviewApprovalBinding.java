/*
 * Connects Java code to the views of the sa_overview_approval resource, whose top-level view is a
 * MaterialCardView. The inflate overloads build the view tree and hand its root to bind. Bind
 * collects fifteen descendant views by ID plus the root itself and passes them all to the
 * constructor. Buttons, text views, images and layouts end up as final fields that callers read
 * directly; the binding adds no behavior of its own. A required view that is absent makes bind
 * throw a NullPointerException naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * A view binding for the `sa_overview_approval.xml` resource file.
 */
public final class SaOverviewApprovalBinding implements ViewBinding {
  /**
   * Top-level card of the layout; approvalCard refers to this same object, so a change made
   * through either field affects the one card.
   */
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView approvalAssignedTitle;

  @NonNull
  public final TextView approvalAssignedUser;

  /**
   * A FlexboxLayout, which wraps its children onto further lines when they do not fit in one row.
   */
  @NonNull
  public final FlexboxLayout approvalBtnLay;

  /**
   * Filled from rootView itself in bind rather than by an ID search, so it is always the same
   * object as root and can never be the view reported missing.
   */
  @NonNull
  public final MaterialCardView approvalCard;

  @NonNull
  public final TextView approvalExpiry;

  /**
   * ShimmerLayout container that the binding only exposes; showing it or running its animation is
   * left to code that holds this field.
   */
  @NonNull
  public final ShimmerLayout approvalSkeleton;

  @NonNull
  public final TextView approvalSubmittedTitle;

  @NonNull
  public final TextView approvalSubmittedUser;

  @NonNull
  public final TextView approvalTitle;

  @NonNull
  public final AppCompatButton approveButton;

  @NonNull
  public final RelativeLayout assignedLay;

  @NonNull
  public final AppCompatButton pullBackButton;

  @NonNull
  public final AppCompatButton rejectButton;

  @NonNull
  public final RelativeLayout submittedLay;

  @NonNull
  public final ImageView submittedUserImage;

  @NonNull
  public final ImageView userImage;

  /**
   * Takes approvalCard separately from rootView even though bind passes the same view for both;
   * references are stored unchecked.
   */
  public SaOverviewApprovalBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView approvalAssignedTitle, @NonNull TextView approvalAssignedUser,
      @NonNull FlexboxLayout approvalBtnLay, @NonNull MaterialCardView approvalCard,
      @NonNull TextView approvalExpiry, @NonNull ShimmerLayout approvalSkeleton,
      @NonNull TextView approvalSubmittedTitle, @NonNull TextView approvalSubmittedUser,
      @NonNull TextView approvalTitle, @NonNull AppCompatButton approveButton,
      @NonNull RelativeLayout assignedLay, @NonNull AppCompatButton pullBackButton,
      @NonNull AppCompatButton rejectButton, @NonNull RelativeLayout submittedLay,
      @NonNull ImageView submittedUserImage, @NonNull ImageView userImage) {
    this.root = rootView;
    this.approvalAssignedTitle = approvalAssignedTitle;
    this.approvalAssignedUser = approvalAssignedUser;
    this.approvalBtnLay = approvalBtnLay;
    this.approvalCard = approvalCard;
    this.approvalExpiry = approvalExpiry;
    this.approvalSkeleton = approvalSkeleton;
    this.approvalSubmittedTitle = approvalSubmittedTitle;
    this.approvalSubmittedUser = approvalSubmittedUser;
    this.approvalTitle = approvalTitle;
    this.approveButton = approveButton;
    this.assignedLay = assignedLay;
    this.pullBackButton = pullBackButton;
    this.rejectButton = rejectButton;
    this.submittedLay = submittedLay;
    this.submittedUserImage = submittedUserImage;
    this.userImage = userImage;
  }

  /**
   * Narrows the return type to MaterialCardView so card-specific methods need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  /**
   * Form for use without a container: no parent layout params are applied and the view is not
   * attached.
   */
  @NonNull
  public static SaOverviewApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only to resolve layout attributes, keeps attachToRoot false so the card
   * itself is returned, then attaches by hand if asked.
   */
  @NonNull
  public static SaOverviewApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.sa_overview_approval, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * rootView must be the card at the top of this layout; it is cast to MaterialCardView twice,
   * once mid-way and once for the constructor.
   */
  @NonNull
  public static SaOverviewApprovalBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the error path can name the view that was missing.
    int id;
    // Labeled block: a failed lookup breaks to the error code after it, while success returns from
    // inside and skips that code.
    missingId: {
      id = R.id.approval_assigned_title;
      TextView approvalAssignedTitle = ViewBindings.findChildViewById(rootView, id);
      if (approvalAssignedTitle == null) {
        break missingId;
      }

      id = R.id.approval_assigned_user;
      TextView approvalAssignedUser = ViewBindings.findChildViewById(rootView, id);
      if (approvalAssignedUser == null) {
        break missingId;
      }

      id = R.id.approval_btn_lay;
      FlexboxLayout approvalBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (approvalBtnLay == null) {
        break missingId;
      }

      // The cast comes after the first three lookups, so a root of another type throws
      // ClassCastException here only when those three succeeded; if one of them failed, the
      // missing-ID error comes first.
      MaterialCardView approvalCard = (MaterialCardView) rootView;

      // The search resumes in ID order; because the card is never looked up, id never holds its ID
      // and the message can only name a descendant.
      id = R.id.approval_expiry;
      TextView approvalExpiry = ViewBindings.findChildViewById(rootView, id);
      if (approvalExpiry == null) {
        break missingId;
      }

      id = R.id.approval_skeleton;
      ShimmerLayout approvalSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (approvalSkeleton == null) {
        break missingId;
      }

      id = R.id.approval_submitted_title;
      TextView approvalSubmittedTitle = ViewBindings.findChildViewById(rootView, id);
      if (approvalSubmittedTitle == null) {
        break missingId;
      }

      id = R.id.approval_submitted_user;
      TextView approvalSubmittedUser = ViewBindings.findChildViewById(rootView, id);
      if (approvalSubmittedUser == null) {
        break missingId;
      }

      id = R.id.approval_title;
      TextView approvalTitle = ViewBindings.findChildViewById(rootView, id);
      if (approvalTitle == null) {
        break missingId;
      }

      id = R.id.approve_button;
      AppCompatButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.assigned_lay;
      RelativeLayout assignedLay = ViewBindings.findChildViewById(rootView, id);
      if (assignedLay == null) {
        break missingId;
      }

      id = R.id.pull_back_button;
      AppCompatButton pullBackButton = ViewBindings.findChildViewById(rootView, id);
      if (pullBackButton == null) {
        break missingId;
      }

      id = R.id.reject_button;
      AppCompatButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.submitted_lay;
      RelativeLayout submittedLay = ViewBindings.findChildViewById(rootView, id);
      if (submittedLay == null) {
        break missingId;
      }

      id = R.id.submitted_user_image;
      ImageView submittedUserImage = ViewBindings.findChildViewById(rootView, id);
      if (submittedUserImage == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // Reaching this point means all fifteen lookups returned a view, so every constructor
      // argument is non-null.
      return new SaOverviewApprovalBinding((MaterialCardView) rootView, approvalAssignedTitle,
          approvalAssignedUser, approvalBtnLay, approvalCard, approvalExpiry, approvalSkeleton,
          approvalSubmittedTitle, approvalSubmittedUser, approvalTitle, approveButton, assignedLay,
          pullBackButton, rejectButton, submittedLay, submittedUserImage, userImage);
    }
    // getResourceName gives the full package:type/entry name, for example <package>:id/user_image,
    // which becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
