/*
 * Holds typed references to the views of the overview_address layout. Its CardView root contains
 * address and territory RelativeLayouts, a nested map card holding a MapView and a ShimmerLayout
 * placeholder, and several text and image views. Both inflate overloads pass the root to bind,
 * which finds each child by id in order, stops at the first one that is absent and throws with
 * that id's resource name. The root card is exposed twice, as rootView and as saAddressCard.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * ViewBinding class for "overview_address" layout
 */
@SuppressWarnings("ConstantConditions")
public final class OverviewAddressBinding implements ViewBinding {
  /**
   * Root view of the binding
   */
  @NonNull
  public final CardView rootView;

  /**
   * Looked up under the id add_value; the other fields map to their snake_case ids in the same
   * way.
   */
  @NonNull
  public final TextView addValue;

  @NonNull
  public final ImageView addressFieldIcon;

  @NonNull
  public final TextView addressFieldName;

  @NonNull
  public final RelativeLayout addressLay;

  @NonNull
  public final ImageView direction;

  @NonNull
  public final ImageView editLocation;

  /**
   * A CardView nested inside the root, so it is distinct from rootView and saAddressCard.
   */
  @NonNull
  public final CardView mapCard;

  @NonNull
  public final ShimmerLayout mapSkeleton;

  /**
   * The binding only finds and stores this MapView and makes no lifecycle calls on it.
   */
  @NonNull
  public final MapView mapStatic;

  /**
   * Same object as rootView; bind sets both from the one cast root.
   */
  @NonNull
  public final CardView saAddressCard;

  @NonNull
  public final TextView saAddressTitle;

  @NonNull
  public final ImageView terrFieldIcon;

  @NonNull
  public final TextView terrFieldName;

  @NonNull
  public final RelativeLayout terrLay;

  @NonNull
  public final TextView terrValue;

  @NonNull
  public final TextView viewOnMap;

  public OverviewAddressBinding(@NonNull CardView rootView, @NonNull TextView addValue,
      @NonNull ImageView addressFieldIcon, @NonNull TextView addressFieldName,
      @NonNull RelativeLayout addressLay, @NonNull ImageView direction,
      @NonNull ImageView editLocation, @NonNull CardView mapCard,
      @NonNull ShimmerLayout mapSkeleton, @NonNull MapView mapStatic,
      @NonNull CardView saAddressCard, @NonNull TextView saAddressTitle,
      @NonNull ImageView terrFieldIcon, @NonNull TextView terrFieldName,
      @NonNull RelativeLayout terrLay, @NonNull TextView terrValue,
      @NonNull TextView viewOnMap) {
    // When called from bind, the root arrives twice, as rootView and as saAddressCard.
    this.rootView = rootView;
    this.addValue = addValue;
    this.addressFieldIcon = addressFieldIcon;
    this.addressFieldName = addressFieldName;
    this.addressLay = addressLay;
    this.direction = direction;
    this.editLocation = editLocation;
    this.mapCard = mapCard;
    this.mapSkeleton = mapSkeleton;
    this.mapStatic = mapStatic;
    this.saAddressCard = saAddressCard;
    this.saAddressTitle = saAddressTitle;
    this.terrFieldIcon = terrFieldIcon;
    this.terrFieldName = terrFieldName;
    this.terrLay = terrLay;
    this.terrValue = terrValue;
    this.viewOnMap = viewOnMap;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card itself, not the parent; it is added only on
    // request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.overview_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewAddressBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the last id tried, so the message names the view whose lookup broke out of the
    // block.
    missingId: {
    id = R.id.add_value;
    TextView addValue = ViewBindings.findChildViewById(rootView, id);
    if (addValue == null) {
      break missingId;
    }

    id = R.id.address_field_icon;
    ImageView addressFieldIcon = ViewBindings.findChildViewById(rootView, id);
    if (addressFieldIcon == null) {
      break missingId;
    }

    id = R.id.address_field_name;
    TextView addressFieldName = ViewBindings.findChildViewById(rootView, id);
    if (addressFieldName == null) {
      break missingId;
    }

    id = R.id.address_lay;
    RelativeLayout addressLay = ViewBindings.findChildViewById(rootView, id);
    if (addressLay == null) {
      break missingId;
    }

    id = R.id.direction;
    ImageView direction = ViewBindings.findChildViewById(rootView, id);
    if (direction == null) {
      break missingId;
    }

    id = R.id.edit_location;
    ImageView editLocation = ViewBindings.findChildViewById(rootView, id);
    if (editLocation == null) {
      break missingId;
    }

    id = R.id.map_card;
    CardView mapCard = ViewBindings.findChildViewById(rootView, id);
    if (mapCard == null) {
      break missingId;
    }

    id = R.id.map_skeleton;
    ShimmerLayout mapSkeleton = ViewBindings.findChildViewById(rootView, id);
    if (mapSkeleton == null) {
      break missingId;
    }

    id = R.id.map_static;
    MapView mapStatic = ViewBindings.findChildViewById(rootView, id);
    if (mapStatic == null) {
      break missingId;
    }

    // findChildViewById searches only below the root, so the root card is taken by a cast instead
    // of a lookup. A root of another type fails here with ClassCastException, after the nine
    // earlier lookups have succeeded.
    CardView saAddressCard = (CardView) rootView;

    id = R.id.sa_address_title;
    TextView saAddressTitle = ViewBindings.findChildViewById(rootView, id);
    if (saAddressTitle == null) {
      break missingId;
    }

    id = R.id.terr_field_icon;
    ImageView terrFieldIcon = ViewBindings.findChildViewById(rootView, id);
    if (terrFieldIcon == null) {
      break missingId;
    }

    id = R.id.terr_field_name;
    TextView terrFieldName = ViewBindings.findChildViewById(rootView, id);
    if (terrFieldName == null) {
      break missingId;
    }

    id = R.id.terr_lay;
    RelativeLayout terrLay = ViewBindings.findChildViewById(rootView, id);
    if (terrLay == null) {
      break missingId;
    }

    id = R.id.terr_value;
    TextView terrValue = ViewBindings.findChildViewById(rootView, id);
    if (terrValue == null) {
      break missingId;
    }

    id = R.id.view_on_map;
    TextView viewOnMap = ViewBindings.findChildViewById(rootView, id);
    if (viewOnMap == null) {
      break missingId;
    }

    // saAddressCard fills both the first and the eleventh argument.
    return new OverviewAddressBinding(saAddressCard, addValue, addressFieldIcon, addressFieldName,
        addressLay, direction, editLocation, mapCard, mapSkeleton, mapStatic, saAddressCard,
        saAddressTitle, terrFieldIcon, terrFieldName, terrLay, terrValue, viewOnMap);
    }
    // Reached only through a break, with id still set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
