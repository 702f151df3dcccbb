/*
 * Exposes a CardView root and fifteen required children of the view_dashboard_kpi_custom_table
 * layout as final fields. These include three BounceImageView controls and a TableLayout.
 * Construction goes through inflate, which inflates detached, optionally adds the card to a parent
 * and then calls bind. Callers can also call bind directly on an existing card. bind fetches every
 * child by ID in the order the fields are declared, builds the binding only when all fifteen are
 * found, and otherwise throws a NullPointerException naming the first missing resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.customViews.extended.BounceImageView;

public final class KpiCustomTableBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The field name keeps the capital letter of its view ID, so unlike the other fields it is
   * referenced as ErrorImg.
   */
  @NonNull
  public final ImageView ErrorImg;

  @NonNull
  public final LinearLayout arrowLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final BounceImageView leftArrow;

  @NonNull
  public final TextView pageCount;

  @NonNull
  public final BounceImageView refreshIcon;

  @NonNull
  public final BounceImageView rightArrow;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final TextView totalCountLabel;

  @NonNull
  public final TextView totalCountValue;

  /**
   * Takes the root plus the fifteen children in the same order bind finds them. No argument is
   * checked, so a direct caller must pass non-null views from one inflated card.
   */
  public KpiCustomTableBinding(@NonNull CardView rootView, @NonNull ImageView ErrorImg,
      @NonNull LinearLayout arrowLayout, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorMsg,
      @NonNull BounceImageView leftArrow, @NonNull TextView pageCount,
      @NonNull BounceImageView refreshIcon, @NonNull BounceImageView rightArrow,
      @NonNull TableLayout tableLayout, @NonNull TextView title, @NonNull ImageView titleImage,
      @NonNull LinearLayout topRow, @NonNull TextView totalCountLabel,
      @NonNull TextView totalCountValue) {
    this.rootView = rootView;
    this.ErrorImg = ErrorImg;
    this.arrowLayout = arrowLayout;
    this.bottomLayout = bottomLayout;
    this.errorLayout = errorLayout;
    this.errorMsg = errorMsg;
    this.leftArrow = leftArrow;
    this.pageCount = pageCount;
    this.refreshIcon = refreshIcon;
    this.rightArrow = rightArrow;
    this.tableLayout = tableLayout;
    this.title = title;
    this.titleImage = titleImage;
    this.topRow = topRow;
    this.totalCountLabel = totalCountLabel;
    this.totalCountValue = totalCountValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KpiCustomTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching; the caller adds the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiCustomTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the card is detached when bind runs. The optional addView
    // below is the only step that attaches it, and only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.view_dashboard_kpi_custom_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiCustomTableBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, so a layout missing both refreshIcon and title reports
    // refreshIcon, the earlier one. Restoring one missing view can therefore surface the next
    // missing one on a later run.
    missingId: {
      id = R.id.ErrorImg;
      ImageView ErrorImg = ViewBindings.findChildViewById(rootView, id);
      if (ErrorImg == null) {
        break missingId;
      }

      id = R.id.arrowLayout;
      LinearLayout arrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowLayout == null) {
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

      id = R.id.leftArrow;
      // findChildViewById is generic, so the result is assigned as a BounceImageView with no
      // explicit cast. A view that has this ID but a different type fails with a
      // ClassCastException at this assignment instead of returning null.
      BounceImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.pageCount;
      TextView pageCount = ViewBindings.findChildViewById(rootView, id);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      BounceImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      BounceImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.topRow;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.totalCountLabel;
      TextView totalCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalCountLabel == null) {
        break missingId;
      }

      id = R.id.totalCountValue;
      TextView totalCountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalCountValue == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so bind must receive the CardView at the
      // top of this layout. Passing one of its children fails here even if every lookup above
      // succeeded.
      return new KpiCustomTableBinding((CardView) rootView, ErrorImg, arrowLayout, bottomLayout,
          errorLayout, errorMsg, leftArrow, pageCount, refreshIcon, rightArrow, tableLayout, title,
          titleImage, topRow, totalCountLabel, totalCountValue);
    }
    // The id variable still holds the ID whose lookup returned null. Its resource name is added to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
