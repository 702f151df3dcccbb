/*
 * Binds the data storage screen layout: toolbar, status bar spacer, cache and storage cards with
 * their texts and dividers, a save-to-gallery card with a SwitchCompat, and a nested bottom sheet
 * exposed as its own binding. Both inflate overloads produce the layout and defer to bind. bind
 * looks up twenty required ids in a fixed order, stops at the first one absent and throws with its
 * resource name. The root LinearLayout is stored twice, as rootView and as displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class FragmentDataStorageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cacheDesc;

    @NonNull
    public final FrameLayout cacheDivider;

    @NonNull
    public final TextView cacheHead;

    @NonNull
    public final TextView clearCache;

    /**
     * Not a separate child: bind fills it by casting the root, so it is the same object as
     * rootView.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final ConstraintLayout freezeLay;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView mediaStorageDesc;

    @NonNull
    public final TextView overallMedia;

    @NonNull
    public final CardView saveToGalleryCard;

    @NonNull
    public final TextView saveToGalleryDesc;

    @NonNull
    public final TextView saveToGalleryTitle;

    @NonNull
    public final SwitchCompat saveToGalleryToggle;

    /**
     * Holds a binding rather than a view. It is the result of StoreMediaBottomSheetBinding.bind on
     * the view found under storage_bottom_sheet, so that sub-layout's views are reached through
     * its fields.
     */
    @NonNull
    public final StoreMediaBottomSheetBinding storageBottomSheet;

    @NonNull
    public final CardView storageCard;

    @NonNull
    public final FrameLayout storageDivider;

    @NonNull
    public final TextView storageHead;

    @NonNull
    public final Toolbar storageToolbar;

    @NonNull
    public final TextView storeMedia;

    @NonNull
    public final TextView storeMediaValue;

    /**
     * Typed as plain View, so bind accepts any view class under this id.
     */
    @NonNull
    public final View viewStatusBarSpacer;

    /**
     * Takes views that are already resolved. bind is the path that checks every one of them first,
     * so direct callers must supply the same non-null views themselves.
     */
    public FragmentDataStorageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cacheDesc, @NonNull FrameLayout cacheDivider,
            @NonNull TextView cacheHead, @NonNull TextView clearCache,
            @NonNull LinearLayout displayLayout, @NonNull ConstraintLayout freezeLay,
            @NonNull LinearLayout mainLayout, @NonNull TextView mediaStorageDesc,
            @NonNull TextView overallMedia, @NonNull CardView saveToGalleryCard,
            @NonNull TextView saveToGalleryDesc, @NonNull TextView saveToGalleryTitle,
            @NonNull SwitchCompat saveToGalleryToggle,
            @NonNull StoreMediaBottomSheetBinding storageBottomSheet,
            @NonNull CardView storageCard, @NonNull FrameLayout storageDivider,
            @NonNull TextView storageHead, @NonNull Toolbar storageToolbar,
            @NonNull TextView storeMedia, @NonNull TextView storeMediaValue,
            @NonNull View viewStatusBarSpacer) {
        this.rootView = rootView;
        this.cacheDesc = cacheDesc;
        this.cacheDivider = cacheDivider;
        this.cacheHead = cacheHead;
        this.clearCache = clearCache;
        this.displayLayout = displayLayout;
        this.freezeLay = freezeLay;
        this.mainLayout = mainLayout;
        this.mediaStorageDesc = mediaStorageDesc;
        this.overallMedia = overallMedia;
        this.saveToGalleryCard = saveToGalleryCard;
        this.saveToGalleryDesc = saveToGalleryDesc;
        this.saveToGalleryTitle = saveToGalleryTitle;
        this.saveToGalleryToggle = saveToGalleryToggle;
        this.storageBottomSheet = storageBottomSheet;
        this.storageCard = storageCard;
        this.storageDivider = storageDivider;
        this.storageHead = storageHead;
        this.storageToolbar = storageToolbar;
        this.storeMedia = storeMedia;
        this.storeMediaValue = storeMediaValue;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDataStorageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDataStorageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. When attachToParent is true, the addView below does it, and
        // the parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_data_storage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDataStorageBinding bind(@NonNull View rootView) {
        // Set before every lookup so that after a break it names the view that was missing.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            id = R.id.cache_desc;
            TextView cacheDesc = ViewBindings.findChildViewById(rootView, id);
            if (cacheDesc == null) {
                break missingId;
            }

            id = R.id.cache_divider;
            FrameLayout cacheDivider = ViewBindings.findChildViewById(rootView, id);
            if (cacheDivider == null) {
                break missingId;
            }

            id = R.id.cache_head;
            TextView cacheHead = ViewBindings.findChildViewById(rootView, id);
            if (cacheHead == null) {
                break missingId;
            }

            id = R.id.clear_cache;
            TextView clearCache = ViewBindings.findChildViewById(rootView, id);
            if (clearCache == null) {
                break missingId;
            }

            // Cast rather than looked up, so this step can never break. Its place between
            // clear_cache and freeze_lay has no effect on which id gets reported.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.freeze_lay;
            ConstraintLayout freezeLay = ViewBindings.findChildViewById(rootView, id);
            if (freezeLay == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.media_storage_desc;
            TextView mediaStorageDesc = ViewBindings.findChildViewById(rootView, id);
            if (mediaStorageDesc == null) {
                break missingId;
            }

            id = R.id.overall_media;
            TextView overallMedia = ViewBindings.findChildViewById(rootView, id);
            if (overallMedia == null) {
                break missingId;
            }

            id = R.id.save_to_gallery_card;
            CardView saveToGalleryCard = ViewBindings.findChildViewById(rootView, id);
            if (saveToGalleryCard == null) {
                break missingId;
            }

            id = R.id.save_to_gallery_desc;
            TextView saveToGalleryDesc = ViewBindings.findChildViewById(rootView, id);
            if (saveToGalleryDesc == null) {
                break missingId;
            }

            id = R.id.save_to_gallery_title;
            TextView saveToGalleryTitle = ViewBindings.findChildViewById(rootView, id);
            if (saveToGalleryTitle == null) {
                break missingId;
            }

            id = R.id.save_to_gallery_toggle;
            SwitchCompat saveToGalleryToggle = ViewBindings.findChildViewById(rootView, id);
            if (saveToGalleryToggle == null) {
                break missingId;
            }

            id = R.id.storage_bottom_sheet;
            // Only this view is needed here; the children inside it are resolved by the nested
            // bind call that follows.
            View storageBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (storageBottomSheet == null) {
                break missingId;
            }
            // Runs before storage_card is checked. If this call throws, that happens before
            // storage_card and every later id are searched.
            StoreMediaBottomSheetBinding binding_storageBottomSheet = StoreMediaBottomSheetBinding.bind(storageBottomSheet);

            id = R.id.storage_card;
            CardView storageCard = ViewBindings.findChildViewById(rootView, id);
            if (storageCard == null) {
                break missingId;
            }

            id = R.id.storage_divider;
            FrameLayout storageDivider = ViewBindings.findChildViewById(rootView, id);
            if (storageDivider == null) {
                break missingId;
            }

            id = R.id.storage_head;
            TextView storageHead = ViewBindings.findChildViewById(rootView, id);
            if (storageHead == null) {
                break missingId;
            }

            id = R.id.storage_toolbar;
            Toolbar storageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (storageToolbar == null) {
                break missingId;
            }

            id = R.id.store_media;
            TextView storeMedia = ViewBindings.findChildViewById(rootView, id);
            if (storeMedia == null) {
                break missingId;
            }

            id = R.id.store_media_value;
            TextView storeMediaValue = ViewBindings.findChildViewById(rootView, id);
            if (storeMediaValue == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            // The final lookup; passing it means all twenty ids were found.
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            // Passes the root twice, as rootView and as displayLayout, and the cast requires a
            // LinearLayout root.
            return new FragmentDataStorageBinding((LinearLayout) rootView, cacheDesc, cacheDivider,
                    cacheHead, clearCache, displayLayout, freezeLay, mainLayout, mediaStorageDesc,
                    overallMedia, saveToGalleryCard, saveToGalleryDesc, saveToGalleryTitle,
                    saveToGalleryToggle, binding_storageBottomSheet, storageCard, storageDivider,
                    storageHead, storageToolbar, storeMedia, storeMediaValue, viewStatusBarSpacer);
        }
        // Only the first gap is reported. For example, with freeze_lay and store_media both
        // missing, the break happens at freeze_lay and store_media is never searched, so the
        // message names freeze_lay alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
