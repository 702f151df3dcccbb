/*
 * Gives typed access to the views of a dialog layout that holds a fragment container, a toolbar
 * and bottom bars. Every inflation path goes through bind, which looks up each required child
 * beneath the root in a fixed order. bind throws with the name of the first id it cannot find. The
 * root must be a LinearLayout and also serves as displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class PickLatLngDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Only the container view is held here; the fragment it hosts is not reachable through this
   * binding.
   */
  @NonNull
  public final FragmentContainerView addressMap;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The same object as rootView: bind assigns the root here instead of looking it up.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final Toolbar geoToolbar;

  @NonNull
  public final RelativeLayout mainLay;

  @NonNull
  public final TextView saveGeo;

  @NonNull
  public final View viewStatusBarSpacer;

  public PickLatLngDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView addressMap, @NonNull LinearLayout bottomLay,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout displayLayout,
      @NonNull Toolbar geoToolbar, @NonNull RelativeLayout mainLay, @NonNull TextView saveGeo,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addressMap = addressMap;
    this.bottomLay = bottomLay;
    this.bottomLayout = bottomLayout;
    this.displayLayout = displayLayout;
    this.geoToolbar = geoToolbar;
    this.mainLay = mainLay;
    this.saveGeo = saveGeo;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickLatLngDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have no parent to resolve
    // against, and the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickLatLngDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned View is always the layout root. The attach,
    // when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.pick_lat_lng_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickLatLngDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a null result leaves id pointing at that view. For example,
      // a missing geo_toolbar is found absent after address_map, bottom_lay and bottom_layout were
      // found, and the error names geo_toolbar.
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

      // Cast rather than looked up, so a root of another type throws ClassCastException here,
      // after the first three lookups.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.geo_toolbar;
      Toolbar geoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (geoToolbar == null) {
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

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Built only when every lookup has succeeded.
      return new PickLatLngDialogBinding((LinearLayout) rootView, addressMap, bottomLay, bottomLayout,
          displayLayout, geoToolbar, mainLay, saveGeo, viewStatusBarSpacer);
    }
    // Converts the missing numeric id into its resource name and reports it in the message of a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
