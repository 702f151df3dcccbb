/*
 * Holds typed references to the views of the search-lookup screen so callers can reach each view
 * without repeated lookups. Callers either use inflate, which inflates the layout and passes its
 * root to bind, or call bind directly on a root that is already inflated. bind resolves each child
 * by resource ID under the root and builds the binding only when every one is found; otherwise it
 * throws, naming the first ID it could not find. Every field is final and is set once in the
 * constructor, so a binding always points at the same views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchLookupBinding implements ViewBinding {
    /**
     * The inflated layout's root, returned by getRoot; when built through bind it is also the
     * object stored in displayLayout.
     */
    @NonNull public final LinearLayout rootView;

    @NonNull public final LinearLayout advancedFilterForm;

    @NonNull public final LinearLayout advancedFilterLay;

    @NonNull public final FrameLayout bottomDivider;

    @NonNull public final LinearLayout bottomLay;

    @NonNull public final HorizontalScrollView chipScroll;

    @NonNull public final TextView clearLookup;

    @NonNull public final AppCompatButton createNew;

    @NonNull public final RelativeLayout details;

    /**
     * When created through bind this is the same object as rootView, because bind assigns the root
     * itself here rather than looking up a child.
     */
    @NonNull public final LinearLayout displayLayout;

    @NonNull public final TextInputEditText editField;

    @NonNull public final TextView errorMsg;

    @NonNull public final AutoCompleteTextView field;

    @NonNull public final TextInputLayout fieldInput;

    @NonNull public final TextInputLayout fieldPick;

    @NonNull public final NestedScrollView filterScroll;

    @NonNull public final TextView filterToggle;

    @NonNull public final ProgressBar loading;

    @NonNull public final Toolbar lookupToolbar;

    @NonNull public final TextView multiSaveBtn;

    @NonNull public final LinearLayout multiSelectLay;

    @NonNull public final TextView multiSelectNoItem;

    @NonNull public final LinearLayout noResultLay;

    @NonNull public final TextView noResultMsg;

    @NonNull public final RelativeLayout resultLay;

    @NonNull public final ListView resultList;

    @NonNull public final AppCompatButton scanBtn;

    @NonNull public final RelativeLayout searchContainer;

    @NonNull public final TextView searchHead;

    @NonNull public final TextView searchResultHead;

    @NonNull public final ChipGroup selectedChipGroup;

    @NonNull public final RelativeLayout simpleSearchLay;

    @NonNull public final LinearLayout topLay;

    @NonNull public final FrameLayout topSeparator;

    @NonNull public final View viewStatusBarSpacer;

    /**
     * Only assigns fields and checks nothing, since the NonNull annotations are not enforced at
     * runtime, so direct callers must pass views from one inflated layout; bind is the path that
     * checks every view exists.
     */
    public FragmentSearchLookupBinding(
        @NonNull LinearLayout linearLayout,
        @NonNull LinearLayout advancedFilterForm,
        @NonNull LinearLayout advancedFilterLay,
        @NonNull FrameLayout bottomDivider,
        @NonNull LinearLayout bottomLay,
        @NonNull HorizontalScrollView chipScroll,
        @NonNull TextView clearLookup,
        @NonNull AppCompatButton createNew,
        @NonNull RelativeLayout details,
        @NonNull LinearLayout displayLayout,
        @NonNull TextInputEditText editField,
        @NonNull TextView errorMsg,
        @NonNull AutoCompleteTextView field,
        @NonNull TextInputLayout fieldInput,
        @NonNull TextInputLayout fieldPick,
        @NonNull NestedScrollView filterScroll,
        @NonNull TextView filterToggle,
        @NonNull ProgressBar loading,
        @NonNull Toolbar lookupToolbar,
        @NonNull TextView multiSaveBtn,
        @NonNull LinearLayout multiSelectLay,
        @NonNull TextView multiSelectNoItem,
        @NonNull LinearLayout noResultLay,
        @NonNull TextView noResultMsg,
        @NonNull RelativeLayout resultLay,
        @NonNull ListView resultList,
        @NonNull AppCompatButton scanBtn,
        @NonNull RelativeLayout searchContainer,
        @NonNull TextView searchHead,
        @NonNull TextView searchResultHead,
        @NonNull ChipGroup selectedChipGroup,
        @NonNull RelativeLayout simpleSearchLay,
        @NonNull LinearLayout topLay,
        @NonNull FrameLayout topSeparator,
        @NonNull View viewStatusBarSpacer) {
        // The first parameter becomes rootView, the view that getRoot exposes through the
        // ViewBinding contract.
        this.rootView = linearLayout;
        this.advancedFilterForm = advancedFilterForm;
        this.advancedFilterLay = advancedFilterLay;
        this.bottomDivider = bottomDivider;
        this.bottomLay = bottomLay;
        this.chipScroll = chipScroll;
        this.clearLookup = clearLookup;
        this.createNew = createNew;
        this.details = details;
        this.displayLayout = displayLayout;
        this.editField = editField;
        this.errorMsg = errorMsg;
        this.field = field;
        this.fieldInput = fieldInput;
        this.fieldPick = fieldPick;
        this.filterScroll = filterScroll;
        this.filterToggle = filterToggle;
        this.loading = loading;
        this.lookupToolbar = lookupToolbar;
        this.multiSaveBtn = multiSaveBtn;
        this.multiSelectLay = multiSelectLay;
        this.multiSelectNoItem = multiSelectNoItem;
        this.noResultLay = noResultLay;
        this.noResultMsg = noResultMsg;
        this.resultLay = resultLay;
        this.resultList = resultList;
        this.scanBtn = scanBtn;
        this.searchContainer = searchContainer;
        this.searchHead = searchHead;
        this.searchResultHead = searchResultHead;
        this.selectedChipGroup = selectedChipGroup;
        this.simpleSearchLay = simpleSearchLay;
        this.topLay = topLay;
        this.topSeparator = topSeparator;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the root without
     * casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so any layout parameters the root declares
     * are not resolved against a parent.
     */
    @NonNull
    public static FragmentSearchLookupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchLookupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout parameters are resolved against it, but
        // attachToRoot is always false, so the call returns the layout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.fragment_search_lookup1, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be the root of fragment_search_lookup1, which must be a LinearLayout; a
     * root of another type fails at a cast with ClassCastException rather than with the
     * missing-view exception.
     */
    @NonNull
    public static FragmentSearchLookupBinding bind(@NonNull View rootView) {
        // Look up each required child view; the first missing one is reported by its resource name.
        int id;
        // The labelled block gives a single exit: each failed lookup breaks out with id still
        // holding the ID that failed, so the code after the block can name it, and reaching the
        // return inside means every lookup succeeded.
        missingId: {
            id = R.id.advanced_filter_form;
            // findChildViewById searches below the root, so a null result means no view with this
            // ID exists in this view tree.
            LinearLayout advancedFilterForm = ViewBindings.findChildViewById(rootView, id);
            if (advancedFilterForm == null) {
                break missingId;
            }

            id = R.id.advanced_filter_lay;
            LinearLayout advancedFilterLay = ViewBindings.findChildViewById(rootView, id);
            if (advancedFilterLay == null) {
                break missingId;
            }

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

            id = R.id.chip_scroll;
            HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
            if (chipScroll == null) {
                break missingId;
            }

            id = R.id.clear_lookup;
            TextView clearLookup = ViewBindings.findChildViewById(rootView, id);
            if (clearLookup == null) {
                break missingId;
            }

            id = R.id.create_new;
            AppCompatButton createNew = ViewBindings.findChildViewById(rootView, id);
            if (createNew == null) {
                break missingId;
            }

            id = R.id.details;
            RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            // displayLayout is not looked up; the root itself is cast to LinearLayout, so id keeps
            // its previous value and a missing-view error can never name this view.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.edit_field;
            TextInputEditText editField = ViewBindings.findChildViewById(rootView, id);
            if (editField == null) {
                break missingId;
            }

            id = R.id.error_msg;
            TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
            if (errorMsg == null) {
                break missingId;
            }

            id = R.id.field;
            AutoCompleteTextView field = ViewBindings.findChildViewById(rootView, id);
            if (field == null) {
                break missingId;
            }

            id = R.id.field_input;
            TextInputLayout fieldInput = ViewBindings.findChildViewById(rootView, id);
            if (fieldInput == null) {
                break missingId;
            }

            id = R.id.field_pick;
            TextInputLayout fieldPick = ViewBindings.findChildViewById(rootView, id);
            if (fieldPick == null) {
                break missingId;
            }

            id = R.id.filter_scroll;
            NestedScrollView filterScroll = ViewBindings.findChildViewById(rootView, id);
            if (filterScroll == null) {
                break missingId;
            }

            id = R.id.filter_toggle;
            TextView filterToggle = ViewBindings.findChildViewById(rootView, id);
            if (filterToggle == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.lookup_toolbar;
            Toolbar lookupToolbar = ViewBindings.findChildViewById(rootView, id);
            if (lookupToolbar == null) {
                break missingId;
            }

            // This ID is camel case, unlike the others, so the lookup matches only a layout entry
            // spelled exactly this way.
            id = R.id.multiSaveBtn;
            TextView multiSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (multiSaveBtn == null) {
                break missingId;
            }

            id = R.id.multi_select_lay;
            LinearLayout multiSelectLay = ViewBindings.findChildViewById(rootView, id);
            if (multiSelectLay == null) {
                break missingId;
            }

            id = R.id.multi_select_no_item;
            TextView multiSelectNoItem = ViewBindings.findChildViewById(rootView, id);
            if (multiSelectNoItem == null) {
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

            id = R.id.result_lay;
            RelativeLayout resultLay = ViewBindings.findChildViewById(rootView, id);
            if (resultLay == null) {
                break missingId;
            }

            id = R.id.result_list;
            ListView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            id = R.id.scan_btn;
            AppCompatButton scanBtn = ViewBindings.findChildViewById(rootView, id);
            if (scanBtn == null) {
                break missingId;
            }

            id = R.id.search_container;
            RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.search_head;
            TextView searchHead = ViewBindings.findChildViewById(rootView, id);
            if (searchHead == null) {
                break missingId;
            }

            id = R.id.search_result_head;
            TextView searchResultHead = ViewBindings.findChildViewById(rootView, id);
            if (searchResultHead == null) {
                break missingId;
            }

            id = R.id.selected_chip_group;
            ChipGroup selectedChipGroup = ViewBindings.findChildViewById(rootView, id);
            if (selectedChipGroup == null) {
                break missingId;
            }

            id = R.id.simple_search_lay;
            RelativeLayout simpleSearchLay = ViewBindings.findChildViewById(rootView, id);
            if (simpleSearchLay == null) {
                break missingId;
            }

            id = R.id.top_lay;
            LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
            if (topLay == null) {
                break missingId;
            }

            id = R.id.top_separator;
            FrameLayout topSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topSeparator == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            // Declared as a plain View, so a view of any type with this ID is accepted.
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            // Arguments must stay in constructor parameter order; many neighbours share a type,
            // such as the several TextView and LinearLayout parameters, so swapping two would
            // still compile and bind the wrong view to a field.
            return new FragmentSearchLookupBinding((LinearLayout) rootView, advancedFilterForm,
                advancedFilterLay, bottomDivider, bottomLay, chipScroll, clearLookup, createNew,
                details, displayLayout, editField, errorMsg, field, fieldInput, fieldPick,
                filterScroll, filterToggle, loading, lookupToolbar, multiSaveBtn, multiSelectLay,
                multiSelectNoItem, noResultLay, noResultMsg, resultLay, resultList, scanBtn,
                searchContainer, searchHead, searchResultHead, selectedChipGroup, simpleSearchLay,
                topLay, topSeparator, viewStatusBarSpacer);
        }
        // Reached only through a break, so id is the first ID that failed; for example, if the
        // first eight lookups pass and edit_field is absent, the message names edit_field by its
        // full package:id/name resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name, and it is raised as a
        // NullPointerException, so callers catching it cannot tell it apart from a null
        // dereference by type alone.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
