/*
 * Gives typed access to sixteen views of a card layout, namely text views, linear layouts, an
 * image view, a relative-layout container and a shimmer skeleton. Either inflate overload builds
 * the tree and passes it to bind. bind looks up fifteen children by id in the order the fields are
 * declared. The first absent one ends the search, and its resource name goes into the thrown
 * exception. The card root is only cast, never looked up, and every field is final and set once by
 * the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class SaOverviewWoBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout amountLay;

  @NonNull
  public final TextView billingStatus;

  /**
   * Declared as a TextView, so the layout's view with this id must be a TextView or a subclass of
   * it.
   */
  @NonNull
  public final TextView divider;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final TextView noWo;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final TextView summary;

  @NonNull
  public final RelativeLayout woContainer;

  @NonNull
  public final ImageView woIcon;

  @NonNull
  public final LinearLayout woLay;

  @NonNull
  public final TextView woName;

  @NonNull
  public final ShimmerLayout woSkeleton;

  @NonNull
  public final TextView woTitle;

  /**
   * Parameter order must match the call in bind. Many parameters are TextViews or LinearLayouts,
   * so two swapped arguments would still compile but attach fields to the wrong views. Nothing
   * here checks for null.
   */
  public SaOverviewWoBinding(@NonNull CardView rootView, @NonNull TextView amount,
      @NonNull LinearLayout amountLay, @NonNull TextView billingStatus, @NonNull TextView divider,
      @NonNull LinearLayout nameLay, @NonNull TextView noWo, @NonNull TextView status,
      @NonNull LinearLayout statusLay, @NonNull TextView summary,
      @NonNull RelativeLayout woContainer, @NonNull ImageView woIcon, @NonNull LinearLayout woLay,
      @NonNull TextView woName, @NonNull ShimmerLayout woSkeleton, @NonNull TextView woTitle) {
    this.root = rootView;
    this.amount = amount;
    this.amountLay = amountLay;
    this.billingStatus = billingStatus;
    this.divider = divider;
    this.nameLay = nameLay;
    this.noWo = noWo;
    this.status = status;
    this.statusLay = statusLay;
    this.summary = summary;
    this.woContainer = woContainer;
    this.woIcon = woIcon;
    this.woLay = woLay;
    this.woName = woName;
    this.woSkeleton = woSkeleton;
    this.woTitle = woTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static SaOverviewWoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaOverviewWoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters. Attachment is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sa_overview_wo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaOverviewWoBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.amount;
      // The generic lookup casts to the declared type at assignment. A view with this id but of
      // another class throws ClassCastException rather than taking the missing-id path.
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_lay;
      LinearLayout amountLay = ViewBindings.findChildViewById(rootView, id);
      if (amountLay == null) {
        break missingId;
      }

      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name_lay;
      LinearLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.no_wo;
      TextView noWo = ViewBindings.findChildViewById(rootView, id);
      if (noWo == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.wo_container;
      RelativeLayout woContainer = ViewBindings.findChildViewById(rootView, id);
      if (woContainer == null) {
        break missingId;
      }

      id = R.id.wo_icon;
      ImageView woIcon = ViewBindings.findChildViewById(rootView, id);
      if (woIcon == null) {
        break missingId;
      }

      id = R.id.wo_lay;
      LinearLayout woLay = ViewBindings.findChildViewById(rootView, id);
      if (woLay == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      id = R.id.wo_skeleton;
      ShimmerLayout woSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (woSkeleton == null) {
        break missingId;
      }

      id = R.id.wo_title;
      TextView woTitle = ViewBindings.findChildViewById(rootView, id);
      if (woTitle == null) {
        break missingId;
      }

      // The root cast runs only after all fifteen lookups succeed. It fails with
      // ClassCastException if the top-level view is not a CardView.
      return new SaOverviewWoBinding((CardView) rootView, amount, amountLay, billingStatus, divider,
          nameLay, noWo, status, statusLay, summary, woContainer, woIcon, woLay, woName, woSkeleton,
          woTitle);
    }
    // Worked example: if every lookup through summary succeeds but wo_container is absent, id
    // holds R.id.wo_container. The message then ends with that resource's full name, and no later
    // id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
