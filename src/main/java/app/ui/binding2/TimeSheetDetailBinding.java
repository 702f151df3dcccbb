package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

/**
 * Typed view references for one fragment_time_sheet_detail layout. rootView and displayLayout hold
 * the same object when built by bind.
 */
public final class TimeSheetDetailBinding implements kc.a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final TextView description;

  @j.o0_2
  public final LinearLayout displayLayout;

  @j.o0_2
  public final TextView durationHead;

  @j.o0_2
  public final LinearLayout durationLay;

  @j.o0_2
  public final TextView durationValue;

  @j.o0_2
  public final ImageView menu;

  @j.o0_2
  public final Chip progressChip;

  @j.o0_2
  public final ScrollView scrollview;

  @j.o0_2
  public final TextView serviceHeader;

  @j.o0_2
  public final LinearLayout serviceLay;

  @j.o0_2
  public final LinearLayout serviceList;

  @j.o0_2
  public final Toolbar sheetDetailToolbar;

  @j.o0_2
  public final TextView sheetName;

  @j.o0_2
  public final LinearLayout timeLay;

  @j.o0_2
  public final RelativeLayout timing;

  @j.o0_2
  public final TextView timingHead;

  @j.o0_2
  public final TextView timingValue;

  @j.o0_2
  public final LinearLayout topLay;

  @j.o0_2
  public final View viewStatusBarSpacer;

  /**
   * Stores references unchecked. bind passes the same view for rootView and displayLayout, but the
   * constructor itself does not enforce that.
   */
  public TimeSheetDetailBinding(@j.o0_2 LinearLayout rootView, @j.o0_2 TextView description,
      @j.o0_2 LinearLayout displayLayout, @j.o0_2 TextView durationHead,
      @j.o0_2 LinearLayout durationLay, @j.o0_2 TextView durationValue, @j.o0_2 ImageView menu,
      @j.o0_2 Chip progressChip, @j.o0_2 ScrollView scrollview,
      @j.o0_2 TextView serviceHeader, @j.o0_2 LinearLayout serviceLay,
      @j.o0_2 LinearLayout serviceList, @j.o0_2 Toolbar sheetDetailToolbar,
      @j.o0_2 TextView sheetName, @j.o0_2 LinearLayout timeLay, @j.o0_2 RelativeLayout timing,
      @j.o0_2 TextView timingHead, @j.o0_2 TextView timingValue, @j.o0_2 LinearLayout topLay,
      @j.o0_2 View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.description = description;
    this.displayLayout = displayLayout;
    this.durationHead = durationHead;
    this.durationLay = durationLay;
    this.durationValue = durationValue;
    this.menu = menu;
    this.progressChip = progressChip;
    this.scrollview = scrollview;
    this.serviceHeader = serviceHeader;
    this.serviceLay = serviceLay;
    this.serviceList = serviceList;
    this.sheetDetailToolbar = sheetDetailToolbar;
    this.sheetName = sheetName;
    this.timeLay = timeLay;
    this.timing = timing;
    this.timingHead = timingHead;
    this.timingValue = timingValue;
    this.topLay = topLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Builds a binding from an inflated view tree. It throws NullPointerException for the first
   * missing required view, or ClassCastException if the root is not a LinearLayout.
   */
  @j.o0_2
  public static TimeSheetDetailBinding bind(@j.o0_2 View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id at the lookup that returned null, so only that view is named even if later
    // ones are also missing.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) kc.b_2.a(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root view itself serves as the display layout.
      LinearLayout displayLayout = (LinearLayout) rootView;
      // The root cast above runs after only description has been checked. A root that is not a
      // LinearLayout therefore throws ClassCastException before any later missing view can be
      // reported.
      id = R.id.duration_head;
      TextView durationHead = (TextView) kc.b_2.a(rootView, id);
      if (durationHead == null) {
        break missingId;
      }
      id = R.id.duration_lay;
      LinearLayout durationLay = (LinearLayout) kc.b_2.a(rootView, id);
      if (durationLay == null) {
        break missingId;
      }
      id = R.id.duration_value;
      TextView durationValue = (TextView) kc.b_2.a(rootView, id);
      if (durationValue == null) {
        break missingId;
      }
      id = R.id.menu;
      ImageView menu = (ImageView) kc.b_2.a(rootView, id);
      if (menu == null) {
        break missingId;
      }
      id = R.id.progress_chip;
      Chip progressChip = (Chip) kc.b_2.a(rootView, id);
      if (progressChip == null) {
        break missingId;
      }
      id = R.id.scrollview;
      ScrollView scrollview = (ScrollView) kc.b_2.a(rootView, id);
      if (scrollview == null) {
        break missingId;
      }
      id = R.id.service_header;
      TextView serviceHeader = (TextView) kc.b_2.a(rootView, id);
      if (serviceHeader == null) {
        break missingId;
      }
      id = R.id.service_lay;
      LinearLayout serviceLay = (LinearLayout) kc.b_2.a(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }
      id = R.id.service_list;
      LinearLayout serviceList = (LinearLayout) kc.b_2.a(rootView, id);
      if (serviceList == null) {
        break missingId;
      }
      id = R.id.sheet_detail_toolbar;
      Toolbar sheetDetailToolbar = (Toolbar) kc.b_2.a(rootView, id);
      if (sheetDetailToolbar == null) {
        break missingId;
      }
      id = R.id.sheet_name;
      TextView sheetName = (TextView) kc.b_2.a(rootView, id);
      if (sheetName == null) {
        break missingId;
      }
      id = R.id.time_lay;
      LinearLayout timeLay = (LinearLayout) kc.b_2.a(rootView, id);
      if (timeLay == null) {
        break missingId;
      }
      id = R.id.timing;
      RelativeLayout timing = (RelativeLayout) kc.b_2.a(rootView, id);
      if (timing == null) {
        break missingId;
      }
      id = R.id.timing_head;
      TextView timingHead = (TextView) kc.b_2.a(rootView, id);
      if (timingHead == null) {
        break missingId;
      }
      id = R.id.timing_value;
      TextView timingValue = (TextView) kc.b_2.a(rootView, id);
      if (timingValue == null) {
        break missingId;
      }
      id = R.id.top_lay;
      LinearLayout topLay = (LinearLayout) kc.b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }
      // Typed as plain View, so any view class carrying this ID passes; only its presence is
      // checked.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = kc.b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // displayLayout fills both the root and display-layout parameters, so getRoot and
      // displayLayout return the same view.
      return new TimeSheetDetailBinding(displayLayout, description, displayLayout, durationHead, durationLay, durationValue, menu, progressChip, scrollview, serviceHeader, serviceLay, serviceList, sheetDetailToolbar, sheetName, timeLay, timing, timingHead, timingValue, topLay, viewStatusBarSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @j.o0_2
  public static TimeSheetDetailBinding inflate(@j.o0_2 LayoutInflater inflater, @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root, not the parent, is returned and bound.
    // With attachToParent true, parent must not be null or addView throws.
    View v = inflater.inflate(R.layout.fragment_time_sheet_detail, parent, false);

    if (attachToParent) parent.addView(v);

    return bind(v);
  }

  /**
   * No parent is available to resolve the root's layout attributes, so the caller sets layout
   * params when adding the view to a container.
   */
  @j.o0_2
  public static TimeSheetDetailBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same view as displayLayout, since bind passes the root for both.
   */
  @j.o0_2
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
