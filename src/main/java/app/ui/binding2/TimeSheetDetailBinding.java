/*
 * Gives typed access to the fragment_time_sheet_detail layout: a LinearLayout root plus eighteen
 * required descendants, among them a Toolbar, a Material Chip and a ScrollView. Either inflate
 * overload inflates the layout and passes its root to bind. bind resolves each ID in turn and
 * builds the binding only once all lookups succeed, throwing with the first missing ID otherwise.
 * The root is exposed twice, as rootView and as displayLayout, because bind fills displayLayout
 * with the root itself instead of looking it up.
 */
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

public final class TimeSheetDetailBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView description;

  /**
   * Through bind this is the same object as rootView, so changes made through either field affect
   * the same view.
   */
  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final TextView durationHead;

  @androidx.annotation.NonNull
  public final LinearLayout durationLay;

  @androidx.annotation.NonNull
  public final TextView durationValue;

  @androidx.annotation.NonNull
  public final ImageView menu;

  @androidx.annotation.NonNull
  public final Chip progressChip;

  @androidx.annotation.NonNull
  public final ScrollView scrollview;

  @androidx.annotation.NonNull
  public final TextView serviceHeader;

  @androidx.annotation.NonNull
  public final LinearLayout serviceLay;

  @androidx.annotation.NonNull
  public final LinearLayout serviceList;

  @androidx.annotation.NonNull
  public final Toolbar sheetDetailToolbar;

  @androidx.annotation.NonNull
  public final TextView sheetName;

  @androidx.annotation.NonNull
  public final LinearLayout timeLay;

  @androidx.annotation.NonNull
  public final RelativeLayout timing;

  @androidx.annotation.NonNull
  public final TextView timingHead;

  @androidx.annotation.NonNull
  public final TextView timingValue;

  @androidx.annotation.NonNull
  public final LinearLayout topLay;

  /**
   * Typed as plain View; bind stores whatever it finds under view_status_bar_spacer without
   * casting it.
   */
  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  /**
   * Takes rootView and displayLayout separately, although bind passes the same LinearLayout for
   * both. A direct caller may pass two different views, and nothing here checks any argument.
   */
  public TimeSheetDetailBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView description,
      @androidx.annotation.NonNull LinearLayout displayLayout, @androidx.annotation.NonNull TextView durationHead,
      @androidx.annotation.NonNull LinearLayout durationLay, @androidx.annotation.NonNull TextView durationValue, @androidx.annotation.NonNull ImageView menu,
      @androidx.annotation.NonNull Chip progressChip, @androidx.annotation.NonNull ScrollView scrollview,
      @androidx.annotation.NonNull TextView serviceHeader, @androidx.annotation.NonNull LinearLayout serviceLay,
      @androidx.annotation.NonNull LinearLayout serviceList, @androidx.annotation.NonNull Toolbar sheetDetailToolbar,
      @androidx.annotation.NonNull TextView sheetName, @androidx.annotation.NonNull LinearLayout timeLay, @androidx.annotation.NonNull RelativeLayout timing,
      @androidx.annotation.NonNull TextView timingHead, @androidx.annotation.NonNull TextView timingValue, @androidx.annotation.NonNull LinearLayout topLay,
      @androidx.annotation.NonNull View viewStatusBarSpacer) {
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
   * Follows the same labeled-block pattern as the other bindings. It differs in one way: the root
   * is cast partway through, right after the first lookup, instead of at the end.
   */
  @androidx.annotation.NonNull
  public static TimeSheetDetailBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root view itself serves as the display layout.
      LinearLayout displayLayout = (LinearLayout) rootView;
      // The root cast above runs right after the description check. A root that is not a
      // LinearLayout therefore raises ClassCastException before any lookup from here on is tried.
      id = R.id.duration_head;
      TextView durationHead = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (durationHead == null) {
        break missingId;
      }
      id = R.id.duration_lay;
      LinearLayout durationLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (durationLay == null) {
        break missingId;
      }
      id = R.id.duration_value;
      TextView durationValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }
      id = R.id.menu;
      ImageView menu = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }
      id = R.id.progress_chip;
      Chip progressChip = (Chip) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressChip == null) {
        break missingId;
      }
      id = R.id.scrollview;
      ScrollView scrollview = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }
      id = R.id.service_header;
      TextView serviceHeader = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceHeader == null) {
        break missingId;
      }
      id = R.id.service_lay;
      LinearLayout serviceLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }
      id = R.id.service_list;
      LinearLayout serviceList = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }
      id = R.id.sheet_detail_toolbar;
      Toolbar sheetDetailToolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sheetDetailToolbar == null) {
        break missingId;
      }
      id = R.id.sheet_name;
      TextView sheetName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sheetName == null) {
        break missingId;
      }
      id = R.id.time_lay;
      LinearLayout timeLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeLay == null) {
        break missingId;
      }
      id = R.id.timing;
      RelativeLayout timing = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
        break missingId;
      }
      id = R.id.timing_head;
      TextView timingHead = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timingHead == null) {
        break missingId;
      }
      id = R.id.timing_value;
      TextView timingValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timingValue == null) {
        break missingId;
      }
      id = R.id.top_lay;
      LinearLayout topLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // displayLayout fills both the rootView and displayLayout parameters, so getRoot and the
      // displayLayout field return the same instance.
      return new TimeSheetDetailBinding(displayLayout, description, displayLayout, durationHead, durationLay, durationValue, menu, progressChip, scrollview, serviceHeader, serviceLay, serviceList, sheetDetailToolbar, sheetName, timeLay, timing, timingHead, timingValue, topLay, viewStatusBarSpacer);
    }
    // id holds the ID whose lookup broke out. For example, it is R.id.menu if every view checked
    // before menu was found but menu was not. getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static TimeSheetDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root rather than parent, which is what
    // bind needs; parent only contributes layout parameters.
    View v = inflater.inflate(R.layout.fragment_time_sheet_detail, parent, false);

    // Attaching is manual and conditional; attachToParent true with a null parent fails here with
    // NullPointerException.
    if (attachToParent) parent.addView(v);

    return bind(v);
  }

  @androidx.annotation.NonNull
  public static TimeSheetDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout parameters from a container and is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  @Override
  public LinearLayout getRoot() {
    // This is the same LinearLayout that bind also stored as displayLayout.
    return rootView;
  }
}
