/*
 * Holds direct references to the named child views of the field_lay layout, so callers reach them
 * without repeated lookups. A binding comes from one of the two inflate overloads or from bind on
 * a view that is already inflated, and both inflate paths end in bind. bind resolves all 53 child
 * views by resource ID, and only when every lookup succeeds does it call the private constructor,
 * which stores each view in a public final field. If a child is absent, bind throws instead of
 * returning a partial binding, so every field of a constructed instance refers to a non-null view.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind, because the constructor is private; every reference is final
 * and fixed for the life of the binding.
 */
public final class FieldLayBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is typed LinearLayout because bind casts the view
   * it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is set once in the constructor from the view bind found under the ID
   * spelled the same way in snake case, for example addArrow from add_arrow; three IDs, such as
   * dynamicFieldContainer, are spelled in camel case and their fields keep that spelling.
   */
  @NonNull
  public final ImageView addArrow;

  @NonNull
  public final TextView addImage;

  @NonNull
  public final TextView addSign;

  @NonNull
  public final LinearLayout addressElement;

  @NonNull
  public final ImageView addressMenu;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView barcodeScan;

  /**
   * Typed LinearLayout even though imagesListFlex, further down, is a FlexboxLayout; the layout
   * must supply a LinearLayout or subclass under check_list_flex.
   */
  @NonNull
  public final LinearLayout checkListFlex;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxLay;

  @NonNull
  public final TextView copyItem;

  @NonNull
  public final TextView currencySymbol;

  @NonNull
  public final ImageView currentLocationIcon;

  @NonNull
  public final ImageButton deleteSign;

  @NonNull
  public final ImageView detailInfo;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout durationLay;

  @NonNull
  public final LinearLayout dynamicFieldContainer;

  @NonNull
  public final LinearLayout dynamicFieldContainerLay;

  @NonNull
  public final FrameLayout dynamicFieldDivider;

  @NonNull
  public final ImageButton editSign;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final LinearLayout fieldNameLay;

  @NonNull
  public final TextView hrText;

  @NonNull
  public final TextView hrUnit;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageUploadField;

  /**
   * The only FlexboxLayout in this binding, so the layout must use that class or a subclass under
   * images_list_flex.
   */
  @NonNull
  public final FlexboxLayout imagesListFlex;

  @NonNull
  public final LinearLayout lastElement;

  /**
   * lat and lng are two separate TextInputEditText views, each with its own ID; bind checks and
   * stores them independently.
   */
  @NonNull
  public final TextInputEditText lat;

  @NonNull
  public final TextInputEditText lng;

  @NonNull
  public final LinearLayout locationLay;

  @NonNull
  public final ImageView mapLocationIcon;

  @NonNull
  public final TextView minText;

  @NonNull
  public final TextView minUnit;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView selectCheckBox;

  @NonNull
  public final RelativeLayout signActions;

  @NonNull
  public final TextView signName;

  @NonNull
  public final RelativeLayout signatureField;

  @NonNull
  public final ImageView signaturePad;

  /**
   * Typed TextView, so the view under R.id.spinner must be a TextView or subclass; any other type
   * fails with ClassCastException during bind.
   */
  @NonNull
  public final TextView spinner;

  /**
   * The only MaterialCardView in this binding; a view of another class under spinner_last_color
   * makes bind fail at its lookup.
   */
  @NonNull
  public final MaterialCardView spinnerLastColor;

  @NonNull
  public final LinearLayout spinnerLastElement;

  /**
   * Like spinner and unitSpinner, this is a plain TextView reference, and bind requires that type
   * under its ID.
   */
  @NonNull
  public final TextView taxPrefSpinner;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout unitLay;

  @NonNull
  public final TextView unitSpinner;

  @NonNull
  public final TextInputEditText unitText;

  @NonNull
  public final RelativeLayout valueLay;

  /**
   * Called only from bind, after every argument has been checked against null; it stores
   * references and does no other work, so the fields point at the live views in the inflated
   * hierarchy, not at copies.
   */
  private FieldLayBinding(@NonNull LinearLayout rootView, @NonNull ImageView addArrow,
      @NonNull TextView addImage, @NonNull TextView addSign,
      @NonNull LinearLayout addressElement, @NonNull ImageView addressMenu,
      @NonNull ImageView arrow, @NonNull TextView barcodeScan,
      @NonNull LinearLayout checkListFlex, @NonNull CheckBox checkbox,
      @NonNull LinearLayout checkboxLay, @NonNull TextView copyItem,
      @NonNull TextView currencySymbol, @NonNull ImageView currentLocationIcon,
      @NonNull ImageButton deleteSign, @NonNull ImageView detailInfo,
      @NonNull TextView distanceUnit, @NonNull FrameLayout divider,
      @NonNull ImageView downArrow, @NonNull TextView duration,
      @NonNull LinearLayout durationLay, @NonNull LinearLayout dynamicFieldContainer,
      @NonNull LinearLayout dynamicFieldContainerLay, @NonNull FrameLayout dynamicFieldDivider,
      @NonNull ImageButton editSign, @NonNull TextInputEditText edittext,
      @NonNull LinearLayout fieldNameLay, @NonNull TextView hrText, @NonNull TextView hrUnit,
      @NonNull ImageView image, @NonNull RelativeLayout imageUploadField,
      @NonNull FlexboxLayout imagesListFlex, @NonNull LinearLayout lastElement,
      @NonNull TextInputEditText lat, @NonNull TextInputEditText lng,
      @NonNull LinearLayout locationLay, @NonNull ImageView mapLocationIcon,
      @NonNull TextView minText, @NonNull TextView minUnit, @NonNull RatingBar ratingBar,
      @NonNull TextView selectCheckBox, @NonNull RelativeLayout signActions,
      @NonNull TextView signName, @NonNull RelativeLayout signatureField,
      @NonNull ImageView signaturePad, @NonNull TextView spinner,
      @NonNull MaterialCardView spinnerLastColor, @NonNull LinearLayout spinnerLastElement,
      @NonNull TextView taxPrefSpinner, @NonNull TextView text, @NonNull LinearLayout unitLay,
      @NonNull TextView unitSpinner, @NonNull TextInputEditText unitText,
      @NonNull RelativeLayout valueLay) {
    this.rootView = rootView;
    this.addArrow = addArrow;
    this.addImage = addImage;
    this.addSign = addSign;
    this.addressElement = addressElement;
    this.addressMenu = addressMenu;
    this.arrow = arrow;
    this.barcodeScan = barcodeScan;
    this.checkListFlex = checkListFlex;
    this.checkbox = checkbox;
    this.checkboxLay = checkboxLay;
    this.copyItem = copyItem;
    this.currencySymbol = currencySymbol;
    this.currentLocationIcon = currentLocationIcon;
    this.deleteSign = deleteSign;
    this.detailInfo = detailInfo;
    this.distanceUnit = distanceUnit;
    this.divider = divider;
    this.downArrow = downArrow;
    this.duration = duration;
    this.durationLay = durationLay;
    this.dynamicFieldContainer = dynamicFieldContainer;
    this.dynamicFieldContainerLay = dynamicFieldContainerLay;
    this.dynamicFieldDivider = dynamicFieldDivider;
    this.editSign = editSign;
    this.edittext = edittext;
    this.fieldNameLay = fieldNameLay;
    this.hrText = hrText;
    this.hrUnit = hrUnit;
    this.image = image;
    this.imageUploadField = imageUploadField;
    this.imagesListFlex = imagesListFlex;
    this.lastElement = lastElement;
    this.lat = lat;
    this.lng = lng;
    this.locationLay = locationLay;
    this.mapLocationIcon = mapLocationIcon;
    this.minText = minText;
    this.minUnit = minUnit;
    this.ratingBar = ratingBar;
    this.selectCheckBox = selectCheckBox;
    this.signActions = signActions;
    this.signName = signName;
    this.signatureField = signatureField;
    this.signaturePad = signaturePad;
    this.spinner = spinner;
    this.spinnerLastColor = spinnerLastColor;
    this.spinnerLastElement = spinnerLastElement;
    this.taxPrefSpinner = taxPrefSpinner;
    this.text = text;
    this.unitLay = unitLay;
    this.unitSpinner = unitSpinner;
    this.unitText = unitText;
    this.valueLay = valueLay;
  }

  /**
   * Satisfies ViewBinding by returning the view that bind received; after inflate, this is the
   * freshly inflated field_lay root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container; the caller must add it somewhere itself.
   */
  @NonNull
  public static FieldLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters suited to parent while
    // still returning the layout's own root rather than parent; attaching is done explicitly just
    // below.
    View root = inflater.inflate(R.layout.field_lay, parent, false);
    // parent is dereferenced only on this branch, so a null parent is acceptable only when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has already been added to parent; if a child is missing, the
    // exception comes from here with the view already attached.
    return bind(root);
  }

  /**
   * Works on any view, whether inflated here or elsewhere; lookups run in the order written and
   * stop at the first absent ID. Example: if add_arrow resolves but add_image does not, id still
   * holds R.id.add_image when the block is left, and that resource name ends up in the exception
   * message.
   */
  @NonNull
  public static FieldLayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Labelled block: a failed lookup breaks out with id still set to the ID just tried, which
    // skips the return; control can leave the block only by a break or by that return.
    missingId: {
      // id is reassigned before each lookup so that the error path after the block reports the
      // exact ID that failed.
      id = R.id.add_arrow;
      // findChildViewById is generic, so its result is cast to the declared local type; a view of
      // another class under this ID raises ClassCastException here rather than the missing-view
      // error.
      ImageView addArrow = ViewBindings.findChildViewById(rootView, id);
      if (addArrow == null) {
        break missingId;
      }

      id = R.id.add_image;
      TextView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.add_sign;
      TextView addSign = ViewBindings.findChildViewById(rootView, id);
      if (addSign == null) {
        break missingId;
      }

      id = R.id.address_element;
      LinearLayout addressElement = ViewBindings.findChildViewById(rootView, id);
      if (addressElement == null) {
        break missingId;
      }

      id = R.id.address_menu;
      ImageView addressMenu = ViewBindings.findChildViewById(rootView, id);
      if (addressMenu == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.barcode_scan;
      TextView barcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScan == null) {
        break missingId;
      }

      id = R.id.check_list_flex;
      LinearLayout checkListFlex = ViewBindings.findChildViewById(rootView, id);
      if (checkListFlex == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_lay;
      LinearLayout checkboxLay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLay == null) {
        break missingId;
      }

      id = R.id.copy_item;
      TextView copyItem = ViewBindings.findChildViewById(rootView, id);
      if (copyItem == null) {
        break missingId;
      }

      id = R.id.currency_symbol;
      TextView currencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (currencySymbol == null) {
        break missingId;
      }

      id = R.id.current_location_icon;
      ImageView currentLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.delete_sign;
      ImageButton deleteSign = ViewBindings.findChildViewById(rootView, id);
      if (deleteSign == null) {
        break missingId;
      }

      id = R.id.detail_info;
      ImageView detailInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailInfo == null) {
        break missingId;
      }

      id = R.id.distance_unit;
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_lay;
      LinearLayout durationLay = ViewBindings.findChildViewById(rootView, id);
      if (durationLay == null) {
        break missingId;
      }

      // This ID and the next two are spelled in camel case, unlike the rest, so they must match
      // the layout's IDs exactly in that form.
      id = R.id.dynamicFieldContainer;
      LinearLayout dynamicFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFieldContainer == null) {
        break missingId;
      }

      id = R.id.dynamicFieldContainerLay;
      LinearLayout dynamicFieldContainerLay = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFieldContainerLay == null) {
        break missingId;
      }

      id = R.id.dynamicFieldDivider;
      FrameLayout dynamicFieldDivider = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFieldDivider == null) {
        break missingId;
      }

      id = R.id.edit_sign;
      ImageButton editSign = ViewBindings.findChildViewById(rootView, id);
      if (editSign == null) {
        break missingId;
      }

      id = R.id.edittext;
      TextInputEditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.field_name_lay;
      LinearLayout fieldNameLay = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameLay == null) {
        break missingId;
      }

      id = R.id.hr_text;
      TextView hrText = ViewBindings.findChildViewById(rootView, id);
      if (hrText == null) {
        break missingId;
      }

      id = R.id.hr_unit;
      TextView hrUnit = ViewBindings.findChildViewById(rootView, id);
      if (hrUnit == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_upload_field;
      RelativeLayout imageUploadField = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadField == null) {
        break missingId;
      }

      // The view found here must be a FlexboxLayout for the assignment to succeed; the earlier
      // check_list_flex lookup expects a LinearLayout instead.
      id = R.id.images_list_flex;
      FlexboxLayout imagesListFlex = ViewBindings.findChildViewById(rootView, id);
      if (imagesListFlex == null) {
        break missingId;
      }

      id = R.id.last_element;
      LinearLayout lastElement = ViewBindings.findChildViewById(rootView, id);
      if (lastElement == null) {
        break missingId;
      }

      id = R.id.lat;
      TextInputEditText lat = ViewBindings.findChildViewById(rootView, id);
      if (lat == null) {
        break missingId;
      }

      id = R.id.lng;
      TextInputEditText lng = ViewBindings.findChildViewById(rootView, id);
      if (lng == null) {
        break missingId;
      }

      id = R.id.location_lay;
      LinearLayout locationLay = ViewBindings.findChildViewById(rootView, id);
      if (locationLay == null) {
        break missingId;
      }

      id = R.id.map_location_icon;
      ImageView mapLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapLocationIcon == null) {
        break missingId;
      }

      id = R.id.min_text;
      TextView minText = ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }

      id = R.id.min_unit;
      TextView minUnit = ViewBindings.findChildViewById(rootView, id);
      if (minUnit == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.select_check_box;
      TextView selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      id = R.id.sign_actions;
      RelativeLayout signActions = ViewBindings.findChildViewById(rootView, id);
      if (signActions == null) {
        break missingId;
      }

      id = R.id.sign_name;
      TextView signName = ViewBindings.findChildViewById(rootView, id);
      if (signName == null) {
        break missingId;
      }

      id = R.id.signature_field;
      RelativeLayout signatureField = ViewBindings.findChildViewById(rootView, id);
      if (signatureField == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      ImageView signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.spinner;
      TextView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_last_color;
      MaterialCardView spinnerLastColor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLastColor == null) {
        break missingId;
      }

      id = R.id.spinner_last_element;
      LinearLayout spinnerLastElement = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLastElement == null) {
        break missingId;
      }

      id = R.id.tax_pref_spinner;
      TextView taxPrefSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taxPrefSpinner == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.unit_lay;
      LinearLayout unitLay = ViewBindings.findChildViewById(rootView, id);
      if (unitLay == null) {
        break missingId;
      }

      id = R.id.unit_spinner;
      TextView unitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitSpinner == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextInputEditText unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Last of the 53 lookups; reaching the return below means every child was found.
      id = R.id.value_lay;
      RelativeLayout valueLay = ViewBindings.findChildViewById(rootView, id);
      if (valueLay == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found, so a root of
      // another type fails with ClassCastException instead of the missing-view error.
      return new FieldLayBinding((LinearLayout) rootView, addArrow, addImage, addSign,
          addressElement, addressMenu, arrow, barcodeScan, checkListFlex, checkbox, checkboxLay,
          copyItem, currencySymbol, currentLocationIcon, deleteSign, detailInfo, distanceUnit,
          divider, downArrow, duration, durationLay, dynamicFieldContainer, dynamicFieldContainerLay,
          dynamicFieldDivider, editSign, edittext, fieldNameLay, hrText, hrUnit, image,
          imageUploadField, imagesListFlex, lastElement, lat, lng, locationLay, mapLocationIcon,
          minText, minUnit, ratingBar, selectCheckBox, signActions, signName, signatureField,
          signaturePad, spinner, spinnerLastColor, spinnerLastElement, taxPrefSpinner, text,
          unitLay, unitSpinner, unitText, valueLay);
    }
    // Reached only through a break; getResourceName turns the numeric ID that failed into its full
    // name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so the message points to the
    // one view that stopped binding; IDs after it in the order were never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
