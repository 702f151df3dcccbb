/*
 * Binds the activity_wo_detail layout under a LinearLayout root. It gives typed fields for
 * floating action buttons, toolbar, tabs, pager, frames and message views, plus four nested
 * bindings for included sub-layouts. inflate builds the tree and passes its root to bind. bind
 * checks each id in name order, and for every include it passes the found include root to that
 * sub-layout's own bind. displayLayout is the only field not looked up: it reuses the root view
 * itself. A binding is returned only when every lookup succeeds; otherwise the first absent id is
 * thrown as a NullPointerException message.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.contact.list.ExpandableFloatingActionButton;

public final class WoDetailPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FloatingActionButton addAppointment;

    @NonNull
    public final FloatingActionButton addAttachments;

    /**
     * Declared as ExpandableFloatingActionButton rather than FloatingActionButton, so the view
     * under add_invoice must be that class for the lookup's inferred cast to succeed.
     */
    @NonNull
    public final ExpandableFloatingActionButton addInvoice;

    @NonNull
    public final FloatingActionButton addWoNotes;

    /**
     * Holds the binding of the included call sheet, not a view. Its inner views are reached
     * through that binding's fields.
     */
    @NonNull
    public final CallContactBottomSheetBinding callBottomSheet;

    @NonNull
    public final CoordinatorLayout detailPage;

    @NonNull
    public final RelativeLayout detailPageContainer;

    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final ImageButton editWo;

    @NonNull
    public final CoordinatorLayout freezeLay;

    @NonNull
    public final LineItemDetailBottomSheetBinding lineItemBottomSheet;

    @NonNull
    public final TextView lockMsg;

    @NonNull
    public final ImageView menu;

    @NonNull
    public final MySnackbarBinding mySnackbar;

    @NonNull
    public final LinearLayout noWo;

    @NonNull
    public final OfflineBottomBarBinding offlineBottomBar;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final FrameLayout view;

    /**
     * Typed as plain View, so any view class under view_status_bar_spacer is accepted.
     */
    @NonNull
    public final View viewStatusBarSpacer;

    @NonNull
    public final ViewPager viewpager;

    @NonNull
    public final Toolbar woDetailPageToolbar;

    public WoDetailPageBinding(@NonNull LinearLayout rootView,
        @NonNull FloatingActionButton addAppointment,
        @NonNull FloatingActionButton addAttachments,
        @NonNull ExpandableFloatingActionButton addInvoice,
        @NonNull FloatingActionButton addWoNotes,
        @NonNull CallContactBottomSheetBinding callBottomSheet,
        @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout detailPageContainer,
        @NonNull LinearLayout displayLayout, @NonNull ImageButton editWo,
        @NonNull CoordinatorLayout freezeLay,
        @NonNull LineItemDetailBottomSheetBinding lineItemBottomSheet,
        @NonNull TextView lockMsg, @NonNull ImageView menu,
        @NonNull MySnackbarBinding mySnackbar, @NonNull LinearLayout noWo,
        @NonNull OfflineBottomBarBinding offlineBottomBar, @NonNull TabLayout tabs,
        @NonNull FrameLayout view, @NonNull View viewStatusBarSpacer,
        @NonNull ViewPager viewpager, @NonNull Toolbar woDetailPageToolbar) {
        this.rootView = rootView;
        this.addAppointment = addAppointment;
        this.addAttachments = addAttachments;
        this.addInvoice = addInvoice;
        this.addWoNotes = addWoNotes;
        this.callBottomSheet = callBottomSheet;
        this.detailPage = detailPage;
        this.detailPageContainer = detailPageContainer;
        this.displayLayout = displayLayout;
        this.editWo = editWo;
        this.freezeLay = freezeLay;
        this.lineItemBottomSheet = lineItemBottomSheet;
        this.lockMsg = lockMsg;
        this.menu = menu;
        this.mySnackbar = mySnackbar;
        this.noWo = noWo;
        this.offlineBottomBar = offlineBottomBar;
        this.tabs = tabs;
        this.view = view;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
        this.viewpager = viewpager;
        this.woDetailPageToolbar = woDetailPageToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WoDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WoDetailPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached after inflation, so bind always receives the inflated root rather
        // than parent.
        View root = inflater.inflate(R.layout.activity_wo_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WoDetailPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before every lookup that can break. After a break it names the absent view.
        // For example, if add_appointment and add_attachments resolve but add_invoice does not,
        // the message names add_invoice.
        missingId: {
            id = R.id.add_appointment;
            FloatingActionButton addAppointment = ViewBindings.findChildViewById(rootView, id);
            if (addAppointment == null) {
                break missingId;
            }

            id = R.id.add_attachments;
            FloatingActionButton addAttachments = ViewBindings.findChildViewById(rootView, id);
            if (addAttachments == null) {
                break missingId;
            }

            id = R.id.add_invoice;
            ExpandableFloatingActionButton addInvoice = ViewBindings.findChildViewById(rootView, id);
            if (addInvoice == null) {
                break missingId;
            }

            id = R.id.add_wo_notes;
            FloatingActionButton addWoNotes = ViewBindings.findChildViewById(rootView, id);
            if (addWoNotes == null) {
                break missingId;
            }

            id = R.id.call_bottom_sheet;
            // Looked up as plain View because only the include's root is needed here. Its typed
            // children are resolved by the nested binding on the next step.
            View callBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (callBottomSheet == null) {
                break missingId;
            }
            // The nested bind runs as soon as the include root is found, before detail_page and
            // the later ids are checked.
            CallContactBottomSheetBinding binding_callBottomSheet = CallContactBottomSheetBinding.bind(callBottomSheet);

            id = R.id.detail_page;
            CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
            if (detailPage == null) {
                break missingId;
            }

            id = R.id.detail_page_container;
            RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailPageContainer == null) {
                break missingId;
            }

            // No lookup happens here. The root itself is cast to LinearLayout, so displayLayout
            // and rootView refer to the same object and this step can never take the missing-id
            // path.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.edit_wo;
            ImageButton editWo = ViewBindings.findChildViewById(rootView, id);
            if (editWo == null) {
                break missingId;
            }

            id = R.id.freeze_lay;
            CoordinatorLayout freezeLay = ViewBindings.findChildViewById(rootView, id);
            if (freezeLay == null) {
                break missingId;
            }

            id = R.id.line_item_bottom_sheet;
            View lineItemBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (lineItemBottomSheet == null) {
                break missingId;
            }
            // Binds the included line-item sheet from its own root. Its fields live in
            // binding_lineItemBottomSheet, not in this class.
            LineItemDetailBottomSheetBinding binding_lineItemBottomSheet = LineItemDetailBottomSheetBinding.bind(lineItemBottomSheet);

            id = R.id.lock_msg;
            TextView lockMsg = ViewBindings.findChildViewById(rootView, id);
            if (lockMsg == null) {
                break missingId;
            }

            id = R.id.menu;
            ImageView menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.mySnackbar;
            View mySnackbar = ViewBindings.findChildViewById(rootView, id);
            if (mySnackbar == null) {
                break missingId;
            }
            // The snackbar include is bound in place. Callers reach its views through the
            // mySnackbar field.
            MySnackbarBinding binding_mySnackbar = MySnackbarBinding.bind(mySnackbar);

            id = R.id.no_wo;
            LinearLayout noWo = ViewBindings.findChildViewById(rootView, id);
            if (noWo == null) {
                break missingId;
            }

            id = R.id.offline_bottom_bar;
            View offlineBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (offlineBottomBar == null) {
                break missingId;
            }
            // The last nested binding. Every include root has now been found and passed to its own
            // bind.
            OfflineBottomBarBinding binding_offlineBottomBar = OfflineBottomBarBinding.bind(offlineBottomBar);

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.view;
            FrameLayout view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            // Being plain View, this lookup can fail only when the id is absent, never through a
            // type cast.
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            id = R.id.wo_detail_page_toolbar;
            Toolbar woDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (woDetailPageToolbar == null) {
                break missingId;
            }

            // The LinearLayout cast already succeeded for displayLayout, so reaching this line
            // means every field has a value.
            return new WoDetailPageBinding((LinearLayout) rootView, addAppointment, addAttachments,
                addInvoice, addWoNotes, binding_callBottomSheet, detailPage, detailPageContainer,
                displayLayout, editWo, freezeLay, binding_lineItemBottomSheet, lockMsg, menu,
                binding_mySnackbar, noWo, binding_offlineBottomBar, tabs, view, viewStatusBarSpacer,
                viewpager, woDetailPageToolbar);
        }
        // Reached only by a break, so id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
