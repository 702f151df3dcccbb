/*
 * Wraps one inflated invoice-creation screen so callers reach its child views and one nested
 * binding through typed final fields instead of repeated lookups. Callers either use an inflate
 * method, which always ends in bind, or pass an already inflated root straight to bind. bind
 * resolves each required id beneath the root in a fixed order and stops at the first one that is
 * absent. Only when every lookup succeeds does it build the immutable holder through the
 * constructor. The root must be a LinearLayout, because bind casts it for both rootView and
 * displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class CreateInvoiceBinding implements ViewBinding {
  /**
   * The view that bind received, returned by getRoot; it is the same object as displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final AppCompatButton cancelForm;

  @NonNull
  public final CoordinatorLayout detailPage;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and rootView refer to
   * one LinearLayout.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final RelativeLayout formView;

  @NonNull
  public final LinearLayout formViewLay;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final TextView fullError;

  @NonNull
  public final AppCompatButton generateButton;

  @NonNull
  public final LinearLayout invoiceAggregateForm;

  @NonNull
  public final LinearLayout invoiceBottomForm;

  @NonNull
  public final Toolbar invoiceCreateToolbar;

  @NonNull
  public final LinearLayout invoiceForm;

  @NonNull
  public final TextView invoiceMsg;

  @NonNull
  public final RelativeLayout lineitemsView;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final LinearLayout noResultLay;

  @NonNull
  public final TextView noResultMsg;

  @NonNull
  public final NestedScrollView searchResultLay;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final RecyclerView serviceContainer;

  /**
   * A nested binding built over the view with id service_lay, so that included layout's children
   * are reached through this object rather than through fields here.
   */
  @NonNull
  public final FormServiceLineItemsBinding serviceLay;

  @NonNull
  public final View serviceView;

  @NonNull
  public final LinearLayout sortLay;

  @NonNull
  public final TextView sortPick;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final TextView statusPick;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each argument as given, with no checks of its own; going through bind is what
   * guarantees every argument is non-null and comes from one root.
   */
  public CreateInvoiceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull AppCompatButton cancelForm, @NonNull CoordinatorLayout detailPage,
      @NonNull LinearLayout displayLayout, @NonNull RelativeLayout formView,
      @NonNull LinearLayout formViewLay, @NonNull RelativeLayout freezePage,
      @NonNull TextView fullError, @NonNull AppCompatButton generateButton,
      @NonNull LinearLayout invoiceAggregateForm, @NonNull LinearLayout invoiceBottomForm,
      @NonNull Toolbar invoiceCreateToolbar, @NonNull LinearLayout invoiceForm,
      @NonNull TextView invoiceMsg, @NonNull RelativeLayout lineitemsView,
      @NonNull LinearLayout loading, @NonNull TextView loadingMsg, @NonNull TextView nextButton,
      @NonNull LinearLayout noResultLay, @NonNull TextView noResultMsg,
      @NonNull NestedScrollView searchResultLay, @NonNull CheckBox selectAll,
      @NonNull RecyclerView serviceContainer, @NonNull FormServiceLineItemsBinding serviceLay,
      @NonNull View serviceView, @NonNull LinearLayout sortLay, @NonNull TextView sortPick,
      @NonNull LinearLayout statusLay, @NonNull TextView statusPick,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.cancelForm = cancelForm;
    this.detailPage = detailPage;
    this.displayLayout = displayLayout;
    this.formView = formView;
    this.formViewLay = formViewLay;
    this.freezePage = freezePage;
    this.fullError = fullError;
    this.generateButton = generateButton;
    this.invoiceAggregateForm = invoiceAggregateForm;
    this.invoiceBottomForm = invoiceBottomForm;
    this.invoiceCreateToolbar = invoiceCreateToolbar;
    this.invoiceForm = invoiceForm;
    this.invoiceMsg = invoiceMsg;
    this.lineitemsView = lineitemsView;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.nextButton = nextButton;
    this.noResultLay = noResultLay;
    this.noResultMsg = noResultMsg;
    this.searchResultLay = searchResultLay;
    this.selectAll = selectAll;
    this.serviceContainer = serviceContainer;
    this.serviceLay = serviceLay;
    this.serviceView = serviceView;
    this.sortLay = sortLay;
    this.sortPick = sortPick;
    this.statusLay = statusLay;
    this.statusPick = statusPick;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Satisfies ViewBinding by returning the root that bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to resolve against,
   * and the caller must add the returned root itself.
   */
  @NonNull
  public static CreateInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets the root's layout parameters be built from it. Attaching explicitly below keeps
    // the returned view the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_create_invoice, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching first does not change the lookups, which search only beneath root.
    return bind(root);
  }

  /**
   * Each step sets id before it searches, so a null result leaves id holding the missing view's id
   * when the error is built. For example, if bottom_lay is absent, bottom_divider has already been
   * found, id is bottom_lay, and the message names that resource.
   */
  @NonNull
  public static CreateInvoiceBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block is the only route to the throw below; finishing the
    // block normally always returns.
    missingId: {
      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.cancel_form;
      AppCompatButton cancelForm = ViewBindings.findChildViewById(rootView, id);
      if (cancelForm == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // The root itself fills this field, so there is no lookup. A root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-id error.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.form_view;
      RelativeLayout formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.form_view_lay;
      LinearLayout formViewLay = ViewBindings.findChildViewById(rootView, id);
      if (formViewLay == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.full_error;
      TextView fullError = ViewBindings.findChildViewById(rootView, id);
      if (fullError == null) {
        break missingId;
      }

      id = R.id.generate_button;
      AppCompatButton generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.invoice_aggregate_form;
      LinearLayout invoiceAggregateForm = ViewBindings.findChildViewById(rootView, id);
      if (invoiceAggregateForm == null) {
        break missingId;
      }

      id = R.id.invoiceBottomForm;
      LinearLayout invoiceBottomForm = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBottomForm == null) {
        break missingId;
      }

      id = R.id.invoice_create_toolbar;
      Toolbar invoiceCreateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCreateToolbar == null) {
        break missingId;
      }

      id = R.id.invoice_form;
      LinearLayout invoiceForm = ViewBindings.findChildViewById(rootView, id);
      if (invoiceForm == null) {
        break missingId;
      }

      id = R.id.invoice_msg;
      TextView invoiceMsg = ViewBindings.findChildViewById(rootView, id);
      if (invoiceMsg == null) {
        break missingId;
      }

      id = R.id.lineitems_view;
      RelativeLayout lineitemsView = ViewBindings.findChildViewById(rootView, id);
      if (lineitemsView == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.no_result_lay;
      LinearLayout noResultLay = ViewBindings.findChildViewById(rootView, id);
      if (noResultLay == null) {
        break missingId;
      }

      id = R.id.no_result_msg;
      TextView noResultMsg = ViewBindings.findChildViewById(rootView, id);
      if (noResultMsg == null) {
        break missingId;
      }

      id = R.id.search_result_lay;
      NestedScrollView searchResultLay = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLay == null) {
        break missingId;
      }

      id = R.id.select_all;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.service_container;
      RecyclerView serviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceContainer == null) {
        break missingId;
      }

      id = R.id.service_lay;
      // Fetched as a plain View because only its presence is checked here; the typed wrapper comes
      // from the next step.
      View serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }
      // Wraps the found view in the included layout's binding, and it is this wrapper, not the raw
      // view, that the serviceLay field stores.
      FormServiceLineItemsBinding binding_serviceLay = FormServiceLineItemsBinding.bind(serviceLay);

      id = R.id.service_view;
      View serviceView = ViewBindings.findChildViewById(rootView, id);
      if (serviceView == null) {
        break missingId;
      }

      id = R.id.sort_lay;
      LinearLayout sortLay = ViewBindings.findChildViewById(rootView, id);
      if (sortLay == null) {
        break missingId;
      }

      id = R.id.sort_pick;
      TextView sortPick = ViewBindings.findChildViewById(rootView, id);
      if (sortPick == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.status_pick;
      TextView statusPick = ViewBindings.findChildViewById(rootView, id);
      if (statusPick == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The root is cast again for the rootView
      // argument, and displayLayout is that same object.
      return new CreateInvoiceBinding((LinearLayout) rootView, bottomDivider, bottomLay,
          cancelForm, detailPage, displayLayout, formView, formViewLay, freezePage, fullError,
          generateButton, invoiceAggregateForm, invoiceBottomForm, invoiceCreateToolbar,
          invoiceForm, invoiceMsg, lineitemsView, loading, loadingMsg, nextButton, noResultLay,
          noResultMsg, searchResultLay, selectAll, serviceContainer, binding_serviceLay, serviceView,
          sortLay, sortPick, statusLay, statusPick, viewStatusBarSpacer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException even though nothing was dereferenced; the message tells
    // callers which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
