/*
 * Holds typed references to the views of the address-creation layout, so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands the new root to
 * bind. bind looks up each required child by id in a fixed order and builds the binding only when
 * every one is found. The first missing id becomes a NullPointerException that names that
 * resource. The bottom sheet child is kept as its own PicklistBottomSheetBinding, and
 * displayLayout is the root itself rather than a looked-up child.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class CreateAddressBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object as displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressForm;

  @NonNull
  public final Toolbar addressToolbar;

  @NonNull
  public final ImageView arrow;

  /**
   * A nested binding over the bottom sheet's own children, not the sheet view; the sheet view is
   * reached through that binding's getRoot.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final ScrollView details;

  /**
   * Points to the same LinearLayout as rootView, because bind assigns the root here without a
   * child lookup.
   */
  @NonNull
  public final LinearLayout displayLayout;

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
  public final ProgressBar loading;

  @NonNull
  public final TextView locateAdd;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final RelativeLayout mapLay;

  @NonNull
  public final TextView saveAddress;

  @NonNull
  public final TextView source;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Takes every view already resolved. Only bind checks that each view is present, so calling this
   * directly skips those checks and relies on the annotations alone.
   */
  public CreateAddressBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addressForm,
      @NonNull Toolbar addressToolbar, @NonNull ImageView arrow,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull CoordinatorLayout detailPage,
      @NonNull ScrollView details, @NonNull LinearLayout displayLayout,
      @NonNull RelativeLayout freezePage, @NonNull MaterialCardView geoCard,
      @NonNull FrameLayout geoDivider, @NonNull TextView geoHead, @NonNull TextView geoSource,
      @NonNull FrameLayout geoSourceDivider, @NonNull TextView geoSourceTime, @NonNull EditText lat,
      @NonNull ProgressBar loading, @NonNull TextView locateAdd, @NonNull EditText longitude,
      @NonNull RelativeLayout mapLay, @NonNull TextView saveAddress, @NonNull TextView source,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addressForm = addressForm;
    this.addressToolbar = addressToolbar;
    this.arrow = arrow;
    this.bottomSheet = bottomSheet;
    this.detailPage = detailPage;
    this.details = details;
    this.displayLayout = displayLayout;
    this.freezePage = freezePage;
    this.geoCard = geoCard;
    this.geoDivider = geoDivider;
    this.geoHead = geoHead;
    this.geoSource = geoSource;
    this.geoSourceDivider = geoSourceDivider;
    this.geoSourceTime = geoSourceTime;
    this.lat = lat;
    this.loading = loading;
    this.locateAdd = locateAdd;
    this.longitude = longitude;
    this.mapLay = mapLay;
    this.saveAddress = saveAddress;
    this.source = source;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Satisfies ViewBinding, so code that only knows the interface can still reach the top view to
   * show or attach it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach. The root is therefore not added anywhere, and the caller
    // must place it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given. The parent then only
    // supplies layout params, and the returned view is the layout's own top view rather than the
    // parent; any attach happens on the next lines.
    View root = inflater.inflate(R.layout.activity_create_address, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    // bind checks every required child, so a layout that lacks one fails at inflation time rather
    // than at first use of a field.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with every listed id somewhere beneath it. Otherwise the root
   * cast throws ClassCastException, or the lookup chain ends in a NullPointerException.
   */
  @NonNull
  public static CreateAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step writes id before its lookup, so at any break id still names the view that was
      // not found. For example, if address_form exists but address_toolbar does not, the break
      // leaves id equal to R.id.address_toolbar.
      id = R.id.address_form;
      LinearLayout addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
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

      // Fetched as a plain View because only its nested binding is stored.
      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Binds the sheet's children as soon as the sheet is found. If that bind throws, it does so
      // before any of the ids below are checked.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.details;
      ScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused here, so this cast needs the root itself
      // to be a LinearLayout and can never report a missing id.
      LinearLayout displayLayout = (LinearLayout) rootView;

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

      id = R.id.map_lay;
      RelativeLayout mapLay = ViewBindings.findChildViewById(rootView, id);
      if (mapLay == null) {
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

      // Reached only when every lookup above succeeded; the root is cast again to fill the
      // rootView field.
      return new CreateAddressBinding((LinearLayout) rootView, addressForm, addressToolbar, arrow,
          binding_bottomSheet, detailPage, details, displayLayout, freezePage, geoCard, geoDivider,
          geoHead, geoSource, geoSourceDivider, geoSourceTime, lat, loading, locateAdd, longitude,
          mapLay, saveAddress, source, viewStatusBarSpacer);
    }
    // Turns the numeric id into its resource name, which has the package:type/entry form, so the
    // message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child ends here; the message is the fixed prefix followed by that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
