/*
 * Holds typed references to the views of the view_dashboard_kpi_custom_card layout. Its root is a
 * CardView that contains LinearLayouts, text views, image views and a second, nested CardView.
 * Both inflate overloads create the view tree and pass its root to bind. bind looks up each
 * required child by id in a fixed order, then either builds the binding or throws an exception
 * naming the first id it could not find. Callers use getRoot to place the card and the public
 * fields to fill it in.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * ViewBinding class for "view_dashboard_kpi_custom_card" layout
 */
@SuppressWarnings("ConstantConditions")
public final class KpiCardBinding implements ViewBinding {
  /**
   * Root view of the binding
   */
  @NonNull
  public final CardView rootView;

  /**
   * Every field below is final and set once by the constructor; bind fills each one from the child
   * view with the matching id.
   */
  @NonNull
  public final LinearLayout belowRow;

  @NonNull
  public final TextView case1Label;

  @NonNull
  public final TextView case1Value;

  @NonNull
  public final TextView count;

  @NonNull
  public final com.zoho.platform.fsm.utils.customViews.extended.BounceImageView infoIcon;

  @NonNull
  public final ImageView kpiCardIcon;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final TextView percentage;

  /**
   * A CardView nested inside the root card, so it is a different view from rootView.
   */
  @NonNull
  public final CardView percentageContainer;

  /**
   * Looked up under the id percentage_icon, not percentageIcon.
   */
  @NonNull
  public final ImageView percentageIcon;

  @NonNull
  public final TextView percentageValue;

  /**
   * Looked up under the id percentage_view.
   */
  @NonNull
  public final LinearLayout percentageView;

  @NonNull
  public final com.zoho.platform.fsm.utils.customViews.extended.BounceImageView refreshIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topRow;

  public KpiCardBinding(@NonNull CardView rootView, @NonNull LinearLayout belowRow,
      @NonNull TextView case1Label, @NonNull TextView case1Value, @NonNull TextView count,
      @NonNull com.zoho.platform.fsm.utils.customViews.extended.BounceImageView infoIcon,
      @NonNull ImageView kpiCardIcon, @NonNull LinearLayout middleRow,
      @NonNull TextView percentage, @NonNull CardView percentageContainer,
      @NonNull ImageView percentageIcon, @NonNull TextView percentageValue,
      @NonNull LinearLayout percentageView,
      @NonNull com.zoho.platform.fsm.utils.customViews.extended.BounceImageView refreshIcon,
      @NonNull TextView title, @NonNull LinearLayout topRow) {
    // Stores the given views without checking them; only bind ensures each one was really found,
    // so a direct caller must supply the matching views itself.
    this.rootView = rootView;
    this.belowRow = belowRow;
    this.case1Label = case1Label;
    this.case1Value = case1Value;
    this.count = count;
    this.infoIcon = infoIcon;
    this.kpiCardIcon = kpiCardIcon;
    this.middleRow = middleRow;
    this.percentage = percentage;
    this.percentageContainer = percentageContainer;
    this.percentageIcon = percentageIcon;
    this.percentageValue = percentageValue;
    this.percentageView = percentageView;
    this.refreshIcon = refreshIcon;
    this.title = title;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KpiCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the card gets no layout params from a container until someone adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card itself rather than the parent, while parent is
    // still used to build the card's layout params; the card is then added by hand. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_dashboard_kpi_custom_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiCardBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so leaving this block names exactly the view that failed.
    // For example, if kpiCardIcon is absent, the first five lookups succeed, id is kpiCardIcon at
    // the break, and the exception reports that name.
    missingId: {
    id = R.id.belowRow;
    LinearLayout belowRow = ViewBindings.findChildViewById(rootView, id);
    if (belowRow == null) {
      break missingId;
    }

    id = R.id.case1Label;
    TextView case1Label = ViewBindings.findChildViewById(rootView, id);
    if (case1Label == null) {
      break missingId;
    }

    id = R.id.case1Value;
    TextView case1Value = ViewBindings.findChildViewById(rootView, id);
    if (case1Value == null) {
      break missingId;
    }

    id = R.id.count;
    TextView count = ViewBindings.findChildViewById(rootView, id);
    if (count == null) {
      break missingId;
    }

    id = R.id.infoIcon;
    com.zoho.platform.fsm.utils.customViews.extended.BounceImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
    if (infoIcon == null) {
      break missingId;
    }

    id = R.id.kpiCardIcon;
    ImageView kpiCardIcon = ViewBindings.findChildViewById(rootView, id);
    if (kpiCardIcon == null) {
      break missingId;
    }

    id = R.id.middleRow;
    LinearLayout middleRow = ViewBindings.findChildViewById(rootView, id);
    if (middleRow == null) {
      break missingId;
    }

    id = R.id.percentage;
    TextView percentage = ViewBindings.findChildViewById(rootView, id);
    if (percentage == null) {
      break missingId;
    }

    id = R.id.percentageContainer;
    CardView percentageContainer = ViewBindings.findChildViewById(rootView, id);
    if (percentageContainer == null) {
      break missingId;
    }

    id = R.id.percentage_icon;
    ImageView percentageIcon = ViewBindings.findChildViewById(rootView, id);
    if (percentageIcon == null) {
      break missingId;
    }

    id = R.id.percentageValue;
    TextView percentageValue = ViewBindings.findChildViewById(rootView, id);
    if (percentageValue == null) {
      break missingId;
    }

    id = R.id.percentage_view;
    LinearLayout percentageView = ViewBindings.findChildViewById(rootView, id);
    if (percentageView == null) {
      break missingId;
    }

    id = R.id.refreshIcon;
    com.zoho.platform.fsm.utils.customViews.extended.BounceImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
    if (refreshIcon == null) {
      break missingId;
    }

    id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      break missingId;
    }

    id = R.id.topRow;
    LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
    if (topRow == null) {
      break missingId;
    }

    // The cast throws ClassCastException if the root is not a CardView, and it runs only after all
    // fifteen children have been found.
    return new KpiCardBinding((CardView) rootView, belowRow, case1Label, case1Value, count,
        infoIcon, kpiCardIcon, middleRow, percentage, percentageContainer, percentageIcon,
        percentageValue, percentageView, refreshIcon, title, topRow);
    }
    // getResourceName returns the full package:type/entry name of the missing id, and this
    // exception is reached only when a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
