/*
 * Binds the sa_overview_asset layout. Its CardView root holds an icon, name, title and value
 * texts, a ShimmerLayout placeholder, a no-asset text, a RelativeLayout container and an included
 * section. bind first casts the root, then looks up each child by id in order. It passes the
 * included container view to ChildAssetLayoutBinding.bind and keeps the nested binding that call
 * returns. The first id that is not found ends the lookups and is named in the thrown exception.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * ViewBinding class for "sa_overview_asset" layout
 */
@SuppressWarnings("ConstantConditions")
public final class SaOverviewAssetBinding implements ViewBinding {
  /**
   * Root view of the binding
   */
  @NonNull
  public final CardView rootView;

  /**
   * Same object as rootView; bind passes the one cast root for both.
   */
  @NonNull
  public final CardView assetCard;

  @NonNull
  public final ImageView assetIcon;

  @NonNull
  public final LinearLayout assetLay;

  @NonNull
  public final TextView assetName;

  @NonNull
  public final ShimmerLayout assetSkeleton;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final TextView assetValue;

  /**
   * Holds a nested binding, not a View; the included section's own views are reached through its
   * fields.
   */
  @NonNull
  public final ChildAssetLayoutBinding childAssetContainer;

  @NonNull
  public final TextView noAsset;

  @NonNull
  public final RelativeLayout parentAssetContainer;

  public SaOverviewAssetBinding(@NonNull CardView rootView, @NonNull CardView assetCard,
      @NonNull ImageView assetIcon, @NonNull LinearLayout assetLay,
      @NonNull TextView assetName, @NonNull ShimmerLayout assetSkeleton,
      @NonNull TextView assetTitle, @NonNull TextView assetValue,
      @NonNull ChildAssetLayoutBinding childAssetContainer, @NonNull TextView noAsset,
      @NonNull RelativeLayout parentAssetContainer) {
    this.rootView = rootView;
    this.assetCard = assetCard;
    this.assetIcon = assetIcon;
    this.assetLay = assetLay;
    this.assetName = assetName;
    this.assetSkeleton = assetSkeleton;
    this.assetTitle = assetTitle;
    this.assetValue = assetValue;
    this.childAssetContainer = childAssetContainer;
    this.noAsset = noAsset;
    this.parentAssetContainer = parentAssetContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SaOverviewAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaOverviewAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the card itself rather than the parent; it is added only on request,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.sa_overview_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaOverviewAssetBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of another type fails with ClassCastException
    // even when every child id is present.
    CardView assetCard = (CardView) rootView;
    int id;
    missingId: {
    id = R.id.asset_icon;
    ImageView assetIcon = ViewBindings.findChildViewById(rootView, id);
    if (assetIcon == null) {
      break missingId;
    }

    id = R.id.asset_lay;
    LinearLayout assetLay = ViewBindings.findChildViewById(rootView, id);
    if (assetLay == null) {
      break missingId;
    }

    id = R.id.asset_name;
    TextView assetName = ViewBindings.findChildViewById(rootView, id);
    if (assetName == null) {
      break missingId;
    }

    id = R.id.asset_skeleton;
    ShimmerLayout assetSkeleton = ViewBindings.findChildViewById(rootView, id);
    if (assetSkeleton == null) {
      break missingId;
    }

    id = R.id.asset_title;
    TextView assetTitle = ViewBindings.findChildViewById(rootView, id);
    if (assetTitle == null) {
      break missingId;
    }

    id = R.id.asset_value;
    TextView assetValue = ViewBindings.findChildViewById(rootView, id);
    if (assetValue == null) {
      break missingId;
    }

    id = R.id.child_asset_container;
    View childAssetContainer = ViewBindings.findChildViewById(rootView, id);
    if (childAssetContainer == null) {
      break missingId;
    }
    // Runs only once the container view is known to be non-null, and the lookups for no_asset and
    // parent_asset_container happen only after this call returns.
    ChildAssetLayoutBinding binding_childAssetContainer = ChildAssetLayoutBinding.bind(childAssetContainer);

    id = R.id.no_asset;
    TextView noAsset = ViewBindings.findChildViewById(rootView, id);
    if (noAsset == null) {
      break missingId;
    }

    id = R.id.parent_asset_container;
    RelativeLayout parentAssetContainer = ViewBindings.findChildViewById(rootView, id);
    if (parentAssetContainer == null) {
      break missingId;
    }

    // assetCard fills both the root slot and the assetCard slot.
    return new SaOverviewAssetBinding(assetCard, assetCard, assetIcon, assetLay, assetName,
        assetSkeleton, assetTitle, assetValue, binding_childAssetContainer, noAsset, parentAssetContainer);
    }
    // id still holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
