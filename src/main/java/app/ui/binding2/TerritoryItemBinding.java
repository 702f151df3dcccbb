/*
 * Binds the territory_item layout, a RelativeLayout root with a menu image and three text views
 * for a name, a time heading and a time value. Both inflate overloads pass the root to bind, which
 * finds the four children in order and throws, naming the first missing id, if any is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * ViewBinding class for "territory_item" layout
 */
@SuppressWarnings("ConstantConditions")
public final class TerritoryItemBinding implements ViewBinding {
  /**
   * Root view of the binding
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Only stored here; the binding attaches no click handling to it.
   */
  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView territoryName;

  @NonNull
  public final TextView timeHead;

  @NonNull
  public final TextView timeValue;

  public TerritoryItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView menu,
      @NonNull TextView territoryName, @NonNull TextView timeHead,
      @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.menu = menu;
    this.territoryName = territoryName;
    this.timeHead = timeHead;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerritoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerritoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row itself rather than the parent; it is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.territory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerritoryItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried. For example, if time_head is absent, menu and territory_name
    // succeed and the message names time_head.
    missingId: {
    id = R.id.menu;
    ImageView menu = ViewBindings.findChildViewById(rootView, id);
    if (menu == null) {
      break missingId;
    }

    id = R.id.territory_name;
    TextView territoryName = ViewBindings.findChildViewById(rootView, id);
    if (territoryName == null) {
      break missingId;
    }

    id = R.id.time_head;
    TextView timeHead = ViewBindings.findChildViewById(rootView, id);
    if (timeHead == null) {
      break missingId;
    }

    id = R.id.time_value;
    TextView timeValue = ViewBindings.findChildViewById(rootView, id);
    if (timeValue == null) {
      break missingId;
    }

    // The root must be a RelativeLayout; this cast runs only after all four children are found.
    return new TerritoryItemBinding((RelativeLayout) rootView, menu, territoryName, timeHead,
        timeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
