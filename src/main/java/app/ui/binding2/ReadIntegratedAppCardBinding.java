/*
 * Binds the card layout inflated from read_integrated_app_card_layout, whose top view is a
 * LinearLayout, to final typed view fields. Both inflate methods end in bind. bind resolves nine
 * child ids in a fixed order and either builds the binding with all of them or throws, naming the
 * first id it could not find. The top view itself is kept only as root and returned by getRoot.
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

public final class ReadIntegratedAppCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView fieldHead;

  @NonNull
  public final ImageView fieldIcon;

  @NonNull
  public final TextView fieldValue;

  @NonNull
  public final CardView integCard;

  @NonNull
  public final RelativeLayout integCardContainer;

  @NonNull
  public final LinearLayout integCardFieldLay;

  @NonNull
  public final TextView integCardTitle;

  /**
   * A ShimmerLayout from the shimmer library. bind looks it up like any other child, so the layout
   * must contain it for binding to succeed.
   */
  @NonNull
  public final ShimmerLayout integSkeleton;

  @NonNull
  public final TextView noCustomer;

  /**
   * Assigns the arguments without checks. Only bind guarantees that each view came from the same
   * inflated tree and was found.
   */
  public ReadIntegratedAppCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fieldHead, @NonNull ImageView fieldIcon, @NonNull TextView fieldValue,
      @NonNull CardView integCard, @NonNull RelativeLayout integCardContainer,
      @NonNull LinearLayout integCardFieldLay, @NonNull TextView integCardTitle,
      @NonNull ShimmerLayout integSkeleton, @NonNull TextView noCustomer) {
    this.root = rootView;
    this.fieldHead = fieldHead;
    this.fieldIcon = fieldIcon;
    this.fieldValue = fieldValue;
    this.integCard = integCard;
    this.integCardContainer = integCardContainer;
    this.integCardFieldLay = integCardFieldLay;
    this.integCardTitle = integCardTitle;
    this.integSkeleton = integSkeleton;
    this.noCustomer = noCustomer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReadIntegratedAppCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadIntegratedAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the card root, not the parent. The
    // root is then added by hand when attachToParent is true, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.read_integrated_app_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadIntegratedAppCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break out of the block carries the id that failed.
      id = R.id.fieldHead;
      TextView fieldHead = ViewBindings.findChildViewById(rootView, id);
      if (fieldHead == null) {
        break missingId;
      }

      id = R.id.fieldIcon;
      ImageView fieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.fieldValue;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      id = R.id.integCard;
      CardView integCard = ViewBindings.findChildViewById(rootView, id);
      if (integCard == null) {
        break missingId;
      }

      id = R.id.integCardContainer;
      RelativeLayout integCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (integCardContainer == null) {
        break missingId;
      }

      id = R.id.integCardFieldLay;
      LinearLayout integCardFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (integCardFieldLay == null) {
        break missingId;
      }

      id = R.id.integCardTitle;
      TextView integCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (integCardTitle == null) {
        break missingId;
      }

      id = R.id.integSkeleton;
      ShimmerLayout integSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (integSkeleton == null) {
        break missingId;
      }

      id = R.id.no_customer;
      TextView noCustomer = ViewBindings.findChildViewById(rootView, id);
      if (noCustomer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a LinearLayout. It runs only
      // after all nine lookups have succeeded.
      return new ReadIntegratedAppCardBinding((LinearLayout) rootView, fieldHead, fieldIcon,
          fieldValue, integCard, integCardContainer, integCardFieldLay, integCardTitle,
          integSkeleton, noCustomer);
    }
    // Example: if integCard is missing, fieldHead, fieldIcon and fieldValue were found first, and
    // the message names integCard. integCardContainer and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
