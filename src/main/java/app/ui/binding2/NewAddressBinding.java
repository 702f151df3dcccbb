/*
 * Binds the views of the new-address layout to typed fields so callers can reach them without
 * their own id lookups. A caller either inflates R.layout.fragment_new_address through one of the
 * two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent, turning that id into a resource name for the exception message. When every child is
 * present, bind builds one instance whose public final fields hold the views and a nested binding
 * for the bottom sheet.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

/**
 * Each field is final and set once in the constructor. The instance adds no behaviour of its own,
 * so all view state lives in the referenced widgets.
 */
public final class NewAddressBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts whatever root it receives to
   * LinearLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressForm;

  @NonNull
  public final TextView addressHead;

  @NonNull
  public final TextView addressRelation;

  @NonNull
  public final Toolbar addressToolbar;

  @NonNull
  public final ImageView arrow;

  /**
   * A nested binding rather than a single view: bind finds the bottom_sheet child and wraps it
   * with PicklistBottomSheetBinding.bind, so its inner views are reached through this field.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @NonNull
  public final CheckBox contactUpdate;

  @NonNull
  public final ScrollView details;

  /**
   * Not looked up by id: bind assigns the root itself here, so displayLayout and rootView always
   * refer to the same object.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final RadioButton dontLinkAdd;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final MaterialCardView geoCard;

  @NonNull
  public final FrameLayout geoDivider;

  @NonNull
  public final TextView geoHead;

  @NonNull
  public final TextView geoSource;

  @NonNull
  public final FrameLayout geoSourceDivider;

  @NonNull
  public final TextView geoSourceTime;

  @NonNull
  public final EditText lat;

  @NonNull
  public final RadioButton linkAddCompany;

  @NonNull
  public final RadioButton linkAddContact;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView locateAdd;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout mapLay;

  @NonNull
  public final MaterialCardView relationCard;

  @NonNull
  public final TextView saveAddress;

  @NonNull
  public final TextView source;

  @NonNull
  public final View viewStatusBarSpacer;

  public NewAddressBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addressForm,
      @NonNull TextView addressHead, @NonNull TextView addressRelation,
      @NonNull Toolbar addressToolbar, @NonNull ImageView arrow,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull CheckBox contactUpdate,
      @NonNull ScrollView details, @NonNull LinearLayout displayLayout,
      @NonNull FrameLayout divider, @NonNull RadioButton dontLinkAdd,
      @NonNull RelativeLayout freezePage, @NonNull MaterialCardView geoCard,
      @NonNull FrameLayout geoDivider, @NonNull TextView geoHead, @NonNull TextView geoSource,
      @NonNull FrameLayout geoSourceDivider, @NonNull TextView geoSourceTime, @NonNull EditText lat,
      @NonNull RadioButton linkAddCompany, @NonNull RadioButton linkAddContact,
      @NonNull ProgressBar loading, @NonNull TextView locateAdd, @NonNull EditText longitude,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout mapLay,
      @NonNull MaterialCardView relationCard, @NonNull TextView saveAddress,
      @NonNull TextView source, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addressForm = addressForm;
    this.addressHead = addressHead;
    this.addressRelation = addressRelation;
    this.addressToolbar = addressToolbar;
    this.arrow = arrow;
    this.bottomSheet = bottomSheet;
    this.contactUpdate = contactUpdate;
    this.details = details;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.dontLinkAdd = dontLinkAdd;
    this.freezePage = freezePage;
    this.geoCard = geoCard;
    this.geoDivider = geoDivider;
    this.geoHead = geoHead;
    this.geoSource = geoSource;
    this.geoSourceDivider = geoSourceDivider;
    this.geoSourceTime = geoSourceTime;
    this.lat = lat;
    this.linkAddCompany = linkAddCompany;
    this.linkAddContact = linkAddContact;
    this.loading = loading;
    this.locateAdd = locateAdd;
    this.longitude = longitude;
    this.mainLayout = mainLayout;
    this.mapLay = mapLay;
    this.relationCard = relationCard;
    this.saveAddress = saveAddress;
    this.source = source;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent together with false lets the inflater build layout params from the
    // parent's type while leaving attachment to the next step. The returned view is therefore the
    // layout's own top view, not the parent.
    View root = inflater.inflate(R.layout.fragment_new_address, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for all failures. Each break skips the remaining lookups
    // and the constructor call and lands on the error reporting after the block, with id still
    // holding the id that failed.
    missingId: {
      // Lookups run in field order and the first null ends the search, so when several views are
      // absent only the earliest one here is named in the error.
      id = R.id.address_form;
      LinearLayout addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }

      id = R.id.address_head;
      TextView addressHead = ViewBindings.findChildViewById(rootView, id);
      if (addressHead == null) {
        break missingId;
      }

      id = R.id.address_relation;
      TextView addressRelation = ViewBindings.findChildViewById(rootView, id);
      if (addressRelation == null) {
        break missingId;
      }

      id = R.id.address_toolbar;
      Toolbar addressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addressToolbar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      // Found as a plain View because its own binding class does the typing. Any exception thrown
      // inside PicklistBottomSheetBinding.bind propagates unchanged, since nothing here catches
      // it, and the remaining lookups never run.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.contact_update;
      CheckBox contactUpdate = ViewBindings.findChildViewById(rootView, id);
      if (contactUpdate == null) {
        break missingId;
      }

      id = R.id.details;
      ScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // This cast does not update id, so if it fails the ClassCastException is thrown directly
      // instead of going through the missing-view message.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dont_link_add;
      RadioButton dontLinkAdd = ViewBindings.findChildViewById(rootView, id);
      if (dontLinkAdd == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.geo_card;
      MaterialCardView geoCard = ViewBindings.findChildViewById(rootView, id);
      if (geoCard == null) {
        break missingId;
      }

      id = R.id.geo_divider;
      FrameLayout geoDivider = ViewBindings.findChildViewById(rootView, id);
      if (geoDivider == null) {
        break missingId;
      }

      id = R.id.geo_head;
      TextView geoHead = ViewBindings.findChildViewById(rootView, id);
      if (geoHead == null) {
        break missingId;
      }

      id = R.id.geo_source;
      TextView geoSource = ViewBindings.findChildViewById(rootView, id);
      if (geoSource == null) {
        break missingId;
      }

      id = R.id.geo_source_divider;
      FrameLayout geoSourceDivider = ViewBindings.findChildViewById(rootView, id);
      if (geoSourceDivider == null) {
        break missingId;
      }

      id = R.id.geo_source_time;
      TextView geoSourceTime = ViewBindings.findChildViewById(rootView, id);
      if (geoSourceTime == null) {
        break missingId;
      }

      id = R.id.lat;
      EditText lat = ViewBindings.findChildViewById(rootView, id);
      if (lat == null) {
        break missingId;
      }

      id = R.id.link_add_company;
      RadioButton linkAddCompany = ViewBindings.findChildViewById(rootView, id);
      if (linkAddCompany == null) {
        break missingId;
      }

      id = R.id.link_add_contact;
      RadioButton linkAddContact = ViewBindings.findChildViewById(rootView, id);
      if (linkAddContact == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.locate_add;
      TextView locateAdd = ViewBindings.findChildViewById(rootView, id);
      if (locateAdd == null) {
        break missingId;
      }

      id = R.id.longitude;
      EditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.map_lay;
      RelativeLayout mapLay = ViewBindings.findChildViewById(rootView, id);
      if (mapLay == null) {
        break missingId;
      }

      id = R.id.relation_card;
      MaterialCardView relationCard = ViewBindings.findChildViewById(rootView, id);
      if (relationCard == null) {
        break missingId;
      }

      id = R.id.save_address;
      TextView saveAddress = ViewBindings.findChildViewById(rootView, id);
      if (saveAddress == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast a second time for
      // the rootView field, which is the same object as displayLayout.
      return new NewAddressBinding((LinearLayout) rootView, addressForm, addressHead,
          addressRelation, addressToolbar, arrow, binding_bottomSheet, contactUpdate, details,
          displayLayout, divider, dontLinkAdd, freezePage, geoCard, geoDivider, geoHead, geoSource,
          geoSourceDivider, geoSourceTime, lat, linkAddCompany, linkAddContact, loading, locateAdd,
          longitude, mainLayout, mapLay, relationCard, saveAddress, source, viewStatusBarSpacer);
    }
    // Example: if the geo_head lookup returns null, id still equals R.id.geo_head. getResourceName
    // then yields the full name in package:type/entry form, ending in id/geo_head, and that name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, keeping its @NonNull return, so a layout with
    // a missing child produces an exception and never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
