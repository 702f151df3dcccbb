/*
 * Holds typed references to the layout_skill_list_skeleton layout: a RelativeLayout root with a
 * delete button, a product name text and a ShimmerLayout. Both inflate paths end in bind, which
 * finds these three views by id and returns an instance, or throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkillListSkeletonBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton deleteLineitem;

  @NonNull
  public final TextView productName;

  @NonNull
  public final ShimmerLayout shimmerLay;

  public SkillListSkeletonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton deleteLineitem, @NonNull TextView productName,
      @NonNull ShimmerLayout shimmerLay) {
    this.rootView = rootView;
    this.deleteLineitem = deleteLineitem;
    this.productName = productName;
    this.shimmerLay = shimmerLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkillListSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkillListSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's root. Attaching afterwards needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_skill_list_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkillListSkeletonBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its resource name.
    int id;
    missingId: {
      // If delete_lineitem is missing, the message names it, and product_name and shimmer_lay are
      // not searched.
      id = R.id.delete_lineitem;
      ImageButton deleteLineitem = ViewBindings.findChildViewById(rootView, id);
      if (deleteLineitem == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.shimmer_lay;
      ShimmerLayout shimmerLay = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLay == null) {
        break missingId;
      }

      // Here the root is cast only at construction, so a root that is not a RelativeLayout throws
      // ClassCastException only after all three views were found.
      return new SkillListSkeletonBinding((RelativeLayout) rootView, deleteLineitem, productName,
          shimmerLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
