/*
 * Binds the views of the create-appointment screen layout to typed, final fields so callers can
 * reach each widget without their own lookups. The two inflate overloads inflate the layout and
 * hand the root to bind, which finds every required child by id in a fixed order and passes them
 * all to the constructor. If any id is absent, bind builds no object and throws, naming the first
 * missing id. The rootView and displayLayout fields hold the same LinearLayout, the root of the
 * layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Every field is final and set once in the constructor, so a binding always reflects the view tree
 * it was built from; inflating again gives a new binding rather than changing this one.
 */
public final class CreateAppointmentBinding implements ViewBinding {
  /**
   * The top-level view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowServiceResource;

  @NonNull
  public final LinearLayout buttonLay;

  @NonNull
  public final Toolbar createToolbar;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final NestedScrollView detailLay;

  @NonNull
  public final RelativeLayout detailPage;

  /**
   * Not looked up by id: bind takes it from the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FrameLayout divider1;

  @NonNull
  public final FrameLayout divider2;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout durationLay;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final LinearLayout leadLay;

  @NonNull
  public final TextView leadSpinner;

  @NonNull
  public final TextView leadText;

  @NonNull
  public final RelativeLayout leadValueLay;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView multidayErrorInfoIcon;

  @NonNull
  public final LinearLayout multidayErrorLay;

  @NonNull
  public final TextView multidayErrorText;

  @NonNull
  public final FlexboxLayout resourceFlex;

  @NonNull
  public final TextView resourceText;

  @NonNull
  public final LinearLayout saForm;

  @NonNull
  public final LinearLayout saForm2;

  @NonNull
  public final LinearLayout saLay;

  @NonNull
  public final AppCompatButton scheduleButton;

  @NonNull
  public final AppCompatButton scheduleDispatchButton;

  @NonNull
  public final TextView sectionHead;

  @NonNull
  public final LinearLayout serviceLay;

  /**
   * Unlike leadSpinner and usersSpinner, which are TextViews, this one is a LinearLayout; the view
   * in the layout must match the declared type or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout serviceSpinner;

  @NonNull
  public final TextView serviceText;

  @NonNull
  public final RelativeLayout serviceValueLay;

  @NonNull
  public final LinearLayout usersLay;

  @NonNull
  public final TextView usersSpinner;

  @NonNull
  public final RelativeLayout usersValueLay;

  @NonNull
  public final RelativeLayout usersValueLoading;

  /**
   * Declared as plain View, so any widget type with this id satisfies bind.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Only stores references and checks nothing, so a caller building a binding directly must supply
   * views from one consistent tree; bind is the path that checks every one of them.
   */
  public CreateAppointmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView arrowServiceResource, @NonNull LinearLayout buttonLay,
      @NonNull Toolbar createToolbar, @NonNull LinearLayout detailContainer1,
      @NonNull NestedScrollView detailLay, @NonNull RelativeLayout detailPage,
      @NonNull LinearLayout displayLayout, @NonNull FrameLayout divider,
      @NonNull FrameLayout divider1, @NonNull FrameLayout divider2, @NonNull TextView duration,
      @NonNull LinearLayout durationLay, @NonNull TextView errorMsg, @NonNull LinearLayout leadLay,
      @NonNull TextView leadSpinner, @NonNull TextView leadText,
      @NonNull RelativeLayout leadValueLay, @NonNull ProgressBar loading,
      @NonNull ImageView multidayErrorInfoIcon, @NonNull LinearLayout multidayErrorLay,
      @NonNull TextView multidayErrorText, @NonNull FlexboxLayout resourceFlex,
      @NonNull TextView resourceText, @NonNull LinearLayout saForm, @NonNull LinearLayout saForm2,
      @NonNull LinearLayout saLay, @NonNull AppCompatButton scheduleButton,
      @NonNull AppCompatButton scheduleDispatchButton, @NonNull TextView sectionHead,
      @NonNull LinearLayout serviceLay, @NonNull LinearLayout serviceSpinner,
      @NonNull TextView serviceText, @NonNull RelativeLayout serviceValueLay,
      @NonNull LinearLayout usersLay, @NonNull TextView usersSpinner,
      @NonNull RelativeLayout usersValueLay, @NonNull RelativeLayout usersValueLoading,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrowServiceResource = arrowServiceResource;
    this.buttonLay = buttonLay;
    this.createToolbar = createToolbar;
    this.detailContainer1 = detailContainer1;
    this.detailLay = detailLay;
    this.detailPage = detailPage;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.duration = duration;
    this.durationLay = durationLay;
    this.errorMsg = errorMsg;
    this.leadLay = leadLay;
    this.leadSpinner = leadSpinner;
    this.leadText = leadText;
    this.leadValueLay = leadValueLay;
    this.loading = loading;
    this.multidayErrorInfoIcon = multidayErrorInfoIcon;
    this.multidayErrorLay = multidayErrorLay;
    this.multidayErrorText = multidayErrorText;
    this.resourceFlex = resourceFlex;
    this.resourceText = resourceText;
    this.saForm = saForm;
    this.saForm2 = saForm2;
    this.saLay = saLay;
    this.scheduleButton = scheduleButton;
    this.scheduleDispatchButton = scheduleDispatchButton;
    this.sectionHead = sectionHead;
    this.serviceLay = serviceLay;
    this.serviceSpinner = serviceSpinner;
    this.serviceText = serviceText;
    this.serviceValueLay = serviceValueLay;
    this.usersLay = usersLay;
    this.usersSpinner = usersSpinner;
    this.usersValueLay = usersValueLay;
    this.usersValueLoading = usersValueLoading;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has nothing to build layout params from, so the root's
   * layout_ attributes are dropped; use the three-argument overload when a parent is known.
   */
  @NonNull
  public static CreateAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout params while still
    // returning the inflated root; attaching here would return the parent instead, which bind
    // could not use.
    View root = inflater.inflate(R.layout.activity_create_appointment, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required child is absent and ClassCastException if the root
   * is not a LinearLayout or a child has another type than its field.
   */
  @NonNull
  public static CreateAppointmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Any break jumps past the return to the throw below; falling through the block without
    // breaking cannot happen because its last statement returns. For example, if the layout lacked
    // divider1, lookups would succeed through divider, break with id set to R.id.divider1, and no
    // later views would be searched.
    missingId: {
      id = R.id.arrow;
      // findChildViewById searches the views under rootView and returns null when no view has this
      // id; the result is cast to the declared local type.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow_service_resource;
      ImageView arrowServiceResource = ViewBindings.findChildViewById(rootView, id);
      if (arrowServiceResource == null) {
        break missingId;
      }

      id = R.id.button_lay;
      LinearLayout buttonLay = ViewBindings.findChildViewById(rootView, id);
      if (buttonLay == null) {
        break missingId;
      }

      id = R.id.create_toolbar;
      Toolbar createToolbar = ViewBindings.findChildViewById(rootView, id);
      if (createToolbar == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.detail_lay;
      NestedScrollView detailLay = ViewBindings.findChildViewById(rootView, id);
      if (detailLay == null) {
        break missingId;
      }

      id = R.id.detail_page;
      RelativeLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root view is what this field stands for; it fails
      // with ClassCastException if the root is another layout type.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      FrameLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      FrameLayout divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_lay;
      LinearLayout durationLay = ViewBindings.findChildViewById(rootView, id);
      if (durationLay == null) {
        break missingId;
      }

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

      id = R.id.lead_value_lay;
      RelativeLayout leadValueLay = ViewBindings.findChildViewById(rootView, id);
      if (leadValueLay == null) {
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

      id = R.id.sa_form2;
      LinearLayout saForm2 = ViewBindings.findChildViewById(rootView, id);
      if (saForm2 == null) {
        break missingId;
      }

      id = R.id.sa_lay;
      LinearLayout saLay = ViewBindings.findChildViewById(rootView, id);
      if (saLay == null) {
        break missingId;
      }

      id = R.id.schedule_button;
      AppCompatButton scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      id = R.id.schedule_dispatch_button;
      AppCompatButton scheduleDispatchButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDispatchButton == null) {
        break missingId;
      }

      id = R.id.section_head;
      TextView sectionHead = ViewBindings.findChildViewById(rootView, id);
      if (sectionHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_spinner;
      LinearLayout serviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (serviceSpinner == null) {
        break missingId;
      }

      id = R.id.service_text;
      TextView serviceText = ViewBindings.findChildViewById(rootView, id);
      if (serviceText == null) {
        break missingId;
      }

      id = R.id.service_value_lay;
      RelativeLayout serviceValueLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceValueLay == null) {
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
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so no argument here is null.
      return new CreateAppointmentBinding((LinearLayout) rootView, arrow, arrowServiceResource,
          buttonLay, createToolbar, detailContainer1, detailLay, detailPage, displayLayout, divider,
          divider1, divider2, duration, durationLay, errorMsg, leadLay, leadSpinner, leadText,
          leadValueLay, loading, multidayErrorInfoIcon, multidayErrorLay, multidayErrorText,
          resourceFlex, resourceText, saForm, saForm2, saLay, scheduleButton, scheduleDispatchButton,
          sectionHead, serviceLay, serviceSpinner, serviceText, serviceValueLay, usersLay,
          usersSpinner, usersValueLay, usersValueLoading, viewStatusBarSpacer);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so a layout that disagrees with this class fails at bind
    // time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
