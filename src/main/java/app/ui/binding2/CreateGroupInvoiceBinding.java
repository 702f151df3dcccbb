/*
 * Holds typed references to the views of the create_group_invoice_activity layout, so screen code
 * can read and update them without repeated lookups and casts. A caller either inflates the layout
 * through an inflate overload or passes an already inflated root to bind. Both paths end in bind,
 * which looks up each required child by id in a fixed order, stops at the first one that is
 * absent, and otherwise hands all references to the constructor. The object keeps no state beyond
 * these references, which point into a view tree owned by whoever holds the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot. Every field is final
 * and set once in the constructor, so a binding never switches to other views later.
 */
public final class CreateGroupInvoiceBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, which getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  /**
   * Unlike the other views, bind resolves this button with an id taken from a different R class
   * than the one used for the rest of the layout.
   */
  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final NestedScrollView detailContainer;

  /**
   * Refers to the same object as rootView. bind assigns the cast root here instead of searching
   * for it, because the child search never examines the root itself.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final LinearLayout formCompanyField;

  @NonNull
  public final View formCompanyFieldDivider;

  @NonNull
  public final LinearLayout formContactField;

  @NonNull
  public final View formContactFieldDivider;

  @NonNull
  public final TextView groupInfoHelperMsg;

  @NonNull
  public final MaterialCardView groupedFormCard;

  @NonNull
  public final AppBarLayout groupedInvoiceAppBar;

  @NonNull
  public final CoordinatorLayout groupedInvoicePage;

  @NonNull
  public final Toolbar groupedInvoiceToolbar;

  @NonNull
  public final TextView helperMsg;

  @NonNull
  public final TextView invoiceTypePicker;

  @NonNull
  public final TextView labelCompany;

  @NonNull
  public final TextView labelContact;

  @NonNull
  public final TextView labelPrimaryWo;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatTextView nextButton;

  @NonNull
  public final MaterialCardView nextButtonCard;

  @NonNull
  public final LinearLayout pinnedSearchSection;

  @NonNull
  public final ProgressBar relatedWOLoading;

  @NonNull
  public final TextView relatedWONoResult;

  @NonNull
  public final LinearLayout scrollableHeaderSection;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final LinearLayout searchLay;

  @NonNull
  public final View sectionDivider;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final TextView valueCompany;

  @NonNull
  public final TextView valueContact;

  @NonNull
  public final TextView valuePrimaryWo;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final RecyclerView woRecyclerView;

  /**
   * Stores the references in the order bind passes them. Many neighbouring parameters share a type
   * (TextView, LinearLayout, View), so a reordered argument list would still compile but bind the
   * wrong views.
   */
  public CreateGroupInvoiceBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout bottomLay, @NonNull AppCompatButton cancelButton,
      @NonNull ImageView clearSearch, @NonNull NestedScrollView detailContainer,
      @NonNull LinearLayout displayLayout, @NonNull LinearLayout formCompanyField,
      @NonNull View formCompanyFieldDivider, @NonNull LinearLayout formContactField,
      @NonNull View formContactFieldDivider, @NonNull TextView groupInfoHelperMsg,
      @NonNull MaterialCardView groupedFormCard, @NonNull AppBarLayout groupedInvoiceAppBar,
      @NonNull CoordinatorLayout groupedInvoicePage, @NonNull Toolbar groupedInvoiceToolbar,
      @NonNull TextView helperMsg, @NonNull TextView invoiceTypePicker,
      @NonNull TextView labelCompany, @NonNull TextView labelContact,
      @NonNull TextView labelPrimaryWo, @NonNull ProgressBar loading,
      @NonNull AppCompatTextView nextButton, @NonNull MaterialCardView nextButtonCard,
      @NonNull LinearLayout pinnedSearchSection, @NonNull ProgressBar relatedWOLoading,
      @NonNull TextView relatedWONoResult, @NonNull LinearLayout scrollableHeaderSection,
      @NonNull TextInputEditText searchField, @NonNull LinearLayout searchLay,
      @NonNull View sectionDivider, @NonNull CheckBox selectAll, @NonNull TextView valueCompany,
      @NonNull TextView valueContact, @NonNull TextView valuePrimaryWo,
      @NonNull View viewStatusBarSpacer, @NonNull RecyclerView woRecyclerView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.cancelButton = cancelButton;
    this.clearSearch = clearSearch;
    this.detailContainer = detailContainer;
    this.displayLayout = displayLayout;
    this.formCompanyField = formCompanyField;
    this.formCompanyFieldDivider = formCompanyFieldDivider;
    this.formContactField = formContactField;
    this.formContactFieldDivider = formContactFieldDivider;
    this.groupInfoHelperMsg = groupInfoHelperMsg;
    this.groupedFormCard = groupedFormCard;
    this.groupedInvoiceAppBar = groupedInvoiceAppBar;
    this.groupedInvoicePage = groupedInvoicePage;
    this.groupedInvoiceToolbar = groupedInvoiceToolbar;
    this.helperMsg = helperMsg;
    this.invoiceTypePicker = invoiceTypePicker;
    this.labelCompany = labelCompany;
    this.labelContact = labelContact;
    this.labelPrimaryWo = labelPrimaryWo;
    this.loading = loading;
    this.nextButton = nextButton;
    this.nextButtonCard = nextButtonCard;
    this.pinnedSearchSection = pinnedSearchSection;
    this.relatedWOLoading = relatedWOLoading;
    this.relatedWONoResult = relatedWONoResult;
    this.scrollableHeaderSection = scrollableHeaderSection;
    this.searchField = searchField;
    this.searchLay = searchLay;
    this.sectionDivider = sectionDivider;
    this.selectAll = selectAll;
    this.valueCompany = valueCompany;
    this.valueContact = valueContact;
    this.valuePrimaryWo = valuePrimaryWo;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.woRecyclerView = woRecyclerView;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, typed as LinearLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a root with no container: passing null and false means the root gets no layout
   * parameters from a parent and is not attached anywhere.
   */
  @NonNull
  public static CreateGroupInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it
   * directly and a null parent throws NullPointerException there.
   */
  @NonNull
  public static CreateGroupInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters. With true, inflate would return the parent instead of the layout's root,
    // and bind would then search and cast the wrong view; attaching by hand below avoids that.
    View root = inflater.inflate(R.layout.create_group_invoice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and direct callers with a ready view tree both go through bind, so the
    // missing-view checks apply either way.
    return bind(root);
  }

  /**
   * Checks the required children in a fixed order, and the first one not found ends the search. If
   * several ids are missing, only the earliest in this sequence is reported. For example, if both
   * helper_msg and loading are absent, the exception names only helper_msg.
   */
  @NonNull
  public static CreateGroupInvoiceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Labeled block used as a forward jump. Each break skips the remaining lookups and the
    // constructor call and lands on the error path after the block, while a full pass returns from
    // inside it.
    missingId: {
      id = R.id.bottom_divider;
      // findChildViewById searches below rootView and returns null when no descendant has the id,
      // or when rootView is not a ViewGroup. Its result is cast to the declared variable type, so
      // a view of an incompatible class carrying the right id fails with ClassCastException rather
      // than returning null.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = com.zoho.applock.R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearSearch;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // No null check is needed because this is the root itself. The cast throws
      // ClassCastException if the layout's outermost element is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.form_companyField;
      LinearLayout formCompanyField = ViewBindings.findChildViewById(rootView, id);
      if (formCompanyField == null) {
        break missingId;
      }

      id = R.id.form_companyFieldDivider;
      View formCompanyFieldDivider = ViewBindings.findChildViewById(rootView, id);
      if (formCompanyFieldDivider == null) {
        break missingId;
      }

      id = R.id.form_contactField;
      LinearLayout formContactField = ViewBindings.findChildViewById(rootView, id);
      if (formContactField == null) {
        break missingId;
      }

      id = R.id.form_contactFieldDivider;
      View formContactFieldDivider = ViewBindings.findChildViewById(rootView, id);
      if (formContactFieldDivider == null) {
        break missingId;
      }

      id = R.id.group_info_helper_msg;
      TextView groupInfoHelperMsg = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoHelperMsg == null) {
        break missingId;
      }

      id = R.id.grouped_form_card;
      MaterialCardView groupedFormCard = ViewBindings.findChildViewById(rootView, id);
      if (groupedFormCard == null) {
        break missingId;
      }

      id = R.id.grouped_invoice_app_bar;
      AppBarLayout groupedInvoiceAppBar = ViewBindings.findChildViewById(rootView, id);
      if (groupedInvoiceAppBar == null) {
        break missingId;
      }

      id = R.id.grouped_invoice_page;
      CoordinatorLayout groupedInvoicePage = ViewBindings.findChildViewById(rootView, id);
      if (groupedInvoicePage == null) {
        break missingId;
      }

      id = R.id.grouped_invoice_toolbar;
      Toolbar groupedInvoiceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (groupedInvoiceToolbar == null) {
        break missingId;
      }

      id = R.id.helper_msg;
      TextView helperMsg = ViewBindings.findChildViewById(rootView, id);
      if (helperMsg == null) {
        break missingId;
      }

      id = R.id.invoice_type_picker;
      TextView invoiceTypePicker = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTypePicker == null) {
        break missingId;
      }

      id = R.id.label_company;
      TextView labelCompany = ViewBindings.findChildViewById(rootView, id);
      if (labelCompany == null) {
        break missingId;
      }

      id = R.id.label_contact;
      TextView labelContact = ViewBindings.findChildViewById(rootView, id);
      if (labelContact == null) {
        break missingId;
      }

      id = R.id.label_primary_wo;
      TextView labelPrimaryWo = ViewBindings.findChildViewById(rootView, id);
      if (labelPrimaryWo == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.next_button_card;
      MaterialCardView nextButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonCard == null) {
        break missingId;
      }

      id = R.id.pinned_search_section;
      LinearLayout pinnedSearchSection = ViewBindings.findChildViewById(rootView, id);
      if (pinnedSearchSection == null) {
        break missingId;
      }

      id = R.id.relatedWOLoading;
      ProgressBar relatedWOLoading = ViewBindings.findChildViewById(rootView, id);
      if (relatedWOLoading == null) {
        break missingId;
      }

      id = R.id.relatedWONoResult;
      TextView relatedWONoResult = ViewBindings.findChildViewById(rootView, id);
      if (relatedWONoResult == null) {
        break missingId;
      }

      id = R.id.scrollable_header_section;
      LinearLayout scrollableHeaderSection = ViewBindings.findChildViewById(rootView, id);
      if (scrollableHeaderSection == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_lay;
      LinearLayout searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.section_divider;
      View sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      id = R.id.select_all;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.value_company;
      TextView valueCompany = ViewBindings.findChildViewById(rootView, id);
      if (valueCompany == null) {
        break missingId;
      }

      id = R.id.value_contact;
      TextView valueContact = ViewBindings.findChildViewById(rootView, id);
      if (valueContact == null) {
        break missingId;
      }

      id = R.id.value_primary_wo;
      TextView valuePrimaryWo = ViewBindings.findChildViewById(rootView, id);
      if (valuePrimaryWo == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.wo_recycler_view;
      RecyclerView woRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (woRecyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so each @NonNull field gets a real
      // view. The root is cast again for the rootView field, which gives the same object already
      // held in displayLayout.
      return new CreateGroupInvoiceBinding((LinearLayout) rootView, bottomDivider, bottomLay,
          cancelButton, clearSearch, detailContainer, displayLayout, formCompanyField,
          formCompanyFieldDivider, formContactField, formContactFieldDivider, groupInfoHelperMsg,
          groupedFormCard, groupedInvoiceAppBar, groupedInvoicePage, groupedInvoiceToolbar,
          helperMsg, invoiceTypePicker, labelCompany, labelContact, labelPrimaryWo, loading,
          nextButton, nextButtonCard, pinnedSearchSection, relatedWOLoading, relatedWONoResult,
          scrollableHeaderSection, searchField, searchLay, sectionDivider, selectAll,
          valueCompany, valueContact, valuePrimaryWo, viewStatusBarSpacer, woRecyclerView);
    }
    // id is always assigned before any break, so it holds the id whose lookup failed.
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException carrying that name. For example, a layout lacking
    // wo_recycler_view yields a message ending in that id's resource name. No partly filled
    // binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
