/*
 * Runs the product detail screen. It gets its view models, builds a ViewPager from the fragment
 * list the product view model prepares, and reacts to LiveData from those models to show or hide
 * the floating buttons, launch forms and report results. One-shot events such as intents, picker
 * options and Boolean results are handled and then set back to null, so an observer that is
 * attached again does not act on them twice. Overlay pages such as the note editor, task form,
 * camera and attachments are placed in the detail_page container on the back stack, and
 * onBackPressed clears each page's state before popping it. A product image change goes from the
 * picker through a file copy, a size check and an upload to a Record_Image update, after which the
 * product is reloaded.
 */
package com.zoho.platform.fsm.servicepart.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.attachments.AudioNoteFragment;
import app.attachments.AttachmentFragment;

import com.example.localization.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.servicepart.create.NewProductActivity;

import app.gartelor.JobSheetsFragment;

import app.notes.NoteAttachment;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.LoadingDialogs;
import app.notes.AppConstants;
import app.notes.PricingDialogs;
import app.notes.ActionListAdapter;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.KeyboardUtils;
import app.notes.ApplicationUtil;

import app.attachments2.NoteViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.RecordDetailFragment;
import app.ui.RecordViewModel;

import app.permissions.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.products.ProductDetailViewModel;
import app.products.ServiceTasksFragment;
import app.products.TaskFormFragment;

import androidx.appcompat.widget.ListPopupWindow;

import app.imageupload.FsmBaseActivity;

import app.ui.binding2.ProductDetailBinding;
import app.ui.binding2.ClearFilterLayoutBinding;

import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import app.analytics3.ZennonixTracker;

import app.detail.ServiceTaskFragment;

import app.attachments3.CreateAttachmentsFragment;
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;

import app.lookup3.LookupViewModel;

import app.callback.ResultCallback;

import app.forms.FormViewModel;

import app.relatedlist.RelatedListViewModel;
import app.relatedlist.RelatedListFragment;

import app.camera.CameraFragment;
import app.camera.ImagePreview;

import app.dialogs.LeavePageDialog;

import app.lookup.PickListBottomDialog2;

import changeowner.ChangeOwnerDialogFragment;

/**
 * Host activity for the Product detail screen.
 * <p>
 * Displays all details of a single product in a tabbed layout (Overview tab
 * plus a dynamic set of related-list tabs), and lets the user edit,
 * change the owner, clone, delete, or add an image to the product.
 * Uses {@code ProductDetailViewModel} for the product record and
 * shows/dismisses progress dialogs while delete/image-upload requests
 * are in flight.
 */
public class ProductDetailActivity extends FsmBaseActivity {
    public ProductDetailBinding binding;
    /**
     * Public flag. While it is true, onBackPressed skips the per-page cleanup, resets the flag to
     * false and pops once.
     */
    public boolean backHandled = false;
    /**
     * One dialog reference shared by the delete, image upload and image removal flows. Each flow
     * overwrites it when it shows progress, and the result handlers dismiss whatever it holds at
     * that moment.
     */
    public AlertDialog progressDialog;
    /**
     * Tab to open, taken from the TAB_NAME extra. initViewModels and setupViewPager both read it,
     * and it is cleared once the scroll is scheduled.
     */
    public String tabName = "";
    /**
     * Static, so every instance of this class shares one reference. initRecordViewModel and
     * onResume set it to the instance held by the current activity's ViewModelStore.
     */
    public static ProductDetailViewModel recordViewModel;
    /**
     * Like recordViewModel, these two are static and are fetched again in onResume.
     * ViewModelProvider returns the same instance for the same owner and class, so fetching again
     * does not lose state.
     */
    public static RecordViewModel imageViewModel;
    public static AttachmentsViewModel relatedViewModel;
    public static AlertDialog sharedDialog = null;
    /**
     * Its getIntentEvent launches through editLauncher, and dispatchTouchEvent dismisses its
     * getOpenPopup value on each touch.
     */
    public FormViewModel attachmentViewModel;
    /**
     * Reloads the Assets list after RESULT_ASSET_CREATED. It is also passed to
     * RelatedListViewModel.restore for task and reminder results.
     */
    public RelatedListViewModel taskViewModel;

