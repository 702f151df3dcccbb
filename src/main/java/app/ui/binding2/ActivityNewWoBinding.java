/*
 * Holds typed references to the views of the activity_new_wo layout so callers can reach them
 * without repeated lookups. Either inflate overload builds that layout and hands the tree to bind.
 * bind looks up each required child by id in alphabetical order, wraps the four included line-item
 * sections in their own binding objects, and passes everything to the constructor. The instance
 * keeps only these final references, and getRoot gives back the top LinearLayout for placement on
 * screen. The first child that is not found ends bind with a NullPointerException naming its id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Every field is final and set once by the constructor, so a new view tree needs a new instance
 * from bind.
 */
public final class ActivityNewWoBinding implements ViewBinding {
    /**
     * When built by bind, this and displayLayout hold the same LinearLayout, the root of the
     * inflated tree.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView defaultFinanceLocation;
    @NonNull
    public final TextView defaultPriceBook;
    @NonNull
    public final TextView defaultTaxName;
    @NonNull
    public final LinearLayout detailContainer1;
    @NonNull
    public final LinearLayout displayLayout;
    @NonNull
    public final TextView errorMsg;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final Toolbar newWoToolbar;
    @NonNull
    public final RelativeLayout newWorkorderPage;
    /**
     * Nested binding for an included section; views inside that section are reached through this
     * object, since this class keeps no fields for them.
     */
    @NonNull
    public final FormPartLineItemsBinding partsLay;
    @NonNull
    public final FrameLayout priceBookTaxDivider;
    @NonNull
    public final ImageView recordTemplateMenu;
    @NonNull
    public final TextView saveWo;
    @NonNull
    public final FormServiceLineItemsBinding serviceLay;
    @NonNull
    public final FormSkillLineItemsLayBinding skillsLay;
    @NonNull
    public final FormTaskLineItemsBinding tasksLay;
    @NonNull
    public final FrameLayout taxFinanceLocationDivider;
    @NonNull
    public final View viewStatusBarSpacer;
    @NonNull
    public final LinearLayout woAggregateDetail;
    @NonNull
    public final LinearLayout woDetail;
    @NonNull
    public final NestedScrollView woDetailContainer;
    @NonNull
    public final LinearLayout woDetailLayout;
    /**
     * Assigns each argument as given with no checks; bind is the path that ensures every argument
     * was actually found in the layout.
     */
    public ActivityNewWoBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView defaultFinanceLocation,
        @NonNull TextView defaultPriceBook,
        @NonNull TextView defaultTaxName,
        @NonNull LinearLayout detailContainer1,
        @NonNull LinearLayout displayLayout,
        @NonNull TextView errorMsg,
        @NonNull ProgressBar loading,
        @NonNull Toolbar newWoToolbar,
        @NonNull RelativeLayout newWorkorderPage,
        @NonNull FormPartLineItemsBinding partsLay,
        @NonNull FrameLayout priceBookTaxDivider,
        @NonNull ImageView recordTemplateMenu,
        @NonNull TextView saveWo,
        @NonNull FormServiceLineItemsBinding serviceLay,
        @NonNull FormSkillLineItemsLayBinding skillsLay,
        @NonNull FormTaskLineItemsBinding tasksLay,
        @NonNull FrameLayout taxFinanceLocationDivider,
        @NonNull View viewStatusBarSpacer,
        @NonNull LinearLayout woAggregateDetail,
        @NonNull LinearLayout woDetail,
        @NonNull NestedScrollView woDetailContainer,
        @NonNull LinearLayout woDetailLayout) {
        this.rootView = rootView;
        this.defaultFinanceLocation = defaultFinanceLocation;
        this.defaultPriceBook = defaultPriceBook;
        this.defaultTaxName = defaultTaxName;
        this.detailContainer1 = detailContainer1;
        this.displayLayout = displayLayout;
        this.errorMsg = errorMsg;
        this.loading = loading;
        this.newWoToolbar = newWoToolbar;
        this.newWorkorderPage = newWorkorderPage;
        this.partsLay = partsLay;
        this.priceBookTaxDivider = priceBookTaxDivider;
        this.recordTemplateMenu = recordTemplateMenu;
        this.saveWo = saveWo;
        this.serviceLay = serviceLay;
        this.skillsLay = skillsLay;
        this.tasksLay = tasksLay;
        this.taxFinanceLocationDivider = taxFinanceLocationDivider;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
        this.woAggregateDetail = woAggregateDetail;
        this.woDetail = woDetail;
        this.woDetailContainer = woDetailContainer;
        this.woDetailLayout = woDetailLayout;
    }

    /**
     * Returns the outermost view, the one to pass to setContentView or add to a container; built
     * by bind, it is the same object as displayLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build the root's layout params from, and the
     * caller must place the returned root itself.
     */
    @NonNull
    public static ActivityNewWoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewWoBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passes attachToRoot as false even when attaching is requested, so inflate returns the
        // layout's own root rather than the parent, which bind needs; the parent is still given so
        // the root gets layout params from it.
        View root = inflater.inflate(R.layout.activity_new_wo, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewWoBinding bind(@NonNull View rootView) {

        // Set before each lookup, so after a break it still holds the id of the first view that
        // was missing.
        int id;
        // Every path through this labelled block either returns a finished binding or breaks out,
        // so the code after it runs only when a required view was not found.
        missingId: {
            id = R.id.default_finance_location;
            // findChildViewById searches beneath rootView; if a view with this id exists but is
            // not a TextView, the cast throws ClassCastException instead of reaching the null
            // check.
            TextView defaultFinanceLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (defaultFinanceLocation == null) {
                break missingId;
            }

            id = R.id.default_price_book;
            TextView defaultPriceBook = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (defaultPriceBook == null) {
                break missingId;
            }

            id = R.id.default_tax_name;
            TextView defaultTaxName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (defaultTaxName == null) {
                break missingId;
            }

            id = R.id.detail_container_1;
            LinearLayout detailContainer1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailContainer1 == null) {
                break missingId;
            }

            // The root is taken by cast, not lookup, because the child search does not match
            // rootView itself; a root that is not a LinearLayout throws ClassCastException here,
            // after the four lookups above have succeeded.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.error_msg;
            TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorMsg == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.new_wo_toolbar;
            Toolbar newWoToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (newWoToolbar == null) {
                break missingId;
            }

            id = R.id.new_workorder_page;
            RelativeLayout newWorkorderPage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (newWorkorderPage == null) {
                break missingId;
            }

            id = R.id.parts_lay;
            // Included sections are fetched as plain View and null-checked before wrapping, so a
            // missing section is reported by id like any other view.
            View partsLay = ViewBindings.findChildViewById(rootView, id);
            if (partsLay == null) {
                break missingId;
            }
            FormPartLineItemsBinding bindingPartsLay = FormPartLineItemsBinding.bind(partsLay);

            id = R.id.price_book_tax_divider;
            FrameLayout priceBookTaxDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (priceBookTaxDivider == null) {
                break missingId;
            }

            id = R.id.record_template_menu;
            ImageView recordTemplateMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recordTemplateMenu == null) {
                break missingId;
            }

            id = R.id.save_wo;
            TextView saveWo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (saveWo == null) {
                break missingId;
            }

            id = R.id.service_lay;
            View serviceLay = ViewBindings.findChildViewById(rootView, id);
            if (serviceLay == null) {
                break missingId;
            }
            // Same pattern as the parts section: find the included view, then let its own binding
            // class resolve the views inside it.
            FormServiceLineItemsBinding bindingServiceLay = FormServiceLineItemsBinding.bind(serviceLay);

            id = R.id.skills_lay;
            View skillsLay = ViewBindings.findChildViewById(rootView, id);
            if (skillsLay == null) {
                break missingId;
            }
            FormSkillLineItemsLayBinding bindingSkillsLay = FormSkillLineItemsLayBinding.bind(skillsLay);

            id = R.id.tasks_lay;
            View tasksLay = ViewBindings.findChildViewById(rootView, id);
            if (tasksLay == null) {
                break missingId;
            }
            FormTaskLineItemsBinding bindingTasksLay = FormTaskLineItemsBinding.bind(tasksLay);

            id = R.id.tax_finance_location_divider;
            FrameLayout taxFinanceLocationDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (taxFinanceLocationDivider == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            id = R.id.wo_aggregate_detail;
            LinearLayout woAggregateDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (woAggregateDetail == null) {
                break missingId;
            }

            id = R.id.wo_detail;
            LinearLayout woDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (woDetail == null) {
                break missingId;
            }

            id = R.id.wo_detail_container;
            NestedScrollView woDetailContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (woDetailContainer == null) {
                break missingId;
            }

            id = R.id.wo_detail_layout;
            LinearLayout woDetailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (woDetailLayout == null) {
                break missingId;
            }

            // The cast root goes in twice, as rootView and as displayLayout; several parameters
            // share a type, so a misordered argument would still compile, and a new view must go
            // in the same position in the fields, the constructor and this call.
            return new ActivityNewWoBinding(displayLayout, defaultFinanceLocation, defaultPriceBook,
                defaultTaxName, detailContainer1, displayLayout, errorMsg, loading, newWoToolbar,
                newWorkorderPage, bindingPartsLay, priceBookTaxDivider, recordTemplateMenu, saveWo,
                bindingServiceLay, bindingSkillsLay, bindingTasksLay, taxFinanceLocationDivider,
                viewStatusBarSpacer, woAggregateDetail, woDetail, woDetailContainer,
                woDetailLayout);
        }
        // Turns the failing id into its full resource name, of the form package:id/save_wo when
        // save_wo is the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Being unchecked, this propagates out through inflate as well, so a layout lacking any
        // listed view fails at bind time instead of leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
