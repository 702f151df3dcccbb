/*
 * Wraps the views of the activity_new_module_record layout in one object, so callers reach them as
 * typed final fields instead of repeated id lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up each required child by id and wraps the service_lay
 * child in its own FormServiceLineItemsBinding. It then passes everything to the constructor. If
 * any required child is absent, bind throws before a binding object exists, so an instance
 * returned by bind holds a non-null reference in every field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class NewModuleRecordBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to LinearLayout, so a layout whose root is another
   * type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout aggregateDetail;

  @NonNull
  public final NestedScrollView detailContainer;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final LinearLayout detailLayout;

  /**
   * Not a separate child: bind assigns the same root view here, so displayLayout and rootView
   * reference one object.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newRecordPage;

  @NonNull
  public final Toolbar newRecordToolbar;

  @NonNull
  public final LinearLayout recordDetail;

  @NonNull
  public final TextView saveRecord;

  /**
   * Holds a nested binding for the line-items view rather than the raw view, so that view's
   * children are reached through the nested binding's own fields.
   */
  @NonNull
  public final FormServiceLineItemsBinding serviceLay;

  @NonNull
  public final View viewStatusBarSpacer;

  public NewModuleRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aggregateDetail, @NonNull NestedScrollView detailContainer,
      @NonNull LinearLayout detailContainer1, @NonNull LinearLayout detailLayout,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull ProgressBar loading, @NonNull RelativeLayout newRecordPage,
      @NonNull Toolbar newRecordToolbar, @NonNull LinearLayout recordDetail,
      @NonNull TextView saveRecord, @NonNull FormServiceLineItemsBinding serviceLay,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.aggregateDetail = aggregateDetail;
    this.detailContainer = detailContainer;
    this.detailContainer1 = detailContainer1;
    this.detailLayout = detailLayout;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.newRecordPage = newRecordPage;
    this.newRecordToolbar = newRecordToolbar;
    this.recordDetail = recordDetail;
    this.saveRecord = saveRecord;
    this.serviceLay = serviceLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewModuleRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewModuleRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it; attaching
    // is done separately below, so the returned view is the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_new_module_record, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewModuleRecordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so a null result leaves id holding exactly that
      // view's id; e.g. if aggregateDetail is found but detail_container is not, id is
      // R.id.detail_container when control reaches the throw.
      id = R.id.aggregateDetail;
      LinearLayout aggregateDetail = ViewBindings.findChildViewById(rootView, id);
      if (aggregateDetail == null) {
        break missingId;
      }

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

      id = R.id.detailLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      // No lookup or check here: the root itself fills this field, so id is not changed and this
      // step cannot fail.
      LinearLayout displayLayout = (LinearLayout) rootView;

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

      id = R.id.new_record_page;
      RelativeLayout newRecordPage = ViewBindings.findChildViewById(rootView, id);
      if (newRecordPage == null) {
        break missingId;
      }

      id = R.id.new_record_toolbar;
      Toolbar newRecordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newRecordToolbar == null) {
        break missingId;
      }

      id = R.id.record_detail;
      LinearLayout recordDetail = ViewBindings.findChildViewById(rootView, id);
      if (recordDetail == null) {
        break missingId;
      }

      id = R.id.save_record;
      TextView saveRecord = ViewBindings.findChildViewById(rootView, id);
      if (saveRecord == null) {
        break missingId;
      }

      id = R.id.service_lay;
      View serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }
      // Only reached once service_lay is found, so the nested bind never receives null.
      FormServiceLineItemsBinding binding_serviceLay = FormServiceLineItemsBinding.bind(serviceLay);

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // All lookups succeeded; the root cast to LinearLayout becomes rootView, and through the
      // local above it is also displayLayout.
      return new NewModuleRecordBinding((LinearLayout) rootView, aggregateDetail, detailContainer,
          detailContainer1, detailLayout, displayLayout, errorMsg, loading, newRecordPage,
          newRecordToolbar, recordDetail, saveRecord, binding_serviceLay, viewStatusBarSpacer);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
