/*
 * Binds the item_unavailable_sr_detail layout, a LinearLayout root holding labelled text rows for
 * title, name, reason, start and end time, and time-off type. inflate builds the layout, attaches
 * it only on request, and passes the root to bind. bind finds ten children in a fixed order, then
 * builds the binding from them and the root. It throws at the first missing id, naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class UnavailableSrDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView moduleTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reason;

  @NonNull
  public final LinearLayout reasonContainer;

  @NonNull
  public final TextView reasonLabel;

  @NonNull
  public final TextView startEndTime;

  @NonNull
  public final TextView startEndTimeLabel;

  @NonNull
  public final LinearLayout timeOffTypeContainer;

  @NonNull
  public final TextView timeOffTypeLabel;

  @NonNull
  public final TextView timeoffType;

  /**
   * Not a child view: bind sets it to the root itself, so it and rootView refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout unavailableItemContainer;

  /**
   * Assigns the references as given; callers going through bind get only non-null views.
   */
  public UnavailableSrDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moduleTitle, @NonNull TextView name, @NonNull TextView reason,
      @NonNull LinearLayout reasonContainer, @NonNull TextView reasonLabel,
      @NonNull TextView startEndTime, @NonNull TextView startEndTimeLabel,
      @NonNull LinearLayout timeOffTypeContainer, @NonNull TextView timeOffTypeLabel,
      @NonNull TextView timeoffType, @NonNull LinearLayout unavailableItemContainer) {
    this.rootView = rootView;
    this.moduleTitle = moduleTitle;
    this.name = name;
    this.reason = reason;
    this.reasonContainer = reasonContainer;
    this.reasonLabel = reasonLabel;
    this.startEndTime = startEndTime;
    this.startEndTimeLabel = startEndTimeLabel;
    this.timeOffTypeContainer = timeOffTypeContainer;
    this.timeOffTypeLabel = timeOffTypeLabel;
    this.timeoffType = timeoffType;
    this.unavailableItemContainer = unavailableItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnavailableSrDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnavailableSrDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the root; when a parent is given, its layout params still
    // apply to the root before the optional addView.
    View root = inflater.inflate(R.layout.item_unavailable_sr_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnavailableSrDetailBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // Each of the ten lookups breaks out on null, so later ids are not checked and the constructor
    // is not reached.
    missingId: {
      id = R.id.module_title;
      // findChildViewById searches beneath rootView, and its result is cast to TextView, so a view
      // of another class under this id throws ClassCastException.
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reason_container;
      LinearLayout reasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (reasonContainer == null) {
        break missingId;
      }

      id = R.id.reason_label;
      TextView reasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (reasonLabel == null) {
        break missingId;
      }

      id = R.id.start_end_time;
      TextView startEndTime = ViewBindings.findChildViewById(rootView, id);
      if (startEndTime == null) {
        break missingId;
      }

      id = R.id.start_end_time_label;
      TextView startEndTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startEndTimeLabel == null) {
        break missingId;
      }

      id = R.id.time_off_type_container;
      LinearLayout timeOffTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeOffTypeContainer == null) {
        break missingId;
      }

      id = R.id.time_off_type_label;
      TextView timeOffTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeOffTypeLabel == null) {
        break missingId;
      }

      id = R.id.timeoff_type;
      TextView timeoffType = ViewBindings.findChildViewById(rootView, id);
      if (timeoffType == null) {
        break missingId;
      }

      // The root serves as this container; the cast throws ClassCastException if the layout root
      // is not a LinearLayout.
      LinearLayout unavailableItemContainer = (LinearLayout) rootView;

      return new UnavailableSrDetailBinding((LinearLayout) rootView, moduleTitle, name, reason,
          reasonContainer, reasonLabel, startEndTime, startEndTimeLabel, timeOffTypeContainer,
          timeOffTypeLabel, timeoffType, unavailableItemContainer);
    }
    // Reached only by a break, with id set to the lookup that failed; if only timeoff_type is
    // missing, the message ends in "id/timeoff_type".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
