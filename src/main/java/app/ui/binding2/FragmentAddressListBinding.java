/*
 * Binds the address list layout, a ConstraintLayout root with a RecyclerView, a ProgressBar and
 * four other views, to final fields. Every inflation path ends in bind, which looks up the six ids
 * in order. bind constructs the binding only after all six are found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class FragmentAddressListBinding
    implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView addressRecyclerView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView noAddress;

  @NonNull
  public final TextView noAddressHead;

  @NonNull
  public final ImageView noAddressImg;

  @NonNull
  public final LinearLayout noAddressLay;

  /**
   * Stores the references without checks; bind is what ensures all six exist.
   */
  public FragmentAddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView addressRecyclerView, @NonNull ProgressBar loading,
      @NonNull TextView noAddress, @NonNull TextView noAddressHead,
      @NonNull ImageView noAddressImg, @NonNull LinearLayout noAddressLay) {
    this.root = rootView;
    this.addressRecyclerView = addressRecyclerView;
    this.loading = loading;
    this.noAddress = noAddress;
    this.noAddressHead = noAddressHead;
    this.noAddressImg = noAddressImg;
    this.noAddressLay = noAddressLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * A null parent leaves the root without resolved layout params until the caller adds it to a
   * container.
   */
  @NonNull
public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
public static FragmentAddressListBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; parent only shapes
    // layout params.
    View view = inflater.inflate(R.layout.fragment_address_list, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout, or the final cast throws ClassCastException after all
   * lookups succeed.
   */
  @NonNull
public static FragmentAddressListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
// id tracks the latest lookup; if no_address_img is missing, four lookups pass and the message
// names no_address_img.
missingId: {
      id = R.id.address_recycler_view;
      RecyclerView addressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_address;
      TextView noAddress = ViewBindings.findChildViewById(rootView, id);
      if (noAddress == null) {
        break missingId;
      }

      id = R.id.no_address_head;
      TextView noAddressHead = ViewBindings.findChildViewById(rootView, id);
      if (noAddressHead == null) {
        break missingId;
      }

      id = R.id.no_address_img;
      ImageView noAddressImg = ViewBindings.findChildViewById(rootView, id);
      if (noAddressImg == null) {
        break missingId;
      }

      id = R.id.no_address_lay;
      LinearLayout noAddressLay = ViewBindings.findChildViewById(rootView, id);
      if (noAddressLay == null) {
        break missingId;
      }

      return new FragmentAddressListBinding((ConstraintLayout) rootView, addressRecyclerView,
          loading, noAddress, noAddressHead, noAddressImg, noAddressLay);
    }
    // getResourceName throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
