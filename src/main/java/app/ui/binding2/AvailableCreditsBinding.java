/*
 * Holds typed references to the views of the available-credits card layout so callers avoid
 * repeated id lookups. inflate inflates the layout and hands its root to bind, or a caller can
 * call bind directly on an already inflated root. bind finds each child by id in a fixed order and
 * passes them all to the constructor. Every field is final and set once, so one binding describes
 * one inflated view tree for its whole life. If any required child is missing, bind throws instead
 * of returning a partial binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for {@link R.layout#available_credits} layout.
 */
public final class AvailableCreditsBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView advanceCreditsFieldApply;

  @NonNull
  public final RelativeLayout advanceCreditsFieldLay;

  @NonNull
  public final TextView advanceCreditsFieldName;

  @NonNull
  public final TextView advanceCreditsFieldValue;

  @NonNull
  public final TextView availableCredits;

  /**
   * The same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final MaterialCardView availableCreditsCard;

  @NonNull
  public final FrameLayout availableCreditsDivider;

  @NonNull
  public final LinearLayout availableCreditsLay;

  @NonNull
  public final ImageView expandedMenu;

  @NonNull
  public final ShimmerLayout mapSkeleton;

  @NonNull
  public final TextView retainerCreditsFieldApply;

  @NonNull
  public final RelativeLayout retainerCreditsFieldLay;

  @NonNull
  public final TextView retainerCreditsFieldName;

  @NonNull
  public final TextView retainerCreditsFieldValue;

  /**
   * Keeps each argument as is, with no lookup or check, so a caller other than bind must pass
   * views from one tree itself.
   */
  public AvailableCreditsBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView advanceCreditsFieldApply, @NonNull RelativeLayout advanceCreditsFieldLay,
      @NonNull TextView advanceCreditsFieldName, @NonNull TextView advanceCreditsFieldValue,
      @NonNull TextView availableCredits, @NonNull MaterialCardView availableCreditsCard,
      @NonNull FrameLayout availableCreditsDivider, @NonNull LinearLayout availableCreditsLay,
      @NonNull ImageView expandedMenu, @NonNull ShimmerLayout mapSkeleton,
      @NonNull TextView retainerCreditsFieldApply, @NonNull RelativeLayout retainerCreditsFieldLay,
      @NonNull TextView retainerCreditsFieldName, @NonNull TextView retainerCreditsFieldValue) {
    this.rootView = rootView;
    this.advanceCreditsFieldApply = advanceCreditsFieldApply;
    this.advanceCreditsFieldLay = advanceCreditsFieldLay;
    this.advanceCreditsFieldName = advanceCreditsFieldName;
    this.advanceCreditsFieldValue = advanceCreditsFieldValue;
    this.availableCredits = availableCredits;
    this.availableCreditsCard = availableCreditsCard;
    this.availableCreditsDivider = availableCreditsDivider;
    this.availableCreditsLay = availableCreditsLay;
    this.expandedMenu = expandedMenu;
    this.mapSkeleton = mapSkeleton;
    this.retainerCreditsFieldApply = retainerCreditsFieldApply;
    this.retainerCreditsFieldLay = retainerCreditsFieldLay;
    this.retainerCreditsFieldName = retainerCreditsFieldName;
    this.retainerCreditsFieldValue = retainerCreditsFieldValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is never
   * attached.
   */
  @NonNull
  public static AvailableCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params that suit that container. Passing false
   * stops the inflater from attaching and makes it return the layout root itself, which bind
   * needs. Attaching is left to addView below, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static AvailableCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.available_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView, not rootView itself, so the root-level
   * card is taken by cast instead. Lookups run in declaration order and stop at the first missing
   * view. A view whose class differs from the variable's type fails with ClassCastException at
   * that assignment, not as a missing view.
   */
  @NonNull
  public static AvailableCreditsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, id still names
    // the view that was not found. For example, if available_credits_divider is absent, the first
    // five lookups succeed, id is left at R.id.available_credits_divider, and the exception names
    // that id.
    missingId: {
      id = R.id.advance_credits_field_apply;
      TextView advanceCreditsFieldApply = ViewBindings.findChildViewById(rootView, id);
      if (advanceCreditsFieldApply == null) {
        break missingId;
      }

      id = R.id.advance_credits_field_lay;
      RelativeLayout advanceCreditsFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (advanceCreditsFieldLay == null) {
        break missingId;
      }

      id = R.id.advance_credits_field_name;
      TextView advanceCreditsFieldName = ViewBindings.findChildViewById(rootView, id);
      if (advanceCreditsFieldName == null) {
        break missingId;
      }

      id = R.id.advance_credits_field_value;
      TextView advanceCreditsFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (advanceCreditsFieldValue == null) {
        break missingId;
      }

      id = R.id.available_credits;
      TextView availableCredits = ViewBindings.findChildViewById(rootView, id);
      if (availableCredits == null) {
        break missingId;
      }

      // This step cannot fail as missing. It throws ClassCastException if the layout root is not a
      // MaterialCardView.
      MaterialCardView availableCreditsCard = (MaterialCardView) rootView;

      id = R.id.available_credits_divider;
      FrameLayout availableCreditsDivider = ViewBindings.findChildViewById(rootView, id);
      if (availableCreditsDivider == null) {
        break missingId;
      }

      id = R.id.available_credits_lay;
      LinearLayout availableCreditsLay = ViewBindings.findChildViewById(rootView, id);
      if (availableCreditsLay == null) {
        break missingId;
      }

      // This id comes from a different package's R class than every other lookup here, so the
      // layout must use that same id resource for the view to be found.
      id = com.zoho.applock.R.id.expanded_menu;
      ImageView expandedMenu = ViewBindings.findChildViewById(rootView, id);
      if (expandedMenu == null) {
        break missingId;
      }

      id = R.id.map_skeleton;
      ShimmerLayout mapSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (mapSkeleton == null) {
        break missingId;
      }

      id = R.id.retainer_credits_field_apply;
      TextView retainerCreditsFieldApply = ViewBindings.findChildViewById(rootView, id);
      if (retainerCreditsFieldApply == null) {
        break missingId;
      }

      id = R.id.retainer_credits_field_lay;
      RelativeLayout retainerCreditsFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (retainerCreditsFieldLay == null) {
        break missingId;
      }

      id = R.id.retainer_credits_field_name;
      TextView retainerCreditsFieldName = ViewBindings.findChildViewById(rootView, id);
      if (retainerCreditsFieldName == null) {
        break missingId;
      }

      id = R.id.retainer_credits_field_value;
      TextView retainerCreditsFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (retainerCreditsFieldValue == null) {
        break missingId;
      }

      return new AvailableCreditsBinding((MaterialCardView) rootView, advanceCreditsFieldApply,
          advanceCreditsFieldLay, advanceCreditsFieldName, advanceCreditsFieldValue,
          availableCredits, availableCreditsCard, availableCreditsDivider, availableCreditsLay,
          expandedMenu, mapSkeleton, retainerCreditsFieldApply, retainerCreditsFieldLay,
          retainerCreditsFieldName, retainerCreditsFieldValue);
    }
    // getResourceName returns the full package:type/entry name, so the message reads "Missing
    // required view with ID: " followed by that name, ending in id/available_credits_divider for
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because success returns from inside the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