    /**
     * Holds the note editing state that popDetailFragment, showErrorDialog and onBackPressed
     * reset. Its refresh trigger makes relatedViewModel fetch attachments again.
     */
    public NoteViewModel noteViewModel;
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Permission cases 123 and 101 launch pickers through it, and
     * onAttachmentResult forwards the returned intent.
     */
    public ActivityResultLauncher<Intent> contactLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onAttachmentResult(result)
            );
    /**
     * The edit, clone and view-model form intents all share this launcher. onTaskResult therefore
     * tells them apart only by the "result code" extra of the returned intent.
     */
    public ActivityResultLauncher<Intent> editLauncher =registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), // The contract for starting an activity and getting a result
            result -> onTaskResult(result)
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout using ViewBinding
        binding = ProductDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Plays the entry animation; finish plays the matching back animation.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // Edge-to-edge setup runs in a try block, so a failure is logged and the screen still lays
        // out without inset padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.statusBarSpacer,
                    null,
                    List.of(binding.toolbar, binding.tabs),
                    List.of(binding.viewPager),
                    List.of(binding.addAttachments, binding.addNotes, binding.addTasks)
            );
        } catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }

        // Read before initViewModels, which checks it for the Notes tab, and before
        // setupViewPager, which scrolls to it.
        tabName=getIntent().getStringExtra("TAB_NAME");
        setupToolbar();

        // Set up ViewModel
        initViewModels();

        // initially get record type from intent to define tabs
        String type = getIntent().getStringExtra("Type");
        // Null and empty extras are ignored, so the view model keeps whatever type it already
        // holds.
        if(type!=null&&!type.isEmpty()){
            recordViewModel.setProductType(type);
        }

        // setupTabs fills tabFragments, which setupViewPager then hands to the adapter, so these
        // two calls must stay in this order.
        recordViewModel.setupTabs();
        setupViewPager();
        // Observers are registered after initViewModels because each one dereferences a view model
        // set there. LiveData delivers its current value to a new observer, so a loadFailed that
        // initRecordViewModel already set still reaches showErrorState.
        observeLogoutState(); // Register listeners and observers

        // The freeze state comes from the app-wide view model, and every change to it runs
        // updateActionButtons.
        FSM.requireGlobalViewModel().getFreezeState().observe(this, this::updateActionButtons);
    }


    /**
     * Installs the toolbar as the support action bar and wires its
     * navigation click to back navigation.
     */
    private void setupToolbar() {
        binding.toolbar.setTitle(ModulesSingleton.getModuleName("Products", true));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow goes through onBackPressed, so it gets the same per-page cleanup as the
        // system back key.
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * Sets up the {@link androidx.viewpager.widget.ViewPager} with the tab
     * fragments, links it to the {@link TabLayout} and, when a tab name
     * was passed in, scrolls to that tab.
     */
    private void setupViewPager(){
        try {
            // The adapter stores the view model's tabFragments list itself by reference, not a
            // copy.
            ProductDetailActivity.ProductPagerAdapter adapter = new ProductDetailActivity.ProductPagerAdapter(getSupportFragmentManager(), recordViewModel.tabFragments);
            binding.viewPager.setAdapter(adapter);
            // A limit of size minus one keeps every page alive: with five tabs the limit is 4, so
            // all five fragments stay attached. With one tab or none the value falls below 1, and
            // ViewPager uses its default of 1.
            binding.viewPager.setOffscreenPageLimit(recordViewModel.tabFragments.size() - 1);

            // Keep the view model in sync with the selected page
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int p, float v, int o) {}
                @Override
                public void onPageScrollStateChanged(int state) {}
                @Override
                public void onPageSelected(int position) {
                    // Passes the new position to updateTabVisibility on every page change, whether
                    // it came from a swipe or a tab tap.
                    recordViewModel.updateTabVisibility(position);
                }
            });

            // setupWithViewPager builds the tab strip from the adapter's getPageTitle values.
            binding.tabs.setupWithViewPager(binding.viewPager);
            // Set the tab text color
            binding.tabs.setTabTextColors(getResources().getColor(R.color.tabTextColor), Color.WHITE);

            // Set the selected tab indicator to white
            binding.tabs.setSelectedTabIndicatorColor(Color.WHITE);
            // This second listener moves the tab indicator and the selected tab as the pager
            // scrolls.
            binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabs));

            if(tabName !=null&&!tabName.isEmpty()){
                // scroll to the tab named in the launch intent
                int tabPosition = DataFormatter.findTabIndex(recordViewModel.tabFragments,tabName);
                Handler handler = new Handler(Looper.getMainLooper());
                // The scroll runs on the main looper after 800 ms rather than at once.
                handler.postDelayed(() -> scrollToTab(tabPosition), 800);
                setTabName("");
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Instantiates all ViewModels the activity and its fragments
     * share.
     */
    private void initViewModels() {
        try {
            // Besides returning the model, this loads the product or flags a load failure; see
            // initRecordViewModel.
            recordViewModel = initRecordViewModel(this);

            // All these models are scoped to this activity, so any fragment that asks the provider
            // with this activity as owner gets the same instances.
            imageViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
            noteViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
            // RELATED_ID is passed on as the highlighted related id only when the launch targets
            // the Notes tab; other tabs ignore that extra.
            if(tabName!=null&&tabName.equalsIgnoreCase("Notes")){
                String id = getIntent().getStringExtra("RELATED_ID");
                noteViewModel.setHighlightedRelatedId(id);
            }
            relatedViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            attachmentViewModel = new ViewModelProvider(this).get(FormViewModel.class);
            taskViewModel = new ViewModelProvider(this).get(RelatedListViewModel.class);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Registers the tab listener, the click listeners and the
     * LiveData observers of the screen.
     */
    private void observeLogoutState(){
        // Stores the chosen tab index in the view model, and onPause later reads it back through
        // getSelectedTabPosition.
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int tabIndex = tab.getPosition();
                    recordViewModel.setSelectedTabPosition(tabIndex);
                }catch (Exception e){
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each visibility flag drives one floating button: notes drives addNotes, jobsheets drives
        // linkGarteLor, service tasks drives addTasks, and attachments drives addAttachments.
        recordViewModel.getNotesVisible().observe(this, this::updateFabButton);
        recordViewModel.getJobsheetsVisible().observe(this, this::updateSaveButton);
        recordViewModel.getServiceTasksVisible().observe(this, this::updateTasksButton);
        binding.addTasks.setOnClickListener(this::onTasksClick);
        // The jobsheets button only fires getActionComplete on the view model.
        binding.linkGarteLor.setOnClickListener(view -> recordViewModel.getActionComplete().call());
        binding.editProduct.setOnClickListener(this::onEditClick);
        binding.menu.setOnClickListener(this::onMenuClick);
        // Each new product JSON refreshes the edit and menu icons.
        recordViewModel.getProductDetails().observe(this,this::updateOptionsVisibility);
        recordViewModel.getAttachmentsVisible().observe(this, this::updateAddButton);
        binding.addAttachments.setOnClickListener(view -> recordViewModel.onCreateTask());

        // A refresh from relatedViewModel reloads the notes, and a refresh from noteViewModel
        // fetches attachments again, so a change to either list updates the other.
        relatedViewModel.getRefreshTrigger().observe(this, this::refreshNoteList);
        noteViewModel.getRefreshTrigger().observe(this, refresh -> relatedViewModel.fetchAttachments());
        recordViewModel.getLoadFailed().observe(this, this::showErrorState);
        // The addNotes button starts note creation through showErrorDialog.
        binding.addNotes.setOnClickListener(this::onDeleteRecordClick);
        // recordViewModel and attachmentViewModel both emit intents that launch through
        // editLauncher, and the results return to onTaskResult.
        recordViewModel.getIntentEvent().observe(this, this::launchEditForm);
        attachmentViewModel.getIntentEvent().observe(this, this::launchAttachmentForm);
        // A create-note request from the view model opens CreateNoteFragment over the tabs.
        recordViewModel.getCreateNoteRequest().observe(this, this::openNotesFragment);
        // onDeleteResult treats the values from getProductSaved as the delete outcome.
        recordViewModel.getProductSaved().observe(this, this::onDeleteResult);
        // getFieldValues supplies the image picker options. getProductAddResult is read as the
        // outcome of a Record_Image upload or removal.
        imageViewModel.getFieldValues().observe(this,this::onImagesPicked);
        imageViewModel.getProductAddResult().observe(this, this::onImageUploadResult);

    }

    /**
     * Shows addNotes only when the flag is true, ApplicationUtil.canShowActions allows it and the
     * loaded product is active. Every other case, including a null flag, hides it. The next three
     * handlers repeat this check for their own buttons.
     */
    private void updateFabButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.canShowActions()) {
            if (PermissionUtils.isRecordActive(recordViewModel.getProductDetails().getValue())) {
                binding.addNotes.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                binding.addNotes.show();
            } else {
                binding.addNotes.hide();
            }
        } else {
            binding.addNotes.hide();
        }
    }

    /**
     * Same rule as updateFabButton, applied to linkGarteLor.
     */
    private void updateSaveButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.canShowActions()) {
            if (PermissionUtils.isRecordActive(recordViewModel.getProductDetails().getValue())) {
                binding.linkGarteLor.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                binding.linkGarteLor.show();
            } else {
                binding.linkGarteLor.hide();
            }
        } else {
            binding.linkGarteLor.hide();
        }
    }

    /**
     * Same rule, except that an active record always shows addTasks and only its tint varies.
     * openTaskCreation checks the feature limit and edit permission on click.
     */
    private void updateTasksButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.canShowActions()) {
            if (PermissionUtils.isRecordActive(recordViewModel.getProductDetails().getValue())) {
                // Grey the button out when service tasks can't be created
                if (PermissionUtils.isModuleCreatable("Service_Tasks")) {
                    binding.addTasks.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                } else {
                    binding.addTasks.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                }
                binding.addTasks.show();
            } else {
                binding.addTasks.hide();
            }
        } else {
            binding.addTasks.hide();
        }
    }

    /**
     * Same rule as updateFabButton, applied to addAttachments.
     */
    private void updateAddButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.canShowActions()) {
            if (PermissionUtils.isRecordActive(recordViewModel.getProductDetails().getValue())) {
                binding.addAttachments.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                binding.addAttachments.show();
            } else {
                binding.addAttachments.hide();
            }
        } else {
            binding.addAttachments.hide();
        }
    }

    /**
     * The trigger value is ignored; any emission reloads the notes.
     */
    private void refreshNoteList(Boolean refresh) {
        noteViewModel.loadNotes();
    }

    private void hideActionButtons() {
        MutableLiveData<Boolean> notesVisible = recordViewModel.getNotesVisible();
        Boolean hidden = Boolean.FALSE;
        notesVisible.setValue(hidden);
        recordViewModel.getServiceTasksVisible().setValue(hidden);
        recordViewModel.getJobsheetsVisible().setValue(hidden);
    }

    private void refreshSelectedTab() {
        recordViewModel.updateTabVisibility(recordViewModel.getSelectedTabPosition());
    }

    /**
     * Public setter; setupViewPager calls it with an empty string after scheduling the scroll.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Shows the image picker options for the product image once the
     * view model emits them.
     *
     * @param imageMap picker options emitted by the view model
     */
    private void onImagesPicked(LinkedHashMap<String, String> imageMap) {
        // The value is reset to null right after the picker opens. An observer attached again
        // receives the last value, so without this it would open the picker a second time.
        if(imageMap!=null){
            showImagePicker(imageMap);
            imageViewModel.getFieldValues().setValue(null);
        }
    }

    /**
     * Handles the result of the record image update: reloads the
     * product on success and shows a toast either way.
     *
     * @param success result of the update, {@code null} when consumed
     */
    private void onImageUploadResult(Boolean success) {
        // A null value means the result was already handled. The value is reset to null at the
        // end, so the toast and reload run only once.
        if(success!=null) {
            if (success) {
                // Clears the cached bitmap so the Preview option cannot show the previous image.
                imageViewModel.getBitmap().setValue(null);
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = () -> recordViewModel.loadProducts();
                // The reload is posted to the main looper, so it runs after this observer returns.
                handler.post(myRunnable);
                // The message is formatted with the product type from the view model.
                Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_record_image_upload_success), recordViewModel.getProductType()), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), recordViewModel.getProductType()), Toast.LENGTH_SHORT).show();
            }
            // Dismisses whichever progress dialog the upload or removal showed, on success and on
            // failure.
            LoadingDialogs.dismissDialog(progressDialog);
            imageViewModel.getProductAddResult().setValue(null);
        }
    }


    /**
     * Handles the result of deleting the product: shows a toast and
     * closes the screen on success.
     *
     * @param success result of the delete, {@code null} when consumed
     */
    private void onDeleteResult(Boolean success) {
        try {
            // The progress dialog from showDeleteProgress is dismissed before either toast
            // appears.
            if (success != null) {
                dismissProgress();
                if (success) {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_success, ModulesSingleton.getModuleName("Products", true)), Toast.LENGTH_LONG).show();
                    // On success the screen leaves through onBackPressed, so it gets the same
                    // cleanup as a user back press.
                    onBackPressed();
                } else {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Products", true)), Toast.LENGTH_LONG).show();

                }
                // Reset to null so a later re-observation does not repeat the toast or the back
                // navigation.
                recordViewModel.getProductSaved().setValue(null);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showDeleteConfirmation() {
        try {
            // showDeleteDialog receives onDeleteConfirmed as its callback. When it returns a
            // binding, the summary text is replaced with the generic confirmation message.
            ClearFilterLayoutBinding dialogBinding = DialogUtil.showDeleteDialog(this, ModulesSingleton.getModuleName("Products", true), this::onDeleteConfirmed);
            if (dialogBinding != null) {
                dialogBinding.summary.setText(StringUtils.getStringValue(FSM.instance,R.string.common_info_message_confirm_delete_record));
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Called when the delete confirmation dialog closes; starts the
     * delete when the user confirmed.
     *
     * @param confirmed true when the user confirmed the deletion
     */
    private void onDeleteConfirmed(Boolean confirmed){
        // The Boolean is unboxed here, so the callback must not pass null. On true, the progress
        // dialog appears first and fetchProductRecord is posted to the main looper. onDeleteResult
        // closes that dialog when getProductSaved emits.
        if(confirmed){
            showDeleteProgress();
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = () -> recordViewModel.fetchProductRecord();
            handler.post(myRunnable);
        }
    }

    private void showDeleteProgress(){
        try {
            progressDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
            if (progressDialog != null) {
                // Not cancelable, so back cannot dismiss it; only dismissProgress or
                // onDeleteResult closes it.
                progressDialog.setCancelable(false);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }

    }

    public void dismissProgress(){
        LoadingDialogs.dismissDialog(progressDialog);
    }

    /**
     * Uploads the image the camera screen saved under the given name,
     * if the file exists.
     *
     * @param fileId name of the saved image without extension
     */
    private void uploadCapturedImage(String fileId) {
        try {
            // Uses the same naming as the picker path: fileId plus .png inside recordImagesDir.
            File capturedFile = new File(FileUtils.recordImagesDir, fileId + ".png");
            // A missing file means nothing was saved, so no upload starts and any open progress
            // dialog is dismissed.
            if (capturedFile.exists()) {
                // This dialog is later closed by the size check, the upload error path or
                // onImageUploadResult.
                progressDialog = LoadingDialogs.showLoadingDialog(this, this.getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading));
                uploadImageFile(capturedFile, fileId);
            } else {
                LoadingDialogs.dismissDialog(progressDialog);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), recordViewModel.getProductType()), Toast.LENGTH_SHORT).show();
            LoadingDialogs.dismissDialog(progressDialog);
        }
    }

    /**
     * Opens the camera screen on top of the detail page.
     */
    private void showCameraFragment() {
        try {

            // The camera page replaces the detail_page content and goes on the back stack, so back
            // returns to the tabs. onBackPressed then uploads what the camera saved, using
            // CameraFragment.lastFileId.
            CameraFragment fragment = new CameraFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.detail_page, fragment)
                    .addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the picker with the options for the product image.
     *
     * @param menuOptions     picker options to display
     */
    private void showImagePicker(LinkedHashMap<String, String> menuOptions) {
        try {
            // The listener compares the chosen option text with localized string resources, so an
            // option whose text matches none of them does nothing.
            PickListBottomDialog2 pickListDialog = new PickListBottomDialog2(this, false, menuOptions, StringUtils.getStringValue(FSM.instance,R.string.common_action_add_image), binding.detailScroll, null);
            pickListDialog.setPickListener((option, tag) -> {
             try {
                 if (option.equals(StringUtils.getStringValue(FSM.instance,R.string.common_action_attachments_take_photo))){
                     // Each source checks its own request code first. When the permission is
                     // missing, onRequestPermissionsResult opens the same source for that code
                     // after a grant.
                     if (PermissionUtils.hasRuntimePermission(this, 1001)) {
                         showCameraFragment();
                     } else {
                         PermissionUtils.requestPermission(this, 1001);
                     }

                 } else if (option.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_gallery))) {

                     if (PermissionUtils.hasRuntimePermission(this, 1231)) {
                         openGallery();
                     } else {
                         PermissionUtils.requestPermission(this, 1231);
                     }

                 } else if (option.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_file_explorer))){
                     if (PermissionUtils.hasRuntimePermission(this, 1011)) {
                         openFileExplorer();
                     } else {
                         PermissionUtils.requestPermission(this, 1011);
                     }
                 } else if (option.equals(StringUtils.getStringValue(FSM.instance,R.string.common_action_Remove))) {
                     // Removal sends an empty Record_Image. Progress appears here, and
                     // onImageUploadResult closes it.
                     progressDialog = LoadingDialogs.showLoadingDialog(this, this.getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_updating));
                     updateRecordImage("");
                 }else if (option.equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_preview))) {
                     // Preview needs a cached bitmap; when none is held, this option does nothing.
                     Bitmap imageBitmap = imageViewModel.getBitmap().getValue();
                     if (imageBitmap != null) {
                         ImagePreview.showPreview(imageBitmap, this);
                     }
                 }
             }catch (Exception e){
                 ZennonixTracker.logThrowable(e);
             }
            });
            pickListDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    private void openGallery() {
        // A null intent from the helper means nothing is launched.
        Intent intent = NoteAttachment.createImagePickerIntent(this,false  );
        if (intent != null) {
            attachmentLauncher.launch(intent);
        }
    }

    private void openFileExplorer() {
        Intent intent = NoteAttachment.createFileIntent(this);
        if (intent != null) {
            attachmentLauncher.launch(intent);
        }
    }

    /**
     * Declared down here, but as a field initializer it is still registered during construction,
     * before the activity starts, as the Activity Result API requires.
     */
    public ActivityResultLauncher<Intent> attachmentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result-> onGalleryResult(result));

    private void onGalleryResult(ActivityResult result) {
        // A cancelled pick or a result without data does nothing, and no progress dialog appears
        // for it.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                progressDialog = LoadingDialogs.showLoadingDialog(this, this.getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading));
                // A single-thread executor moves the copy and upload off the main thread. Calling
                // shutdown right after submit lets that one task finish and then releases the
                // thread.
                ExecutorService worker = Executors.newSingleThreadExecutor();
                worker.submit(() -> processImageIntent(data));
                worker.shutdown();
            }
        }
    }

    /**
     * Copies the picked image into the record images folder and
     * uploads it. Runs on a background thread.
     *
     * @param data result intent delivered by the picker
     */
    private void processImageIntent(Intent data) {
        processGalleryResult(data);
    }

    private void processGalleryResult(Intent data) {
        try {
            Uri imageUri = data.getData();
            String folderPath = FileUtils.recordImagesDir;
            FileUtils.ensureDirectory(folderPath);
            // A random UUID names each copy, so picks never overwrite one another.
            String fileId = UUID.randomUUID().toString();
            File imageFile = new File(folderPath, fileId + ".png");
            // A null return from copyUriToFile only closes the progress dialog. That runs on the
            // UI thread because this method runs on the worker thread.
            imageFile = FileUtils.copyUriToFile(this, imageUri, imageFile);
            if (imageFile != null) {
                uploadImageFile(imageFile, fileId);
            } else {
                runOnUiThread(this::dismissUploadProgress);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Any exception during the copy closes the dialog and shows the update error, both on
            // the UI thread.
            runOnUiThread(this::onGalleryError);
        }

    }

    /**
     * Uploads the file when it is at most 5 MB and sets the returned
     * file id as the record image; otherwise shows a size error.
     *
     * @param imageFile local file to upload
     * @param fileId    name of the file without extension
     */
    private void uploadImageFile(File imageFile, String fileId) {
        try {
            // The size is the byte count divided by 1024 twice. For example, 6,291,456 bytes gives
            // 6144 KB and 6.0 MB, which is rejected, while 5,242,880 bytes gives exactly 5.0 MB
            // and is uploaded.
            double fileSizeInKB = imageFile.length() / 1024.0;
            float fileSizeInMB = (float) fileSizeInKB / 1024.0F;

            // Check if file size is at most 5MB
            if (fileSizeInMB <= 5.0F) {
                    // onSuccess passes the returned file id to onImageUploaded, and onError shows
                    // its toast through runOnUiThread. The UI thread hop matters because this
                    // method can be called from the picker worker thread.
                    LookupViewModel.uploadFile(fileId, imageFile, new ResultCallback<String>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            runOnUiThread(this::showError);
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Runs on the callback's thread; updateRecordImage posts the record
                            // update to the main looper itself.
                            onImageUploaded(result);
                        }

                        private void showError() {
                            Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), recordViewModel.getProductType()), Toast.LENGTH_SHORT).show();
                            LoadingDialogs.dismissDialog(progressDialog);
                        }
                    });

            }else {
                // Run on UI thread to show a toast error message
                runOnUiThread(this::showImageSizeError);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showImageSizeError() {
        // The limit 5 is passed into the message so it matches the check in uploadImageFile.
        Toast.makeText(FSM.instance,String.format(StringUtils.getStringValue(FSM.instance, R.string.note_info_record_image_size_limit_exceed_error), 5),Toast.LENGTH_SHORT).show();
        LoadingDialogs.dismissDialog(progressDialog);
    }

    private void dismissUploadProgress() {
        LoadingDialogs.dismissDialog(progressDialog);
    }

    private void onGalleryError() {
        LoadingDialogs.dismissDialog(progressDialog);
        Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), recordViewModel.getProductType()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the uploaded file as the record image.
     *
     * @param fileName file id returned by the upload
     */
    private void onImageUploaded(String fileName) {
        updateRecordImage(fileName);
    }

    /**
     * Updates the product with {@code Record_Image = imageUrl}.
     *
     * @param imageUrl uploaded file id, or empty string to clear the image
     */
    private void updateRecordImage(String imageUrl) {
        try {
            JSONObject updateBody = new JSONObject();
            // Only two keys are sent, Record_Image and id. An empty Record_Image clears the
            // product image.
            updateBody.put("Record_Image", imageUrl);
            updateBody.put("id",recordViewModel.getProductId());
            // The update is posted to the main looper because callers include the upload callback
            // and the picker listener. onImageUploadResult then handles the outcome from
            // getProductAddResult.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = () -> imageViewModel.addProduct(updateBody, "Products");
            handler.post(myRunnable);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Launches the intent emitted by the view model and clears the event.
     *
     * @param intent intent to launch, {@code null} when consumed
     */
    private void launchEditForm(Intent intent) {
        if (intent != null) {
            // The event is reset only after the launch, so the observer next sees null and returns
            // early.
            editLauncher.launch(intent);
            recordViewModel.getIntentEvent().setValue(null);
        }
    }

    private void launchAttachmentForm(Intent intent) {
        if (intent != null) {
            // This also launches through editLauncher, so its result also lands in onTaskResult.
            editLauncher.launch(intent);
            attachmentViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * Processes the result of a form opened via {@link #editLauncher}
     * and reloads the data the result code refers to.
     *
     * @param result child Activity's result (code + data intent)
     */
    private void onTaskResult(@NonNull ActivityResult result){
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // A missing extra reads as -1.
                int resultCode = data.getIntExtra("result code", -1);
                if (resultCode == AppConstants.RESULT_RECORD_SAVED) {
                    // The saved state is passed on to the caller of this screen with the same
                    // result code. The cached image bitmap is dropped before the product reloads.
                    imageViewModel.getBitmap().setValue(null);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result code", AppConstants.RESULT_RECORD_SAVED);
                    setResult(Activity.RESULT_OK, resultIntent);
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = () -> recordViewModel.loadProducts();
                    handler.post(myRunnable);
                }else if(resultCode==AppConstants.RESULT_ASSET_CREATED) {
                    // Page counts are reset so the Assets list reloads from page 1.
                    taskViewModel.resetPageCounts();
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = this::refreshAssets;
                    handler.post(myRunnable);
                }else if(resultCode==AppConstants.RESULT_TASK_CREATED||resultCode==AppConstants.RESULT_REMINDER_CREATED) {
                    // restore receives the result intent and taskViewModel; when it returns null,
                    // no list reloads.
                    RelatedListViewModel relatedViewModel = RelatedListViewModel.restore(this, data, taskViewModel);
                    if (relatedViewModel != null) {
                        // The result code picks which list reloads from page 1: Tasks for
                        // RESULT_TASK_CREATED, otherwise Reminders.
                        String type  = resultCode==AppConstants.RESULT_TASK_CREATED?"Tasks":"Reminders";
                        relatedViewModel.resetPageCounts();
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = () -> relatedViewModel.loadRelatedList(type,"", "Products", recordViewModel.getProductId(),1);
                        handler.post(myRunnable);
                    }
                }
            }
        }
    }

    private void onAttachmentResult(@NonNull ActivityResult result){
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The picker's result intent goes to noteViewModel through getNavigationIntent.
                // Cancelled results and results without data are ignored.
                noteViewModel.getNavigationIntent().setValue(data);
            }
        }
    }

    private void refreshAssets() {
        taskViewModel.loadRelatedList("Assets","", "Products", recordViewModel.getProductId(),1);
    }

    /**
     * Marks the note page as confirmed to quit, hides the keyboard and
     * leaves the note page.
     */
    private void showSuccessDialog() {
        // Setting the quit option to "true" makes the next popDetailFragment call leave the page
        // instead of asking again.
        noteViewModel.setQuitOption("true");
        KeyboardUtils.INSTANCE.hideKeyboard(this);
        popDetailFragment();
    }

    private void popDetailFragment() {
        try {
            String quitOption = noteViewModel.getQuitOption();
            if (quitOption != null && !quitOption.isEmpty()) {
                // Leaving the note editor drops its attachments, selection, title and content. It
                // also re-enables addNotes, which showErrorDialog disabled.
                noteViewModel.clearAttachmentFiles();
                binding.addNotes.setEnabled(true);
                noteViewModel.setAttachments(null);
                noteViewModel.setSelectedNote(null);
                noteViewModel.setNoteTitle(null);
                noteViewModel.setNoteContent(null);
                super.onBackPressed();
                // This check runs after the pop. The notes button returns only when the page now
                // in the container is neither a note detail nor an attachment detail page.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                if (!(fragment instanceof NoteDetailFragment) && !(fragment instanceof AttachmentDetailFragment)) {
                    recordViewModel.getNotesVisible().setValue(true);
                }
            } else {
                // Not confirmed yet: ask first, the confirmation runs this method again
                LeavePageDialog.showLeavePage(this, this::showSuccessDialog);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Clears the note state and asks the view model to open the note
     * creation page.
     */
    private void showErrorDialog() {
        // addNotes stays disabled until popDetailFragment re-enables it, so further taps do
        // nothing while the editor is open.
        binding.addNotes.setEnabled(false);
        noteViewModel.setSelectedNote(null);
        noteViewModel.setNoteTitle(null);
        noteViewModel.setNoteContent(null);
        noteViewModel.setDownloadedAttachment(null);
        // Note state is cleared before the view model is asked, so the new editor starts empty.
        recordViewModel.onCreateNote();
    }
    /**
     * Shows the popup menu with the change owner, clone and delete actions.
     */
    private void showActionMenu() {
        try {
            // Load the selected drawable for the menu icon
            binding.menu.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));

            ListPopupWindow actionMenu = new ListPopupWindow(this);

            // ListPopupWindow takes its width in pixels, so the menu is 430 px wide at any screen
            // density.
            actionMenu.setWidth(430);

            // Define actions for the popup menu
            ArrayList<String> actionList = new ArrayList<>();
            actionList.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner));
            actionList.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone));
            // The list order is also the adapter order, and onActionItemClicked reads each label
            // back by its position.
            actionList.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));

            // Set click listener for action items
            actionMenu.setOnItemClickListener((parent, view, position, id) ->
                    onActionItemClicked(actionList, actionMenu, parent, view, position, id));

            // Attach the menu to the anchor view
            actionMenu.setAnchorView(binding.menu);

            actionMenu.setDropDownGravity(Gravity.END);

            // Set up the adapter and customize the layout
            actionMenu.setAdapter(new ActionListAdapter(this, actionList, R.layout.sheet_action_popup));

            // Reset menu icon on dismiss
            actionMenu.setOnDismissListener(this::resetMenuIcon);

            // Display the menu
            actionMenu.show();
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    private void resetMenuIcon() {
        binding.menu.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white, null));
    }


    private void onActionItemClicked(ArrayList<String> actionList, ListPopupWindow actionMenu, AdapterView<?> adapterView, View view, int position, long id) {
        try {
            String action = actionList.get(position);
            // Actions are matched case-insensitively against their localized labels.
            if (action.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete))) {
                // Delete permission is read from the loaded product JSON, not from module
                // settings.
                if (PermissionUtils.isDeletePermittedByJson(recordViewModel.getProductDetails().getValue())) {
                    showDeleteConfirmation();
                } else {
                    Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner))) {

                if(PermissionUtils.canModifyOwner("Products")) {
                    ChangeOwnerDialogFragment dialogFragment = ChangeOwnerDialogFragment.Companion.newInstance("Products", recordViewModel.getProductId(), recordViewModel.getProductName());

                    // The result listener is registered before the dialog shows and is tied to
                    // this activity's lifecycle. It reloads the product whenever a result arrives
                    // under RESULT_KEY.
                    getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> recordViewModel.loadProducts());
                    dialogFragment.show(getSupportFragmentManager(), "ChangeOwnerDialogFragment");
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
                } else if (action.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone))) {

                if(PermissionUtils.isModuleCreatable("Products")) {
                    Intent intent = new Intent(this, NewProductActivity.class);
                    // The clone form receives isCloned, the product id and the type, and its
                    // result arrives in onTaskResult.
                    intent.putExtra("isCloned", true);
                    intent.putExtra("productId", recordViewModel.getProductId());
                    intent.putExtra("Type", recordViewModel.getProductType());
                    editLauncher.launch(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }
            // The menu closes after every action, including ones refused for lack of permission.
            actionMenu.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onMenuClick(View v) {
        showActionMenu();
    }

    private void onEditClick(View v) {
        openEditProduct();
    }

    private void onTasksClick(View v) {
        openTaskCreation();
    }

    private void onDeleteRecordClick(View v) {
        showErrorDialog();
    }

    /**
     * Replaces the tabs with an error message when the record could
     * not be loaded or may not be viewed.
     *
     * @param hasError flag emitted by the view model
     */
    private void showErrorState(Boolean hasError) {
        try {
            // A null or false value changes nothing, so views hidden earlier are not shown again.
            if (hasError != null && hasError) {
                binding.viewPager.setVisibility(View.GONE);
                binding.tabs.setVisibility(View.GONE);
                String errorMsg = recordViewModel.getErrorMessage();
                // A message from the view model is shown once and then cleared. A later failure
                // without its own message then falls back to the generic fetch error.
                if(errorMsg != null && !errorMsg.isEmpty()) {
                    recordViewModel.setErrorMessage("");
                }else{
                    errorMsg = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_fetching_your_record_error, ModulesSingleton.getModuleName("Products", true));
                }
                binding.lockMessage.setText(errorMsg);
                // The edit and menu icons are hidden along with the tabs.
                binding.noProduct.setVisibility(View.VISIBLE);
                binding.editProduct.setVisibility(View.GONE);
                binding.menu.setVisibility(View.GONE);
            }
        } catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    public void onNavigationClick(View view) {
        onBackPressed();
    }

    public void scrollToTab(int tabIndex){
        // Smooth scroll; the page listener then updates tab visibility.
        binding.viewPager.setCurrentItem(tabIndex, true);
    }

    private void openTaskCreation() {
        try {
            // Three gates apply in order. The pricing feature must be on, the product's existing
            // Service_Tasks count must be below the feature limit, and the record JSON must allow
            // editing.
            if (PricingUtil.Companion.isFeatureEnabled("Service_Task")) {
                int tabCount = PricingUtil.Companion.getFeatureLimit("Service_Task");
                JSONObject details = recordViewModel.getProductDetails().getValue();
                int scheduleCount = 0;
                // A missing or non-array Service_Tasks field counts as zero tasks. With a limit of
                // 3, two existing tasks open the form, while three show the limit dialog.
                if(details!=null&&details.has("Service_Tasks")){
                    JSONArray serviceTasks = details.optJSONArray("Service_Tasks");
                    if(serviceTasks !=null){
                        scheduleCount = serviceTasks.length();
                    }
                }
                if (scheduleCount < tabCount) {
                    if(PermissionUtils.isEditPermittedByJson(recordViewModel.getProductDetails().getValue())){
                        // Opens the form in create mode from the detail page for this product;
                        // onBackPressed clears its state when it closes.
                        Bundle args = new Bundle();
                        args.putBoolean("isEdit", false);
                        args.putString("page", "detail");
                        args.putString("productId", recordViewModel.getProductId());
                        TaskFormFragment schedulerFragment = new TaskFormFragment();
                        schedulerFragment.setArguments(args);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                                .replace(R.id.detail_page, schedulerFragment)
                                .addToBackStack(null);
                        transaction.commit();
                    }
                    else {
                        Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The dialog receives the limit as text, along with the module names.
                    PricingDialogs.showFeatureLimitDialog(ModulesSingleton.getModuleName("Service_Tasks", false), String.valueOf(tabCount), this, getLayoutInflater(), ModulesSingleton.getModuleName("Products", true));
                    return;
                }
            } else {
                PricingDialogs.showUnsupportedFeatureDialog(ModulesSingleton.getModuleName("Service_Tasks", false), this, this.getLayoutInflater());
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }
    /**
     * Launches the edit form for the currently loaded record when the
     * user may edit it.
     */
    private void openEditProduct() {
        if(PermissionUtils.isEditPermittedByJson(recordViewModel.getProductDetails().getValue())) {
            Intent intent = new Intent(this, NewProductActivity.class);
            intent.putExtra("isEdit", true);
            // The record's Type field is converted through PickListSingleton.getEngValue before it
            // is sent; a missing field gives an empty string.
            String type = PickListSingleton.getEngValue(DataFormatter.getStringField(recordViewModel.getProductDetails().getValue(), "Type", ""));
            intent.putExtra("Type",type);
            intent.putExtra("productId", recordViewModel.getProductId());
            // The record JSON is passed as a string only once the product has loaded.
            if(recordViewModel.getProductDetails().getValue()!=null)
                intent.putExtra("recordData",recordViewModel.getProductDetails().getValue().toString());

            editLauncher.launch(intent);
        }else{
            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from the leave-page dialog, and the fragment must be an AttachmentFragment or the cast
     * throws. super.onBackPressed skips this class's override, so the prompt does not appear
     * again.
     */
    public void finishTaskFragment(Fragment fragment){
        ((AttachmentFragment) fragment).pauseCapture();
        ((AttachmentFragment) fragment).clearPendingAttachments();
        super.onBackPressed();
    }
    /**
     * Same as finishTaskFragment but for an AudioNoteFragment: recording stops and recordings are
     * cleared before the page pops.
     */
    public void finishOtherFragment(Fragment fragment){
        ((AudioNoteFragment) fragment).stopRecordingIfActive();
        ((AudioNoteFragment) fragment).clearRecordings();
        super.onBackPressed();
    }

    /**
     * Clears the state of the page shown in the detail container before
     * going back; pages with unsaved work ask first.
     */
    @Override
    public void onBackPressed(){
        try {
            // The page in detail_page decides which cleanup runs. With no page there, the last
            // branch runs.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (!backHandled) {
                // The note editor asks before leaving, through popDetailFragment.
                if (fragment instanceof CreateNoteFragment) {
                    popDetailFragment();
                    return;
                }else if (fragment instanceof TaskFormFragment) {
                    // Clear task form state when leaving the nested task
                    // modal so it doesn't bleed into the next create run.
                    recordViewModel.setTempTask(null);
                    recordViewModel.setTaskForm(null);
                    recordViewModel.setTaskEdit(null);
                    recordViewModel.setTaskFormData(null);
                    super.onBackPressed();
                    // Set after the pop, so the service tasks button reappears once the form is
                    // gone.
                    recordViewModel.getServiceTasksVisible().setValue(true);
                    return;
                }
                else if (fragment instanceof AttachmentFragment) {
                    // Pending work opens the leave-page dialog, whose confirmation runs
                    // finishTaskFragment. Otherwise pending attachments are cleared and the page
                    // pops at once.
                    if(((AttachmentFragment) fragment).hasPendingWork()){
                        LeavePageDialog.showLeavePage(this, () -> finishTaskFragment(fragment));
                        return;
                    }else {
                        ((AttachmentFragment) fragment).clearPendingAttachments();
                        super.onBackPressed();
                    }
                    return;
                }else if (fragment instanceof AudioNoteFragment) {
                    // Audio follows the same pattern: a recorded file prompts first, otherwise
                    // recordings are cleared and the page pops.
                    if(((AudioNoteFragment) fragment).hasAudioFile()){
                        LeavePageDialog.showLeavePage(this, () -> finishOtherFragment(fragment));
                        return;
                    }else {
                        ((AudioNoteFragment) fragment).clearRecordings();
                        super.onBackPressed();
                    }
                    return;
                }else if (fragment instanceof NoteDetailFragment) {
                    // Leaving a note detail clears the attachment and note selection and brings
                    // the notes button back.
                    noteViewModel.setSelectedAttachments(null);
                    noteViewModel.getNoteSelection().setValue(null);
                    recordViewModel.getNotesVisible().setValue(true);
                    super.onBackPressed();
                    return;
                }else if(fragment instanceof AttachmentDetailFragment){
                    noteViewModel.setDownloadedAttachment(null);
                    super.onBackPressed();
                    // The page underneath is checked after the pop. The notes button returns only
                    // when no note detail or note editor is underneath.
                    Fragment notesFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    if(!(notesFragment instanceof NoteDetailFragment)&&!(notesFragment instanceof CreateNoteFragment)){
                        recordViewModel.getNotesVisible().setValue(true);
                    }
                    return;
                }
                else if(fragment instanceof CameraFragment){
                    // When leaving the camera, upload the image it saved, if any.
                    String fileName = CameraFragment.lastFileId;
                    // A null or empty lastFileId skips the upload. The upload starts before the
                    // page pops, and uploadCapturedImage also checks that the file exists.
                    if (fileName != null && !fileName.isEmpty()) {
                        uploadCapturedImage(fileName);
                    }
                    super.onBackPressed();
                    return;
                }
                else if(fragment instanceof CreateAttachmentsFragment){
                    // Clear the picked files so the next invocation starts from a clean slate.
                    relatedViewModel.getAttachmentList().setValue(null);
                    FileUtils.deleteFolderContents(FileUtils.imagesDir);
                    // The attachments add button returns only when the current tab fragment is the
                    // attachments list.
                    if(recordViewModel.getCurrentFragment() instanceof AttachmentsListFragment){
                        recordViewModel.getAttachmentsVisible().setValue(true);
                    }
                    super.onBackPressed();
                    return;
                }
                else if(fragment instanceof AttachmentPreviewFragment){
                    // Here the pop comes first and the add button is shown afterwards. There is no
                    // return, but backHandled is false, so nothing else runs.
                    super.onBackPressed();
                    recordViewModel.getAttachmentsVisible().setValue(true);
                }
                else{
                    // With no overlay page, or one not listed above, the temporary record images
                    // are deleted before the back press. With an empty back stack, that back press
                    // finishes the activity.
                    FileUtils.deleteFolderContents(FileUtils.recordImagesDir);
                    super.onBackPressed();
                    return;
                }
            }
            // Runs only when backHandled was true on entry. The flag resets so the next back press
            // gets the page checks again.
            if (backHandled) {
                backHandled = false;
                super.onBackPressed();
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reloads the record when requested and enables the note and task
     * buttons only for active users.
     *
     * @param isInactive flag emitted by the global view model
     */
    private void updateActionButtons(Boolean isInactive){
        try {
            // The flag is unboxed, so a null value throws and the catch logs it. A true value
            // calls onCreateAttachment on the view model.
            if(isInactive) {
                recordViewModel.onCreateAttachment();
            }
            // The enabled state follows ApplicationUtil.isUserInactive, not the flag passed in.
            boolean shouldDisable = ApplicationUtil.isUserInactive();
            binding.addNotes.setEnabled(!shouldDisable);
            binding.addTasks.setEnabled(!shouldDisable);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Fetches the static view models again so they point at this activity's instances, in
            // case another instance of this class replaced them.
            recordViewModel = new ViewModelProvider(this).get(ProductDetailViewModel.class);
            imageViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
            relatedViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            // Shows the in-app update alert and initializes ModulesSingleton again on every
            // resume.
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
            ModulesSingleton.initialize();
            // onPause writes tabPosition, so returning to the screen reselects the last tab; the
            // first start uses 0.
            int tabPosition = getIntent().getIntExtra("tabPosition", 0);
            // Get the TabLayout and select the previous tab
            TabLayout tabLayout = findViewById(R.id.tabs);
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select(); // Select the tab
            }
            // Visibility is recomputed for the restored position even when that tab was already
            // selected.
            recordViewModel.updateTabVisibility(tabPosition);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onPause() {
        // The selected position is written into this activity's own intent, and onResume reads it
        // back. getIntent returns the same object each time.
        super.onPause();
        // Save the current tab position
        int currentPosition = recordViewModel.getSelectedTabPosition();
        // Put the current position in the intent
        getIntent().putExtra("tabPosition", currentPosition);
    }

    /**
     * Continues the action that asked for the permission once it is
     * granted.
     *
     * @param requestCode the original request code passed to {@code requestPermissions}
     * @param permissions string array of permissions requested
     * @param grantResults grant states aligned with {@code permissions}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every case acts only when the first grant result is PERMISSION_GRANTED; a denial or an
        // empty result does nothing.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Codes 123 and 101 launch the file and media pickers through contactLauncher,
                    // whose result goes to onAttachmentResult.
                    Intent intent = NoteAttachment.createFilePickerIntent(this);
                    if (intent != null) {
                        contactLauncher.launch(intent);
                    }
                }
                break;

            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = NoteAttachment.createMediaPickerIntent(this);
                    if (intent != null) {
                        contactLauncher.launch(intent);
                    }
                }
                break;

            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Codes 100 and 183 open the photo and attachments pages of
                    // CreateNoteFragment, passing the pending sub-module from the app-wide view
                    // model.
                    CreateNoteFragment.openPhotoPage(this, "Products",FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;

            case 183:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openAttachmentsPage(this, "Products", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;

            // record image from the camera
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraFragment();
                }
                break;

            // Codes 1011 and 1231 open the file explorer and gallery that showImagePicker asked
            // for.
            case 1011:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileExplorer();
                }
                break;
            case 1231:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;

            // the video page needs a second permission (182) as well
            case 181:
                // Once 181 is granted, the video page opens only if 182 is also held. Otherwise
                // 182 is requested, and its own case opens the page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionUtils.hasRuntimePermission(this, 182)){
                        CreateNoteFragment.openVideoPage(this, "Products",FSM.requireGlobalViewModel().getPendingSubModule());
                    } else {
                        PermissionUtils.requestPermission(this, 182);
                    }
                }
                break;

            case 182:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openVideoPage(this, "Products",FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
        }
    }

    /**
     * Reads the WO_ID and WO_NAME extras and takes the model from the owner's ViewModelStore. It
     * also stores that model in the static recordViewModel field.
     */
    public static ProductDetailViewModel initRecordViewModel(FragmentActivity viewModelStoreOwner) {
        String id = viewModelStoreOwner.getIntent().getStringExtra("WO_ID");
        String name = viewModelStoreOwner.getIntent().getStringExtra("WO_NAME");
        recordViewModel = new ViewModelProvider(viewModelStoreOwner).get(ProductDetailViewModel.class);
        // Without view permission nothing loads. An access message is stored and loadFailed is set
        // to true, which showErrorState then displays.
        if(PermissionUtils.isModuleViewable("Products")) {
            // A model that already has a product id is reused unchanged, so a model returned
            // again, for example after the activity is recreated, is not reloaded.
            if (recordViewModel.getProductId() == null) {
                recordViewModel.loadProduct(id);
                recordViewModel.setProductName(name);
            }
        }else{
            recordViewModel.setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,ModulesSingleton.getModuleName("Products", true)));
            recordViewModel.getLoadFailed().setValue(true);
        }
        return recordViewModel;
    }

    /**
     * Pager adapter for the detail tabs; titles come from the related
     * list labels of the product module.
     */
    public static class ProductPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same list object as the view model's tabFragments.
         */
        public ArrayList<Fragment> fragments;

        public ProductPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            if (fragments != null) {
                return fragments.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // The title depends on the fragment class, not the position. An unlisted class or
                // an empty list gives an empty title.
                if (!fragments.isEmpty()) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof NotesListFragment) {
                        return DataFormatter.getRelatedListLabel("Notes","Product related lists_New");
                    } else if (fragment instanceof AttachmentsListFragment) {
                        return DataFormatter.getRelatedListLabel("Attachments", "Product related lists_New");
                    } else if (fragment instanceof RelatedListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Product related lists_New");
                    } else if (fragment instanceof RecordDetailFragment) {
                        return StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);
                    } else if (fragment instanceof ServiceTasksFragment) {
                        return DataFormatter.getRelatedListLabel("Service_Tasks", "Product related lists_New");
                    } else if (fragment instanceof JobSheetsFragment) {
                        return DataFormatter.getRelatedListLabel("service_and_parts_jobsheets", "Product related lists_New");
                    }
                }
                return "";
            }catch (Exception e){
                ZennonixTracker.logThrowable(e);
                return "";
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment from the list instead of creating a new one.
            return fragments.get(position);
        }
    }

    /**
     * Opens the note creation page for this product.
     */
    private void openNotesFragment(Boolean createNote) {
        // Hides the notes button while the editor is open; popDetailFragment shows it again. The
        // createNote value is not read.
        recordViewModel.getNotesVisible().setValue(false);
        Bundle bundle = new Bundle();
        // The editor receives the product id under the key id.
        bundle.putString("id", recordViewModel.getProductId());
        Fragment dashboardFragment = new CreateNoteFragment();
        dashboardFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.detail_page, dashboardFragment)
                .addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the back animation after the activity finishes.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    private void updateOptionsVisibility(JSONObject productDetails){
        if(productDetails!=null) {
            // Edit and menu show only for an active record. For a record the user cannot edit, the
            // edit icon stays visible but grey, and a tap reaches the permission toast in
            // openEditProduct.
            boolean recordActive = PermissionUtils.isRecordActive(productDetails);
            if (recordActive) {

                if(PermissionUtils.isEditPermittedByJson(recordViewModel.getProductDetails().getValue())){
                    binding.editProduct.clearColorFilter();
                }else{
                    // Set tint color
                    binding.editProduct.setColorFilter(Color.parseColor("#B1B1B1"));
                }
                binding.editProduct.setVisibility(View.VISIBLE);
                binding.menu.setVisibility(View.VISIBLE);
            } else {
                binding.editProduct.setVisibility(View.GONE);
                binding.menu.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN and ACTION_SCROLL are forwarded, and the forwarding happens before
        // normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            // Touches go to whichever page is in detail_page: task pages get them through
            // getTouchEvent, and the attachments and note pages get them through their own
            // handlers. When no such page is there, the notes list tab receives them.
            if(currentFragment instanceof TaskFormFragment||currentFragment instanceof ServiceTaskFragment){
                recordViewModel.getTouchEvent().setValue(ev);
            }else if (currentFragment instanceof CreateAttachmentsFragment) {
                ((CreateAttachmentsFragment) currentFragment).onTouchOutsideSearch(ev);
            }
            else if(currentFragment instanceof CreateNoteFragment||currentFragment instanceof AttachmentDetailFragment){
                if(currentFragment instanceof CreateNoteFragment) {
                    ((CreateNoteFragment) currentFragment).handleOutsideTouch(ev);
                }
                // The note view model also receives the touch, for both the editor and the
                // attachment detail page.
                noteViewModel.getTouchEvents().setValue(ev);
            }
            else if (recordViewModel.getCurrentFragment() instanceof NotesListFragment) {
                ((NotesListFragment) recordViewModel.getCurrentFragment()).handleTouchOutside(ev);
            }else {
                if (currentFragment instanceof NoteDetailFragment) {
                    ((NoteDetailFragment) currentFragment).onTouchOutside(ev);
                }
            }

            // Any popup held by attachmentViewModel is dismissed on each forwarded touch.
            if(attachmentViewModel.getOpenPopup().getValue()!=null){
                attachmentViewModel.getOpenPopup().getValue().dismiss();
            }
            }
        // Normal dispatch always runs, so these hooks never consume a touch.
        return super.dispatchTouchEvent(ev);
    }
}
