/*
 * Binds one timesheet list row to typed view references. The row holds name and description texts,
 * a progress chip, a menu icon, and head/value text pairs for timing, duration and services with
 * their containing layouts. inflate builds the row and hands it to bind. bind fetches all fifteen
 * children by ID in a fixed order and passes them with the root to the constructor. A missing
 * child ends the lookups and raises an exception naming its ID, so a binding exists only when
 * every child was found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

public final class TimesheetItemBinding implements ViewBinding {
  /**
   * Top view of the row, returned by getRoot. None of the other fields refers to this view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView durationHead;

  @NonNull
  public final LinearLayout durationLay;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final ImageView menu;

  /**
   * Chip is the Material Components widget, so for bind to succeed the progress_chip view must be
   * a Chip or a subclass of it.
   */
  @NonNull
  public final Chip progressChip;

  @NonNull
  public final LinearLayout serviceLay;

  @NonNull
  public final TextView servicesHead;

  @NonNull
  public final TextView servicesValue;

  @NonNull
  public final TextView sheetDesc;

  @NonNull
  public final TextView sheetName;

  @NonNull
  public final LinearLayout timeLay;

  /**
   * Found by the ID timing as a child of the root, so it is a different view from root even though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout timing;

  @NonNull
  public final TextView timingHead;

  @NonNull
  public final TextView timingValue;

  /**
   * Assigns the views without validation. Build instances through bind or inflate to get the
   * lookup checks.
   */
  public TimesheetItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout divider,
      @NonNull TextView durationHead, @NonNull LinearLayout durationLay,
      @NonNull TextView durationValue, @NonNull ImageView menu, @NonNull Chip progressChip,
      @NonNull LinearLayout serviceLay, @NonNull TextView servicesHead,
      @NonNull TextView servicesValue, @NonNull TextView sheetDesc, @NonNull TextView sheetName,
      @NonNull LinearLayout timeLay, @NonNull RelativeLayout timing, @NonNull TextView timingHead,
      @NonNull TextView timingValue) {
    this.root = rootView;
    this.divider = divider;
    this.durationHead = durationHead;
    this.durationLay = durationLay;
    this.durationValue = durationValue;
    this.menu = menu;
    this.progressChip = progressChip;
    this.serviceLay = serviceLay;
    this.servicesHead = servicesHead;
    this.servicesValue = servicesValue;
    this.sheetDesc = sheetDesc;
    this.sheetName = sheetName;
    this.timeLay = timeLay;
    this.timing = timing;
    this.timingHead = timingHead;
    this.timingValue = timingValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimesheetItemBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so the failure branch can report which one was null.
    // For example, if only menu is missing, the lookups for divider through duration_value succeed
    // and the message names menu.
    int id;
    missingId: {
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration_head;
      TextView durationHead = ViewBindings.findChildViewById(rootView, id);
      if (durationHead == null) {
        break missingId;
      }

      id = R.id.duration_lay;
      LinearLayout durationLay = ViewBindings.findChildViewById(rootView, id);
      if (durationLay == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.progress_chip;
      // findChildViewById takes its return type from the variable. A progress_chip view that is
      // not a Chip therefore throws ClassCastException here rather than the missing-ID exception.
      Chip progressChip = ViewBindings.findChildViewById(rootView, id);
      if (progressChip == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.services_head;
      TextView servicesHead = ViewBindings.findChildViewById(rootView, id);
      if (servicesHead == null) {
        break missingId;
      }

      id = R.id.services_value;
      TextView servicesValue = ViewBindings.findChildViewById(rootView, id);
      if (servicesValue == null) {
        break missingId;
      }

      id = R.id.sheet_desc;
      TextView sheetDesc = ViewBindings.findChildViewById(rootView, id);
      if (sheetDesc == null) {
        break missingId;
      }

      id = R.id.sheet_name;
      TextView sheetName = ViewBindings.findChildViewById(rootView, id);
      if (sheetName == null) {
        break missingId;
      }

      id = R.id.time_lay;
      LinearLayout timeLay = ViewBindings.findChildViewById(rootView, id);
      if (timeLay == null) {
        break missingId;
      }

      id = R.id.timing;
      RelativeLayout timing = ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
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

      // The root is cast only now, after all fifteen lookups. A non-RelativeLayout root is
      // therefore reported only when no child is missing.
      return new TimesheetItemBinding((RelativeLayout) rootView, divider, durationHead, durationLay,
          durationValue, menu, progressChip, serviceLay, servicesHead, servicesValue, sheetDesc,
          sheetName, timeLay, timing, timingHead, timingValue);
    }
    // Reached only through a break, with id naming the failed lookup. The resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TimesheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimesheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and addView attaches only on request. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.timesheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
