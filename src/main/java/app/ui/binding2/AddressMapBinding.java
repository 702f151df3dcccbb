/*
 * Gives typed, final references to every named view in the address map layout, so screen code can
 * reach them without its own ID lookups. The inflate overloads build the tree from
 * R.layout.fragment_address_map, optionally attach it to a parent, and pass the root to bind. bind
 * looks up the thirteen required children beneath the root and reuses the root itself for
 * displayLayout. It then hands all of them to the constructor, or throws naming the first ID it
 * could not find. A binding is tied to the one view tree it was made from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AddressMapBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts it to LinearLayout, so the layout must
   * have one at its root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView addressMap;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Never looked up by ID: bind assigns the root here, so this is the same object as rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView geoSource;

  @NonNull
  public final FrameLayout geoSourceDivider;

  @NonNull
  public final TextView geoSourceTime;

  @NonNull
  public final Toolbar geoToolbar;

  @NonNull
  public final LinearLayout locateCurrent;

  @NonNull
  public final LinearLayout locateCurrentLay;

  @NonNull
  public final RelativeLayout mainLay;

  @NonNull
  public final TextView saveGeo;

  @NonNull
  public final TextView source;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Only stores the references and checks nothing. bind is the path that guarantees each argument
   * was found, so a caller building one directly takes on the non-null promise.
   */
  public AddressMapBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView addressMap, @NonNull LinearLayout bottomLay,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout displayLayout,
      @NonNull TextView geoSource, @NonNull FrameLayout geoSourceDivider,
      @NonNull TextView geoSourceTime, @NonNull Toolbar geoToolbar,
      @NonNull LinearLayout locateCurrent, @NonNull LinearLayout locateCurrentLay,
      @NonNull RelativeLayout mainLay, @NonNull TextView saveGeo, @NonNull TextView source,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addressMap = addressMap;
    this.bottomLay = bottomLay;
    this.bottomLayout = bottomLayout;
    this.displayLayout = displayLayout;
    this.geoSource = geoSource;
    this.geoSourceDivider = geoSourceDivider;
    this.geoSourceTime = geoSourceTime;
    this.geoToolbar = geoToolbar;
    this.locateCurrent = locateCurrent;
    this.locateCurrentLay = locateCurrentLay;
    this.mainLay = mainLay;
    this.saveGeo = saveGeo;
    this.source = source;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and false: the root gets no parent layout parameters and stays
   * detached.
   */
  @NonNull
  public static AddressMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when a parent is given; the parent only shapes the root's
    // layout parameters, and adding the view is done by the step below.
    View root = inflater.inflate(R.layout.fragment_address_map, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls into the
    // error code with id still set to the ID just tried; lookups after it never run.
    missingId: {
      id = R.id.address_map;
      FragmentContainerView addressMap = ViewBindings.findChildViewById(rootView, id);
      if (addressMap == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Cast before the later lookups, so a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view exception.
      LinearLayout displayLayout = (LinearLayout) rootView;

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

      id = R.id.geo_toolbar;
      Toolbar geoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (geoToolbar == null) {
        break missingId;
      }

      id = R.id.locate_current;
      LinearLayout locateCurrent = ViewBindings.findChildViewById(rootView, id);
      if (locateCurrent == null) {
        break missingId;
      }

      id = R.id.locate_current_lay;
      LinearLayout locateCurrentLay = ViewBindings.findChildViewById(rootView, id);
      if (locateCurrentLay == null) {
        break missingId;
      }

      id = R.id.main_lay;
      RelativeLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.save_geo;
      TextView saveGeo = ViewBindings.findChildViewById(rootView, id);
      if (saveGeo == null) {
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

      return new AddressMapBinding((LinearLayout) rootView, addressMap, bottomLay, bottomLayout,
          displayLayout, geoSource, geoSourceDivider, geoSourceTime, geoToolbar, locateCurrent,
          locateCurrentLay, mainLay, saveGeo, source, viewStatusBarSpacer);
    }
    // getResourceName turns the int ID into its package:type/entry name. Example: if the first
    // absent child is geo_source, id still holds R.id.geo_source, so the message ends with
    // id/geo_source.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
