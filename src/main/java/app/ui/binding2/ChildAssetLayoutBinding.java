/*
 * Binds a RelativeLayout holding a name label, a RecyclerView and a show-more label to typed final
 * fields. The inflate methods create the view and hand it to bind, which finds the three children
 * by id and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ChildAssetLayoutBinding implements ViewBinding {

  @NonNull public final RelativeLayout root;

  @NonNull public final TextView childAssetName;

  /**
   * Only the view reference is held here; bind sets no adapter or layout manager on it.
   */
  @NonNull public final RecyclerView childAssetsList;

  @NonNull public final TextView showMoreAsset;

  public ChildAssetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView childAssetName, @NonNull RecyclerView childAssetsList,
      @NonNull TextView showMoreAsset) {
    this.root = rootView;
    this.childAssetName = childAssetName;
    this.childAssetsList = childAssetsList;
    this.showMoreAsset = showMoreAsset;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChildAssetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildAssetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach. The flag is honored
    // by addView on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.child_asset_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildAssetLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Reaching the return requires all three lookups to succeed; a break skips the constructor
    // entirely.
    missingId: {
      id = R.id.child_asset_name;
      TextView childAssetName = ViewBindings.findChildViewById(rootView, id);
      if (childAssetName == null) {
        break missingId;
      }

      id = R.id.child_assets_list;
      RecyclerView childAssetsList = ViewBindings.findChildViewById(rootView, id);
      if (childAssetsList == null) {
        break missingId;
      }

      id = R.id.show_more_asset;
      TextView showMoreAsset = ViewBindings.findChildViewById(rootView, id);
      if (showMoreAsset == null) {
        break missingId;
      }

      return new ChildAssetLayoutBinding((RelativeLayout) rootView, childAssetName, childAssetsList,
          showMoreAsset);
    }
    // For example, if show_more_asset is missing, id still equals R.id.show_more_asset and the
    // message ends in id/show_more_asset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
