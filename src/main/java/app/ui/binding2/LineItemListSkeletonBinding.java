/*
 * Gives typed access to the views of the layout_lineitem_list_skeleton layout, whose root is a
 * RelativeLayout. The two inflate overloads inflate that layout, add it to a parent only when
 * asked, and hand the root to bind. bind resolves all twelve child views by ID in a fixed order
 * and fails on the first it cannot find, naming that ID in a NullPointerException. Unlike the
 * contact detail binding, no field here aliases the root; every child field comes from a lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class LineItemListSkeletonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton deleteLineitem;

  @NonNull
  public final TextView discountTitle;

  @NonNull
  public final LinearLayout itemLay;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView qtyTitle;

  /**
   * Declared as the ShimmerLayout class from the shimmer library, so the view with ID shimmer_lay
   * must be of that class or the lookup's cast throws.
   */
  @NonNull
  public final ShimmerLayout shimmerLay;

  @NonNull
  public final RelativeLayout startView;

  @NonNull
  public final TextView total;

  @NonNull
  public final RelativeLayout totalLay;

  @NonNull
  public final FrameLayout totalSep;

  @NonNull
  public final TextView totalTitle;

  /**
   * Assigns each argument as given; bind is what guarantees none of them is null.
   */
  public LineItemListSkeletonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton deleteLineitem, @NonNull TextView discountTitle,
      @NonNull LinearLayout itemLay, @NonNull TextView priceTitle, @NonNull TextView productName,
      @NonNull TextView qtyTitle, @NonNull ShimmerLayout shimmerLay,
      @NonNull RelativeLayout startView, @NonNull TextView total, @NonNull RelativeLayout totalLay,
      @NonNull FrameLayout totalSep, @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.deleteLineitem = deleteLineitem;
    this.discountTitle = discountTitle;
    this.itemLay = itemLay;
    this.priceTitle = priceTitle;
    this.productName = productName;
    this.qtyTitle = qtyTitle;
    this.shimmerLay = shimmerLay;
    this.startView = startView;
    this.total = total;
    this.totalLay = totalLay;
    this.totalSep = totalSep;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root, narrower than the ViewBinding interface type.
    return rootView;
  }

  @NonNull
  public static LineItemListSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no LayoutParams from its XML until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineItemListSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching happens below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_lineitem_list_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a failed lookup throws after the root has been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LineItemListSkeletonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null result breaks out of this block with id still holding the failed lookup; the only
    // normal exit is the return at its end.
    missingId: {
      id = R.id.delete_lineitem;
      ImageButton deleteLineitem = ViewBindings.findChildViewById(rootView, id);
      if (deleteLineitem == null) {
        break missingId;
      }

      id = R.id.discount_title;
      TextView discountTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountTitle == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.qty_title;
      TextView qtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.shimmer_lay;
      // The generic result is cast to ShimmerLayout, so a view of another class under this ID
      // throws ClassCastException rather than yielding null.
      ShimmerLayout shimmerLay = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLay == null) {
        break missingId;
      }

      id = R.id.start_view;
      RelativeLayout startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_lay;
      RelativeLayout totalLay = ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_sep;
      FrameLayout totalSep = ViewBindings.findChildViewById(rootView, id);
      if (totalSep == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must be a RelativeLayout or this
      // cast throws.
      return new LineItemListSkeletonBinding((RelativeLayout) rootView, deleteLineitem,
          discountTitle, itemLay, priceTitle, productName, qtyTitle, shimmerLay, startView, total,
          totalLay, totalSep, totalTitle);
    }
    // Resolves the ID to its package:type/entry name, such as <package>:id/total_title if the last
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
