/*
 * Binds the warehouse bottom sheet layout: a header row with a title and close button, a divider,
 * and a scroll container around a table. inflate creates the sheet and passes it to bind. bind
 * looks up six children by ID, reuses the root as warehouseBottomSheet, and either builds the
 * binding or throws, naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class WarehouseBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Close control of the sheet's header. The binding only exposes it, and any click handling must
   * be attached elsewhere.
   */
  @NonNull
  public final ImageButton closeWarehouseSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView head;

  @NonNull
  public final LinearLayout topLay;

  /**
   * Same object as root. bind fills it with the root view itself rather than with a child lookup.
   */
  @NonNull
  public final RelativeLayout warehouseBottomSheet;

  /**
   * Scroll container found as its own child ID. bind requires both it and warehouseList to be
   * present, without checking how they are nested.
   */
  @NonNull
  public final NestedScrollView warehouseContainer;

  @NonNull
  public final TableLayout warehouseList;

  public WarehouseBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeWarehouseSheet, @NonNull FrameLayout divider, @NonNull TextView head,
      @NonNull LinearLayout topLay, @NonNull RelativeLayout warehouseBottomSheet,
      @NonNull NestedScrollView warehouseContainer, @NonNull TableLayout warehouseList) {
    this.root = rootView;
    this.closeWarehouseSheet = closeWarehouseSheet;
    this.divider = divider;
    this.head = head;
    this.topLay = topLay;
    this.warehouseBottomSheet = warehouseBottomSheet;
    this.warehouseContainer = warehouseContainer;
    this.warehouseList = warehouseList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WarehouseBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. Any null breaks out with id still naming that view, so
    // only the first missing child is reported.
    missingId: {
      id = R.id.close_warehouse_sheet;
      ImageButton closeWarehouseSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeWarehouseSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // The root is cast after four lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException here, before warehouse_container and warehouse_list are checked.
      RelativeLayout warehouseBottomSheet = (RelativeLayout) rootView;

      id = R.id.warehouse_container;
      NestedScrollView warehouseContainer = ViewBindings.findChildViewById(rootView, id);
      if (warehouseContainer == null) {
        break missingId;
      }

      id = R.id.warehouse_list;
      TableLayout warehouseList = ViewBindings.findChildViewById(rootView, id);
      if (warehouseList == null) {
        break missingId;
      }

      // The root is cast a second time for the root field, so root and warehouseBottomSheet hold
      // one view.
      return new WarehouseBottomSheetBinding((RelativeLayout) rootView, closeWarehouseSheet,
          divider, head, topLay, warehouseBottomSheet, warehouseContainer, warehouseList);
    }
    // getResourceName builds the readable name for the message. It throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WarehouseBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarehouseBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, so parent only supplies layout params. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.warehouse_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
