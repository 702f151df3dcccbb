/*
 * Binds a layout with a CardView root holding a ShimmerLayout, two LinearLayouts, an image, a
 * message text and a refresh button. The inflate methods inflate
 * view_dashboard_kpi_custom_table_skeleton and pass it to bind, which collects the six children by
 * id and checks each one before moving on. A missing child stops the search and raises a
 * NullPointerException with that view's resource name. Otherwise the views are stored in final
 * fields that callers read directly.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class DashboardKpiSkeletonBinding implements ViewBinding {

  @NonNull public final CardView root;

  /**
   * The lookup for this field uses the id ErrorImg exactly as written, with its capital E.
   */
  @NonNull public final ImageView errorImg;

  @NonNull public final LinearLayout bottomLayout;

  @NonNull public final LinearLayout errorLayout;

  @NonNull public final TextView errorMsg;

  @NonNull public final ImageButton refreshIcon;

  /**
   * ShimmerLayout comes from an external library. The view at shimmer_lay has to be of that class,
   * or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull public final ShimmerLayout shimmerLay;

  public DashboardKpiSkeletonBinding(@NonNull CardView rootView, @NonNull ImageView errorImg,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorMsg, @NonNull ImageButton refreshIcon,
      @NonNull ShimmerLayout shimmerLay) {
    this.root = rootView;
    this.errorImg = errorImg;
    this.bottomLayout = bottomLayout;
    this.errorLayout = errorLayout;
    this.errorMsg = errorMsg;
    this.refreshIcon = refreshIcon;
    this.shimmerLay = shimmerLay;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static DashboardKpiSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardKpiSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here; the manual addView below does the attaching,
    // so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.view_dashboard_kpi_custom_table_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardKpiSkeletonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each lookup breaks to the throw as soon as one returns null, so later ids are not searched
    // at all.
    missingId: {
      id = R.id.ErrorImg;
      ImageView errorImg = ViewBindings.findChildViewById(rootView, id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      ImageButton refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.shimmer_lay;
      ShimmerLayout shimmerLay = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLay == null) {
        break missingId;
      }

      // The root is cast to CardView only after all six children have been found.
      return new DashboardKpiSkeletonBinding((CardView) rootView, errorImg, bottomLayout,
          errorLayout, errorMsg, refreshIcon, shimmerLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
