/*
 * Binds the schedule-appointment layout to typed fields, so the fragment reaches each widget
 * without lookups of its own. Either inflate overload builds the tree and hands the root to bind.
 * bind resolves twenty-one required ids under the root in a fixed order and takes the root itself
 * as displayLayout. The first id that finds no view stops the search and becomes the message of a
 * NullPointerException. Otherwise the constructor stores all twenty-three references in final
 * fields that stay fixed for the binding's life.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

/**
 * Binds R.layout.fragment_schedule_sa. The schedule-appointment fragment: toolbar, the appointment form, lead and resource pickers, the multi-day error and the schedule button (CreateAppointmentBinding is the activity's).
 */
public final class FragmentScheduleSaBinding implements ViewBinding {
  /**
   * Same object as displayLayout; getRoot returns it.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final LinearLayout buttonLay;

  @NonNull public final LinearLayout detailContainer1;

  @NonNull public final NestedScrollView detailLay;

  /**
   * Set from the root itself in bind with no id lookup, so it can never be the view reported
   * missing.
   */
  @NonNull public final LinearLayout displayLayout;

  @NonNull public final TextView errorMsg;

  @NonNull public final LinearLayout leadLay;

  @NonNull public final TextView leadSpinner;

  @NonNull public final TextView leadText;

  @NonNull public final ProgressBar loading;

  @NonNull public final ImageView multidayErrorInfoIcon;

  @NonNull public final LinearLayout multidayErrorLay;

  @NonNull public final TextView multidayErrorText;

  /**
   * A view of another class under resource_flex fails at its assignment in bind with a
   * ClassCastException.
   */
  @NonNull public final FlexboxLayout resourceFlex;

  @NonNull public final TextView resourceText;

  @NonNull public final LinearLayout saForm;

  @NonNull public final AppCompatButton scheduleButton;

  @NonNull public final Toolbar scheduleToolbar;

  @NonNull public final LinearLayout usersLay;

  @NonNull public final TextView usersSpinner;

  @NonNull public final RelativeLayout usersValueLay;

  @NonNull public final RelativeLayout usersValueLoading;

  @NonNull public final View viewStatusBarSpacer;

  public FragmentScheduleSaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonLay, @NonNull LinearLayout detailContainer1, @NonNull NestedScrollView detailLay, @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg, @NonNull LinearLayout leadLay, @NonNull TextView leadSpinner, @NonNull TextView leadText, @NonNull ProgressBar loading, @NonNull ImageView multidayErrorInfoIcon, @NonNull LinearLayout multidayErrorLay, @NonNull TextView multidayErrorText, @NonNull FlexboxLayout resourceFlex, @NonNull TextView resourceText, @NonNull LinearLayout saForm, @NonNull AppCompatButton scheduleButton, @NonNull Toolbar scheduleToolbar, @NonNull LinearLayout usersLay, @NonNull TextView usersSpinner, @NonNull RelativeLayout usersValueLay, @NonNull RelativeLayout usersValueLoading, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.buttonLay = buttonLay;
    this.detailContainer1 = detailContainer1;
    this.detailLay = detailLay;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.leadLay = leadLay;
    this.leadSpinner = leadSpinner;
    this.leadText = leadText;
    this.loading = loading;
    this.multidayErrorInfoIcon = multidayErrorInfoIcon;
    this.multidayErrorLay = multidayErrorLay;
    this.multidayErrorText = multidayErrorText;
    this.resourceFlex = resourceFlex;
    this.resourceText = resourceText;
    this.saForm = saForm;
    this.scheduleButton = scheduleButton;
    this.scheduleToolbar = scheduleToolbar;
    this.usersLay = usersLay;
    this.usersSpinner = usersSpinner;
    this.usersValueLay = usersValueLay;
    this.usersValueLoading = usersValueLoading;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, so callers can use the root without
    // a cast.
    return rootView;
  }

  @NonNull
  public static FragmentScheduleSaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters are not resolved against any container and
    // the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleSaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since it would then return the parent instead of this
    // layout's root; the parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_schedule_sa, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleSaBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id that found no view and
    // the exception names exactly that one.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure: if lead_text and sa_form are
      // both absent, only lead_text is reported.
      id = R.id.button_lay;
      LinearLayout buttonLay = ViewBindings.findChildViewById(rootView, id);
      if (buttonLay == null) {
        break missingId;
      }

      id = R.id.detail_container1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.detail_lay;
      NestedScrollView detailLay = ViewBindings.findChildViewById(rootView, id);
      if (detailLay == null) {
        break missingId;
      }

      // This cast sits after three lookups, so a root that is not a LinearLayout and also lacks
      // button_lay is reported as missing button_lay, not as a ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.lead_lay;
      LinearLayout leadLay = ViewBindings.findChildViewById(rootView, id);
      if (leadLay == null) {
        break missingId;
      }

      id = R.id.lead_spinner;
      TextView leadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (leadSpinner == null) {
        break missingId;
      }

      id = R.id.lead_text;
      TextView leadText = ViewBindings.findChildViewById(rootView, id);
      if (leadText == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.multiday_error_info_icon;
      ImageView multidayErrorInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (multidayErrorInfoIcon == null) {
        break missingId;
      }

      id = R.id.multiday_error_lay;
      LinearLayout multidayErrorLay = ViewBindings.findChildViewById(rootView, id);
      if (multidayErrorLay == null) {
        break missingId;
      }

      id = R.id.multiday_error_text;
      TextView multidayErrorText = ViewBindings.findChildViewById(rootView, id);
      if (multidayErrorText == null) {
        break missingId;
      }

      id = R.id.resource_flex;
      FlexboxLayout resourceFlex = ViewBindings.findChildViewById(rootView, id);
      if (resourceFlex == null) {
        break missingId;
      }

      id = R.id.resource_text;
      TextView resourceText = ViewBindings.findChildViewById(rootView, id);
      if (resourceText == null) {
        break missingId;
      }

      id = R.id.sa_form;
      LinearLayout saForm = ViewBindings.findChildViewById(rootView, id);
      if (saForm == null) {
        break missingId;
      }

      id = R.id.schedule_button;
      // The lookup's generic result is cast on assignment, so a view under schedule_button that is
      // not an AppCompatButton throws ClassCastException here.
      AppCompatButton scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      id = R.id.schedule_toolbar;
      Toolbar scheduleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (scheduleToolbar == null) {
        break missingId;
      }

      id = R.id.users_lay;
      LinearLayout usersLay = ViewBindings.findChildViewById(rootView, id);
      if (usersLay == null) {
        break missingId;
      }

      id = R.id.users_spinner;
      TextView usersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (usersSpinner == null) {
        break missingId;
      }

      id = R.id.users_value_lay;
      RelativeLayout usersValueLay = ViewBindings.findChildViewById(rootView, id);
      if (usersValueLay == null) {
        break missingId;
      }

      id = R.id.users_value_loading;
      RelativeLayout usersValueLoading = ViewBindings.findChildViewById(rootView, id);
      if (usersValueLoading == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Last lookup; as a plain View it matches any view class under this id.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the root is cast again and passed
      // as both rootView and displayLayout.
      return new FragmentScheduleSaBinding((LinearLayout) rootView, buttonLay, detailContainer1, detailLay, displayLayout, errorMsg, leadLay, leadSpinner, leadText, loading, multidayErrorInfoIcon, multidayErrorLay, multidayErrorText, resourceFlex, resourceText, saForm, scheduleButton, scheduleToolbar, usersLay, usersSpinner, usersValueLay, usersValueLoading, viewStatusBarSpacer);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/sa_form".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
