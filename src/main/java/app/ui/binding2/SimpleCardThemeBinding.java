/*
 * Binds the simple card layout to final typed fields for its name, status, description and menu
 * views. The two inflate overloads both funnel into bind, which checks the child ids one by one in
 * a fixed sequence. bind throws on the first id it cannot find, and builds the binding only when
 * all are present. The root RelativeLayout fills two fields, root and cardSimpleTheme, so both
 * point to the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class SimpleCardThemeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView cardBillingStatus;

  @NonNull
  public final LinearLayout cardDetails;

  @NonNull
  public final TextView cardName;

  /**
   * cardNameOne and cardNameTwo are bound from the ids cardName1 and cardName2. The field names
   * spell the digits out, but the lookups use the ids as they are written.
   */
  @NonNull
  public final TextView cardNameOne;

  @NonNull
  public final TextView cardNameTwo;

  @NonNull
  public final LinearLayout cardNameCombo;

  @NonNull
  public final TextView cardNameDivider;

  @NonNull
  public final LinearLayout cardNameLayout;

  /**
   * Same object as root, because bind takes the root view itself for this field rather than
   * searching under it.
   */
  @NonNull
  public final RelativeLayout cardSimpleTheme;

  @NonNull
  public final TextView cardStatus;

  @NonNull
  public final TextView cardStatusSeparator;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView menu;

  /**
   * Keeps the given views without validating them. Views passed directly here are not checked
   * against the layout the way bind checks them.
   */
  public SimpleCardThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardBillingStatus, @NonNull LinearLayout cardDetails,
      @NonNull TextView cardName, @NonNull TextView cardNameOne,
      @NonNull TextView cardNameTwo, @NonNull LinearLayout cardNameCombo,
      @NonNull TextView cardNameDivider, @NonNull LinearLayout cardNameLayout,
      @NonNull RelativeLayout cardSimpleTheme, @NonNull TextView cardStatus,
      @NonNull TextView cardStatusSeparator, @NonNull TextView description,
      @NonNull ImageView menu) {
    this.root = rootView;
    this.cardBillingStatus = cardBillingStatus;
    this.cardDetails = cardDetails;
    this.cardName = cardName;
    this.cardNameOne = cardNameOne;
    this.cardNameTwo = cardNameTwo;
    this.cardNameCombo = cardNameCombo;
    this.cardNameDivider = cardNameDivider;
    this.cardNameLayout = cardNameLayout;
    this.cardSimpleTheme = cardSimpleTheme;
    this.cardStatus = cardStatus;
    this.cardStatusSeparator = cardStatusSeparator;
    this.description = description;
    this.menu = menu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleCardThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleCardThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the card root as the returned view. When attachToParent is true, the
    // root is added to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.simple_card_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleCardThemeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cardBillingStatus;
      TextView cardBillingStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingStatus == null) {
        break missingId;
      }

      id = R.id.cardDetails;
      LinearLayout cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      // Lookups run in the listed order, so a layout missing several ids reports only the earliest
      // of them in this sequence.
      id = R.id.cardName1;
      TextView cardNameOne = ViewBindings.findChildViewById(rootView, id);
      if (cardNameOne == null) {
        break missingId;
      }

      id = R.id.cardName2;
      TextView cardNameTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTwo == null) {
        break missingId;
      }

      id = R.id.cardNameCombo;
      LinearLayout cardNameCombo = ViewBindings.findChildViewById(rootView, id);
      if (cardNameCombo == null) {
        break missingId;
      }

      id = R.id.cardNameDivider;
      TextView cardNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardNameDivider == null) {
        break missingId;
      }

      id = R.id.cardNameLayout;
      LinearLayout cardNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNameLayout == null) {
        break missingId;
      }

      // This cast runs before cardStatus is looked up. It throws ClassCastException at this point
      // if the top view is not a RelativeLayout.
      RelativeLayout cardSimpleTheme = (RelativeLayout) rootView;

      id = R.id.cardStatus;
      TextView cardStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardStatus == null) {
        break missingId;
      }

      id = R.id.cardStatusSeparator;
      TextView cardStatusSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cardStatusSeparator == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // root and cardSimpleTheme receive the same view. The other twelve arguments are the
      // children found above.
      return new SimpleCardThemeBinding((RelativeLayout) rootView, cardBillingStatus, cardDetails,
          cardName, cardNameOne, cardNameTwo, cardNameCombo, cardNameDivider, cardNameLayout,
          cardSimpleTheme, cardStatus, cardStatusSeparator, description, menu);
    }
    // Example: if both cardNameCombo and menu are missing, the message names cardNameCombo,
    // because its check comes first and the break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
