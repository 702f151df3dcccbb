/*
 * Binds the offline settings screen to typed fields. inflate builds the tree from the activity
 * layout, and bind resolves twenty-one child views plus the root. Callers then reach the sync
 * card, offline switch, scheduler texts, sync and delete buttons and toolbar without repeated
 * lookups. Lookups run in a fixed order and stop at the first missing id, which is reported by
 * resource name in a NullPointerException. The root also serves as displayLayout, so rootView and
 * displayLayout refer to the same LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Every field is final and set only in the constructor, so a binding keeps the same view
 * references for its whole life.
 */
public final class OfflineSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView dataSyncCard;

    @NonNull
    public final TextView dataSyncHead;

    @NonNull
    public final AppCompatButton deleteCachedData;

    /**
     * This is the same object as rootView, because bind assigns the root here rather than looking
     * up a child.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final FrameLayout divider;

    /**
     * This field is filled from the id divider1, not from an id that matches its own name.
     */
    @NonNull
    public final FrameLayout secondDivider;

    @NonNull
    public final TextView enableOfflineMode;

    @NonNull
    public final TextView helpOffline;

    @NonNull
    public final CardView infoCard;

    @NonNull
    public final TextView infoContent;

    @NonNull
    public final TextView infoHead;

    @NonNull
    public final TextView lastSyncTime;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView moreHelpOffline;

    @NonNull
    public final RelativeLayout offlineModeCard;

    @NonNull
    public final SwitchCompat offlineSwitch;

    @NonNull
    public final TextView schedulerTime;

    @NonNull
    public final TextView schedulerTimeBtn;

    @NonNull
    public final TextView schedulerTimeDesc;

    @NonNull
    public final AppCompatButton syncNow;

    @NonNull
    public final Toolbar toolbar;

    /**
     * This field is typed as a plain View, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View viewStatusBarSpacer;

    /**
     * References are stored exactly as given, with no checks. bind only calls this constructor
     * after every lookup has returned non-null.
     */
    public OfflineSettingsBinding(@NonNull LinearLayout rootView, @NonNull CardView dataSyncCard,
            @NonNull TextView dataSyncHead, @NonNull AppCompatButton deleteCachedData,
            @NonNull LinearLayout displayLayout, @NonNull FrameLayout divider,
            @NonNull FrameLayout secondDivider, @NonNull TextView enableOfflineMode,
            @NonNull TextView helpOffline, @NonNull CardView infoCard,
            @NonNull TextView infoContent, @NonNull TextView infoHead,
            @NonNull TextView lastSyncTime, @NonNull LinearLayout mainLayout,
            @NonNull TextView moreHelpOffline, @NonNull RelativeLayout offlineModeCard,
            @NonNull SwitchCompat offlineSwitch, @NonNull TextView schedulerTime,
            @NonNull TextView schedulerTimeBtn, @NonNull TextView schedulerTimeDesc,
            @NonNull AppCompatButton syncNow, @NonNull Toolbar toolbar,
            @NonNull View viewStatusBarSpacer) {
        this.rootView = rootView;
        this.dataSyncCard = dataSyncCard;
        this.dataSyncHead = dataSyncHead;
        this.deleteCachedData = deleteCachedData;
        this.displayLayout = displayLayout;
        this.divider = divider;
        this.secondDivider = secondDivider;
        this.enableOfflineMode = enableOfflineMode;
        this.helpOffline = helpOffline;
        this.infoCard = infoCard;
        this.infoContent = infoContent;
        this.infoHead = infoHead;
        this.lastSyncTime = lastSyncTime;
        this.mainLayout = mainLayout;
        this.moreHelpOffline = moreHelpOffline;
        this.offlineModeCard = offlineModeCard;
        this.offlineSwitch = offlineSwitch;
        this.schedulerTime = schedulerTime;
        this.schedulerTimeBtn = schedulerTimeBtn;
        this.schedulerTimeDesc = schedulerTimeDesc;
        this.syncNow = syncNow;
        this.toolbar = toolbar;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfflineSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfflineSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that a non-null parent can still provide layout
        // parameters. When attachToParent is true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.activity_offline_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfflineSettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Each failed lookup breaks out of this block with id still set to that lookup's resource.
        // Code after the block therefore always reports the first missing view in the order listed
        // here. For example, if every view exists except the sync_now button, id ends as
        // R.id.sync_now.
        missingId: {
            id = R.id.data_sync_card;
            CardView dataSyncCard = ViewBindings.findChildViewById(rootView, id);
            if (dataSyncCard == null) {
                break missingId;
            }

            id = R.id.data_sync_head;
            TextView dataSyncHead = ViewBindings.findChildViewById(rootView, id);
            if (dataSyncHead == null) {
                break missingId;
            }

            id = R.id.delete_cached_data;
            AppCompatButton deleteCachedData = ViewBindings.findChildViewById(rootView, id);
            if (deleteCachedData == null) {
                break missingId;
            }

            // The root is used as displayLayout directly, because findChildViewById searches only
            // beneath the root and never matches the root itself. This step does not change id, so
            // if the root is the wrong type the failure is a ClassCastException rather than the
            // missing-view message.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.divider;
            FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The second divider is looked up under the id divider1, so renaming that id in the
            // layout makes bind fail at this step.
            id = R.id.divider1;
            FrameLayout secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = R.id.enable_offline_mode;
            TextView enableOfflineMode = ViewBindings.findChildViewById(rootView, id);
            if (enableOfflineMode == null) {
                break missingId;
            }

            id = R.id.help_offline;
            TextView helpOffline = ViewBindings.findChildViewById(rootView, id);
            if (helpOffline == null) {
                break missingId;
            }

            id = R.id.info_card;
            CardView infoCard = ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }

            id = R.id.info_content;
            TextView infoContent = ViewBindings.findChildViewById(rootView, id);
            if (infoContent == null) {
                break missingId;
            }

            id = R.id.info_head;
            TextView infoHead = ViewBindings.findChildViewById(rootView, id);
            if (infoHead == null) {
                break missingId;
            }

            id = R.id.last_sync_time;
            TextView lastSyncTime = ViewBindings.findChildViewById(rootView, id);
            if (lastSyncTime == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.more_help_offline;
            TextView moreHelpOffline = ViewBindings.findChildViewById(rootView, id);
            if (moreHelpOffline == null) {
                break missingId;
            }

            id = R.id.offline_mode_card;
            RelativeLayout offlineModeCard = ViewBindings.findChildViewById(rootView, id);
            if (offlineModeCard == null) {
                break missingId;
            }

            id = R.id.offline_switch;
            SwitchCompat offlineSwitch = ViewBindings.findChildViewById(rootView, id);
            if (offlineSwitch == null) {
                break missingId;
            }

            id = R.id.scheduler_time;
            TextView schedulerTime = ViewBindings.findChildViewById(rootView, id);
            if (schedulerTime == null) {
                break missingId;
            }

            id = R.id.scheduler_time_btn;
            TextView schedulerTimeBtn = ViewBindings.findChildViewById(rootView, id);
            if (schedulerTimeBtn == null) {
                break missingId;
            }

            id = R.id.scheduler_time_desc;
            TextView schedulerTimeDesc = ViewBindings.findChildViewById(rootView, id);
            if (schedulerTimeDesc == null) {
                break missingId;
            }

            id = R.id.sync_now;
            AppCompatButton syncNow = ViewBindings.findChildViewById(rootView, id);
            if (syncNow == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // This is the last required lookup. Construction below is reached only when all
            // twenty-one lookups have returned views.
            id = R.id.view_status_bar_spacer;
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            // The root is cast again for rootView, which is the same object already stored as
            // displayLayout.
            return new OfflineSettingsBinding((LinearLayout) rootView, dataSyncCard, dataSyncHead,
                    deleteCachedData, displayLayout, divider, secondDivider, enableOfflineMode,
                    helpOffline, infoCard, infoContent, infoHead, lastSyncTime, mainLayout,
                    moreHelpOffline, offlineModeCard, offlineSwitch, schedulerTime,
                    schedulerTimeBtn, schedulerTimeDesc, syncNow, toolbar, viewStatusBarSpacer);
        }
        // This line is reached only through a break. getResourceName turns the numeric id into its
        // full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
