/*
 * Binds user_appointment_item, a RelativeLayout row that shows name, status, date, asset, timing
 * and total fields. The fields appear as heading and value text pairs, plus the layouts that group
 * them. Callers inflate it through inflate or inflateAttach, which both pass the root to bind, or
 * they call bind on a view they already have. bind resolves fourteen children in a fixed order and
 * returns a binding holding all of them. If any child is missing, it throws a NullPointerException
 * naming the first one it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class UserAppointmentItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView assetHead;

  @NonNull
  public final TextView assetValue;

  @NonNull
  public final TextView dateValue;

  /**
   * Typed as TextView; if the layout's divider were another view type, the assignment in bind
   * would throw a ClassCastException.
   */
  @NonNull
  public final TextView divider;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout timeLay;

  @NonNull
  public final TextView timingHead;

  @NonNull
  public final TextView timingValue;

  @NonNull
  public final TextView totalHead;

  @NonNull
  public final LinearLayout totalLay;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final TextView woName;

  /**
   * Holds the root and fourteen resolved children. The constructor is public but checks nothing,
   * so callers who build it directly must supply real views.
   */
  public UserAppointmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assetHead, @NonNull TextView assetValue, @NonNull TextView dateValue,
      @NonNull TextView divider, @NonNull LinearLayout nameLay, @NonNull TextView saName,
      @NonNull TextView status, @NonNull LinearLayout timeLay, @NonNull TextView timingHead,
      @NonNull TextView timingValue, @NonNull TextView totalHead,
      @NonNull LinearLayout totalLay, @NonNull TextView totalValue, @NonNull TextView woName) {
    this.root = rootView;
    this.assetHead = assetHead;
    this.assetValue = assetValue;
    this.dateValue = dateValue;
    this.divider = divider;
    this.nameLay = nameLay;
    this.saName = saName;
    this.status = status;
    this.timeLay = timeLay;
    this.timingHead = timingHead;
    this.timingValue = timingValue;
    this.totalHead = totalHead;
    this.totalLay = totalLay;
    this.totalValue = totalValue;
    this.woName = woName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserAppointmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateAttach(inflater, null, false).
    return inflateAttach(inflater, null, false);
  }

  @NonNull
  public static UserAppointmentItemBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned view as the layout root rather than the parent,
    // which bind relies on. The view is added to the parent separately when requested, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.user_appointment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAppointmentItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the failed ID. For example, a layout lacking total_head reports total_head even if
    // wo_name is missing too.
    missingId: {
      id = R.id.asset_head;
      TextView assetHead = ViewBindings.findChildViewById(rootView, id);
      if (assetHead == null) {
        break missingId;
      }

      id = R.id.asset_value;
      TextView assetValue = ViewBindings.findChildViewById(rootView, id);
      if (assetValue == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name_lay;
      LinearLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time_lay;
      LinearLayout timeLay = ViewBindings.findChildViewById(rootView, id);
      if (timeLay == null) {
        break missingId;
      }

      id = R.id.timing_head;
      TextView timingHead = ViewBindings.findChildViewById(rootView, id);
      if (timingHead == null) {
        break missingId;
      }

      id = R.id.timing_value;
      TextView timingValue = ViewBindings.findChildViewById(rootView, id);
      if (timingValue == null) {
        break missingId;
      }

      id = R.id.total_head;
      TextView totalHead = ViewBindings.findChildViewById(rootView, id);
      if (totalHead == null) {
        break missingId;
      }

      id = R.id.total_lay;
      LinearLayout totalLay = ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point; the cast requires a RelativeLayout root.
      return new UserAppointmentItemBinding((RelativeLayout) rootView, assetHead, assetValue,
          dateValue, divider, nameLay, saName, status, timeLay, timingHead, timingValue, totalHead,
          totalLay, totalValue, woName);
    }
    // Converts the integer ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
