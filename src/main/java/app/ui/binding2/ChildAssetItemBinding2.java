/*
 * Wraps one inflated child_asset_item_bottom_sheet layout, whose root must be a LinearLayout, and
 * exposes six TextView children as final fields. The two inflate overloads funnel into the
 * three-argument form, which inflates detached, optionally attaches, and then calls bind. bind
 * resolves every child by ID before the constructor runs. Any missing child turns into a
 * NullPointerException that names the resource, so partial bindings are never built.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ChildAssetItemBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView assetName;

  @NonNull
  public final TextView assetNameValue;

  @NonNull
  public final TextView assetNoName;

  @NonNull
  public final TextView assetNoValue;

  @NonNull
  public final TextView pdtName;

  @NonNull
  public final TextView pdtValue;

  public ChildAssetItemBinding2(@NonNull LinearLayout rootView, @NonNull TextView assetName,
      @NonNull TextView assetNameValue, @NonNull TextView assetNoName,
      @NonNull TextView assetNoValue, @NonNull TextView pdtName, @NonNull TextView pdtValue) {
    this.rootView = rootView;
    this.assetName = assetName;
    this.assetNameValue = assetNameValue;
    this.assetNoName = assetNoName;
    this.assetNoValue = assetNoValue;
    this.pdtName = pdtName;
    this.pdtValue = pdtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildAssetItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root element have no container to
    // build params from, and the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildAssetItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_asset_item_bottom_sheet, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null or this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildAssetItemBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null ends the block with id still set to that
    // view's ID. Views after it are not searched, so only one missing ID is ever reported per
    // call.
    missingId: {
      id = R.id.asset_name;
      TextView assetName = ViewBindings.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      id = R.id.asset_name_value;
      TextView assetNameValue = ViewBindings.findChildViewById(rootView, id);
      if (assetNameValue == null) {
        break missingId;
      }

      id = R.id.asset_no_name;
      TextView assetNoName = ViewBindings.findChildViewById(rootView, id);
      if (assetNoName == null) {
        break missingId;
      }

      id = R.id.asset_no_value;
      TextView assetNoValue = ViewBindings.findChildViewById(rootView, id);
      if (assetNoValue == null) {
        break missingId;
      }

      id = R.id.pdt_name;
      TextView pdtName = ViewBindings.findChildViewById(rootView, id);
      if (pdtName == null) {
        break missingId;
      }

      id = R.id.pdt_value;
      TextView pdtValue = ViewBindings.findChildViewById(rootView, id);
      if (pdtValue == null) {
        break missingId;
      }

      // The unchecked cast requires the view passed to bind to be a LinearLayout. Any other root
      // type fails here with a ClassCastException, even when all six children were found.
      return new ChildAssetItemBinding2((LinearLayout) rootView, assetName, assetNameValue,
          assetNoName, assetNoValue, pdtName, pdtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
