/*
 * Holds typed references to the views of the activity_edit_sa layout, whose root must be a
 * LinearLayout. Callers either inflate the layout with one of the two inflate methods or pass an
 * already inflated tree to bind. Both paths end in bind, which looks up every required child by id
 * and wraps four included sections in their own binding objects. It then either returns one
 * instance with all fields set or throws, naming the first id it could not find. The instance
 * keeps no other state, and getRoot returns the same view that was passed to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, and bind calls the constructor only after
 * every lookup succeeded, so no field of an instance it returns is null.
 */
public final class EditSaBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView detailContainer;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final LinearLayout detailLay;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by searching for an id.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final RelativeLayout editSaPage;

  @NonNull
  public final Toolbar editSaToolbar;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  /**
   * A nested binding over the included parts section, not a raw view, so that section's children
   * are reached through its own fields.
   */
  @NonNull
  public final FormPartLineItemsBinding partsLay;

  @NonNull
  public final LinearLayout saAggregateDetail;

  @NonNull
  public final LinearLayout saDetail;

  @NonNull
  public final TextView saveSa;

  @NonNull
  public final FormServiceLineItemsBinding serviceLay;

  @NonNull
  public final FormSkillLineItemsLayBinding skillsLay;

  @NonNull
  public final FormTaskLineItemsBinding tasksLay;

  @NonNull
  public final View viewStatusBarSpacer;

  public EditSaBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView detailContainer,
      @NonNull LinearLayout detailContainer1, @NonNull LinearLayout detailLay,
      @NonNull LinearLayout displayLayout, @NonNull RelativeLayout editSaPage,
      @NonNull Toolbar editSaToolbar, @NonNull TextView errorMsg, @NonNull ProgressBar loading,
      @NonNull FormPartLineItemsBinding partsLay, @NonNull LinearLayout saAggregateDetail,
      @NonNull LinearLayout saDetail, @NonNull TextView saveSa,
      @NonNull FormServiceLineItemsBinding serviceLay, @NonNull FormSkillLineItemsLayBinding skillsLay,
      @NonNull FormTaskLineItemsBinding tasksLay, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.detailContainer1 = detailContainer1;
    this.detailLay = detailLay;
    this.displayLayout = displayLayout;
    this.editSaPage = editSaPage;
    this.editSaToolbar = editSaToolbar;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.partsLay = partsLay;
    this.saAggregateDetail = saAggregateDetail;
    this.saDetail = saDetail;
    this.saveSa = saveSa;
    this.serviceLay = serviceLay;
    this.skillsLay = skillsLay;
    this.tasksLay = tasksLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditSaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML are not turned into
    // layout parameters, and the caller must place getRoot in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditSaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here.
    // This keeps the returned view as this layout's root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_edit_sa, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditSaBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its resource name.
    int id;
    // Each step stores its id before searching, so after a break id still holds the one that
    // failed. For example, if detail_lay is absent, the message names detail_lay and none of the
    // later ids is checked.
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.detail_lay;
      LinearLayout detailLay = ViewBindings.findChildViewById(rootView, id);
      if (detailLay == null) {
        break missingId;
      }

      // The child lookups search only below rootView, so the field for the root itself comes from
      // a cast. A root that is not a LinearLayout fails here with ClassCastException, but only
      // after the three lookups above have passed.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_sa_page;
      RelativeLayout editSaPage = ViewBindings.findChildViewById(rootView, id);
      if (editSaPage == null) {
        break missingId;
      }

      id = R.id.edit_sa_toolbar;
      Toolbar editSaToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editSaToolbar == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.parts_lay;
      View partsLay = ViewBindings.findChildViewById(rootView, id);
      if (partsLay == null) {
        break missingId;
      }
      // The included section is found as a plain View and handed to its own binding's bind, which
      // runs before any of the remaining lookups below.
      FormPartLineItemsBinding binding_partsLay = FormPartLineItemsBinding.bind(partsLay);

      id = R.id.sa_aggregate_detail;
      LinearLayout saAggregateDetail = ViewBindings.findChildViewById(rootView, id);
      if (saAggregateDetail == null) {
        break missingId;
      }

      id = R.id.sa_detail;
      LinearLayout saDetail = ViewBindings.findChildViewById(rootView, id);
      if (saDetail == null) {
        break missingId;
      }

      id = R.id.save_sa;
      TextView saveSa = ViewBindings.findChildViewById(rootView, id);
      if (saveSa == null) {
        break missingId;
      }

      id = R.id.service_lay;
      View serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }
      FormServiceLineItemsBinding binding_serviceLay = FormServiceLineItemsBinding.bind(serviceLay);

      id = R.id.skills_lay;
      View skillsLay = ViewBindings.findChildViewById(rootView, id);
      if (skillsLay == null) {
        break missingId;
      }
      FormSkillLineItemsLayBinding binding_skillsLay = FormSkillLineItemsLayBinding.bind(skillsLay);

      id = R.id.tasks_lay;
      View tasksLay = ViewBindings.findChildViewById(rootView, id);
      if (tasksLay == null) {
        break missingId;
      }
      FormTaskLineItemsBinding binding_tasksLay = FormTaskLineItemsBinding.bind(tasksLay);

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and displayLayout end up as the
      // same object.
      return new EditSaBinding((LinearLayout) rootView, detailContainer, detailContainer1,
          detailLay, displayLayout, editSaPage, editSaToolbar, errorMsg, loading,
          binding_partsLay, saAggregateDetail, saDetail, saveSa, binding_serviceLay,
          binding_skillsLay, binding_tasksLay, viewStatusBarSpacer);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so it propagates out of inflate or bind without callers having to
    // declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
