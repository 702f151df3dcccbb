/*
 * Binds the views of the read_simple_field layout to typed fields. The layout has one view for
 * each way a value can be shown, such as several text values, a checkbox, a chip, a rating bar, an
 * image flexbox and a signature block. bind checks twenty child views in a fixed order and throws
 * on the first missing one. The view under child_asset_container is wrapped in its own
 * ChildAssetLayoutBinding, so callers reach that part through the nested object rather than
 * through a plain view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

public final class ReadSimpleFieldBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkListValues;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds a nested binding object, not a view. It is built from the view found under
   * child_asset_container.
   */
  @NonNull
  public final ChildAssetLayoutBinding childAssetContainer;

  @NonNull
  public final LinearLayout dynamicFieldContainer;

  @NonNull
  public final ImageView fieldIcon;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextView fieldValue;

  @NonNull
  public final TextView fieldValue2;

  @NonNull
  public final TextView fieldValue3;

  @NonNull
  public final FlexboxLayout imagesListFlex;

  @NonNull
  public final TextView noSign;

  @NonNull
  public final Chip pickListFieldValue;

  @NonNull
  public final TextView radioChoiceValue;

  @NonNull
  public final AppCompatRatingBar ratingField;

  @NonNull
  public final ImageButton saUsageInfo;

  @NonNull
  public final TextView signHeader;

  @NonNull
  public final LinearLayout signLay;

  @NonNull
  public final TextView signName;

  @NonNull
  public final ImageView signatureImage;

  @NonNull
  public final RelativeLayout signatureLay;

  /**
   * Stores all twenty views and the nested binding as given, with no checks. bind is what
   * guarantees that each one was found.
   */
  public ReadSimpleFieldBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout checkListValues, @NonNull CheckBox checkbox,
      @NonNull ChildAssetLayoutBinding childAssetContainer,
      @NonNull LinearLayout dynamicFieldContainer, @NonNull ImageView fieldIcon,
      @NonNull TextView fieldName, @NonNull TextView fieldValue, @NonNull TextView fieldValue2,
      @NonNull TextView fieldValue3, @NonNull FlexboxLayout imagesListFlex,
      @NonNull TextView noSign, @NonNull Chip pickListFieldValue,
      @NonNull TextView radioChoiceValue, @NonNull AppCompatRatingBar ratingField,
      @NonNull ImageButton saUsageInfo, @NonNull TextView signHeader,
      @NonNull LinearLayout signLay, @NonNull TextView signName,
      @NonNull ImageView signatureImage, @NonNull RelativeLayout signatureLay) {
    this.rootView = rootView;
    this.checkListValues = checkListValues;
    this.checkbox = checkbox;
    this.childAssetContainer = childAssetContainer;
    this.dynamicFieldContainer = dynamicFieldContainer;
    this.fieldIcon = fieldIcon;
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
    this.fieldValue2 = fieldValue2;
    this.fieldValue3 = fieldValue3;
    this.imagesListFlex = imagesListFlex;
    this.noSign = noSign;
    this.pickListFieldValue = pickListFieldValue;
    this.radioChoiceValue = radioChoiceValue;
    this.ratingField = ratingField;
    this.saUsageInfo = saUsageInfo;
    this.signHeader = signHeader;
    this.signLay = signLay;
    this.signName = signName;
    this.signatureImage = signatureImage;
    this.signatureLay = signatureLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadSimpleFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is created without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadSimpleFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand when asked. The parent still supplies
    // layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.read_simple_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadSimpleFieldBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.check_list_values;
      LinearLayout checkListValues = ViewBindings.findChildViewById(rootView, id);
      if (checkListValues == null) {
        break missingId;
      }

      // This ID comes from a different R class than the others here. bind only compares int
      // values, so the source class makes no difference to the lookup.
      id = com.zoho.applock.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.child_asset_container;
      // Looked up as a plain View because it is only handed on to ChildAssetLayoutBinding.bind,
      // never stored directly.
      View childAssetContainer = ViewBindings.findChildViewById(rootView, id);
      if (childAssetContainer == null) {
        break missingId;
      }
      // The nested binding is built right after its lookup, before the later views are checked. It
      // is therefore created even when a later view is missing and this bind throws.
      ChildAssetLayoutBinding binding_childAssetContainer = ChildAssetLayoutBinding.bind(childAssetContainer);

      id = R.id.dynamicFieldContainer;
      LinearLayout dynamicFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFieldContainer == null) {
        break missingId;
      }

      id = R.id.field_icon;
      ImageView fieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.field_value;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      id = R.id.field_value2;
      TextView fieldValue2 = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue2 == null) {
        break missingId;
      }

      id = R.id.field_value3;
      TextView fieldValue3 = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue3 == null) {
        break missingId;
      }

      id = R.id.images_list_flex;
      // FlexboxLayout is from the Google flexbox library. The found view must be of that class for
      // the assignment to hold.
      FlexboxLayout imagesListFlex = ViewBindings.findChildViewById(rootView, id);
      if (imagesListFlex == null) {
        break missingId;
      }

      id = R.id.no_sign;
      TextView noSign = ViewBindings.findChildViewById(rootView, id);
      if (noSign == null) {
        break missingId;
      }

      id = R.id.pick_list_field_value;
      Chip pickListFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (pickListFieldValue == null) {
        break missingId;
      }

      id = R.id.radio_choice_value;
      TextView radioChoiceValue = ViewBindings.findChildViewById(rootView, id);
      if (radioChoiceValue == null) {
        break missingId;
      }

      id = R.id.rating_field;
      AppCompatRatingBar ratingField = ViewBindings.findChildViewById(rootView, id);
      if (ratingField == null) {
        break missingId;
      }

      id = R.id.sa_usage_info;
      ImageButton saUsageInfo = ViewBindings.findChildViewById(rootView, id);
      if (saUsageInfo == null) {
        break missingId;
      }

      id = R.id.sign_header;
      TextView signHeader = ViewBindings.findChildViewById(rootView, id);
      if (signHeader == null) {
        break missingId;
      }

      id = R.id.sign_lay;
      LinearLayout signLay = ViewBindings.findChildViewById(rootView, id);
      if (signLay == null) {
        break missingId;
      }

      id = R.id.sign_name;
      TextView signName = ViewBindings.findChildViewById(rootView, id);
      if (signName == null) {
        break missingId;
      }

      id = R.id.signature_image;
      ImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.signature_lay;
      RelativeLayout signatureLay = ViewBindings.findChildViewById(rootView, id);
      if (signatureLay == null) {
        break missingId;
      }

      // Only reached when all twenty lookups succeeded. The cast throws ClassCastException unless
      // the root is a RelativeLayout.
      return new ReadSimpleFieldBinding((RelativeLayout) rootView, checkListValues, checkbox,
          binding_childAssetContainer, dynamicFieldContainer, fieldIcon, fieldName, fieldValue,
          fieldValue2, fieldValue3, imagesListFlex, noSign, pickListFieldValue, radioChoiceValue,
          ratingField, saUsageInfo, signHeader, signLay, signName, signatureImage, signatureLay);
    }
    // id holds the earliest failed lookup in the order above. If both field_value2 and sign_name
    // are missing, for example, only field_value2 is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
