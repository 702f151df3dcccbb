/*
 * Runs the profile edit screen: it builds an editable dynamic form from the shared UserViewModel's
 * layout and record data, shows it, and passes save requests to ProfileFormCallback, which asks
 * the view model to update the user. Each resume builds the form on a single background executor;
 * the finished form is posted back to the main thread before it is attached. The view model's
 * action-result, launch-intent and touch-event LiveData drive the follow-up: a toast and back
 * navigation on success, restored edit views on failure, an attachment preview for picked images,
 * and hiding the pick-list bottom sheet on outside touches. Pick-list fields open that sheet with
 * their options, and a chosen option is written into the field's TextView.
 */
package app.territory;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.profile.view.NewProfileActivity;

import app.notes.ApplicationUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.ViewUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONObject;

import ui.profile.UserViewModel;

import app.fields.ui.PickListAdapter;

import app.ui.binding2.EditProfileBinding;

import app.analytics3.ZennonixTracker;

public class ProfileEditFragment extends Fragment {
   /**
    * One thread, so form builds queued by repeated resumes run one after another rather than in
    * parallel.
    */
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   /**
    * Bound to the main looper so work from the executor thread can be moved back onto the UI
    * thread.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public UserViewModel viewModel;

    public  TextView saveProfileButton;
    public TextView saveText;
    public TextView headText;
    public ImageButton closeSheetButton;
    public ProgressBar progressBar;
    public ListView fieldList;
    public  ScrollView editLayout;
    public RelativeLayout freezeLayout;
    public LinearLayout userFormContainer;
    /**
     * Starts hidden, is collapsed when a pick list opens, and is hidden again on selection,
     * outside touch or the close button.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheet;
    public RelativeLayout bottomSheetLayout;

    public TextView noListText;

    /**
     * Kept so the previous callback can be removed before a new one is added, leaving at most one
     * registered.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;


    /**
     * Resolves a content URI to a file path via the MediaStore DATA column; a null context or a
     * null cursor gives null, and the cursor is closed in the finally block on every path.
     */
    public static String queryDataPath(Context context, Uri contentUri) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // A provider without the DATA column, or an empty cursor, gives a null path.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(idx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // shutdownNow drops queued builds and interrupts a running one, so no form build is
        // started after the fragment is destroyed.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound here because they need the views from onCreateView and
        // getViewLifecycleOwner, which is only valid once the view exists.
        bindObservers();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
            android.os.Bundle savedInstanceState) {
        // Inflate the custom content view layout
        EditProfileBinding binding = EditProfileBinding.inflate(inflater, container, false);
        android.view.View contentView = binding.getRoot();
        // The host activity must be a NewProfileActivity; any other host fails here with a
        // ClassCastException.
        AppCompatActivity userActivity = (NewProfileActivity) getActivity();
        try {
            // Inset setup failures are logged and ignored so the screen still opens.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,Collections.singletonList(binding.toolbar),Arrays.asList(binding.userForm, binding.bottomSheet.getRoot()),null);
        } catch (Exception eX) {
            ZennonixTracker.logThrowable(eX);
        }
        // Activity scope lets the built form, stored through setFormFields, outlive this view, so
        // a rebuild can reuse its record data.
        viewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);

        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        if (userActivity != null) {
            userActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = userActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // The toolbar's up arrow behaves exactly like the system back action.
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        progressBar = contentView.findViewById(R.id.loading);
        editLayout = contentView.findViewById(R.id.edit_layout);
        userFormContainer = contentView.findViewById(R.id.user_form);
        saveProfileButton = contentView.findViewById(R.id.save_profile);
        freezeLayout = contentView.findViewById(R.id.freeze_page);
        bottomSheetLayout = contentView.findViewById(R.id.bottom_sheet);
        saveText = contentView.findViewById(R.id.save);
        headText = contentView.findViewById(R.id.head);
        closeSheetButton = contentView.findViewById(R.id.close_sheet);
        noListText = contentView.findViewById(R.id.no_list);
        fieldList = contentView.findViewById(R.id.fieldList);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        Toolbar toolbar1 = contentView.findViewById(R.id.toolbar);
        toolbar1.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_profile_edit));
        // With skipCollapsed and hideable set, dragging the expanded sheet down hides it instead
        // of stopping at collapsed; it starts hidden until a pick list opens it.
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The form is rebuilt on every resume from the view model's current state.
        scheduleFormLoad();
    }

    private void scheduleFormLoad() {
        // buildForm runs off the main thread; only showForm touches views, through mainHandler.
        executor.submit(this::buildForm);
    }

    private void bindObservers() {
        // Saving goes through the form currently stored in the view model, which reports back
        // through ProfileFormCallback.saveForm.
        saveProfileButton.setOnClickListener(v -> onSaveClicked(v));
        viewModel.getActionResult().observe(getViewLifecycleOwner(), result -> onUpdateResult(result));
        viewModel.getLaunchIntent()
                .observe(getViewLifecycleOwner(), pickIntent -> onImagePicked(pickIntent));
        viewModel.getTouchEvents().observe(getViewLifecycleOwner(), touchEvent -> onFreezeTouch(touchEvent));
        closeSheetButton.setOnClickListener(v -> onOpenSheetClicked(v));
    }

    private void onSaveClicked(android.view.View view) {
        // Before the first form has been shown there are no form fields, so a click does nothing.
        if (viewModel.getFormFields() != null) {
            viewModel.getFormFields().saveForm();
        }
    }

    private void onUpdateResult(Boolean success) {
        // Null is the reset value written at the end of this method, so it carries no result.
        if (success == null) {
            return;
        }
        if (success) {
            Toast.makeText(getContext(), R.string.profile_info_update_success, Toast.LENGTH_SHORT).show();
            // On success the screen closes as if back were pressed.
            requireActivity().onBackPressed();
        } else {
            Toast.makeText(getContext(), R.string.profile_info_update_error, Toast.LENGTH_SHORT).show();
            // Brings back the views that ProfileFormCallback.saveForm hid, so the user can edit and save
            // again.
            progressBar.setVisibility(View.GONE);
            saveProfileButton.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
        }
        // Clearing the result stops it from being delivered again when an observer is attached to
        // a new view, which would repeat the toast and navigation.
        viewModel.getActionResult().setValue(null);
    }

    /**
     * Hides the pick-list sheet; bound to the sheet's close button.
     */
    private void onOpenSheetClicked(android.view.View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void onBackClicked(View view1) {
        requireActivity().onBackPressed();
    }

    /**
     * Returns null once the fragment has no context, through queryDataPath's null check.
     */
    public String resolvePath(final android.net.Uri contentUri) {
       return queryDataPath(getContext(), contentUri);
    }

    public final void buildForm() {
        try {
            // Without a loaded layout nothing is built and the loading bar stays; the next resume
            // tries again.
            JSONObject profileLayout = viewModel.getUserProfile().getValue();
            if (profileLayout == null) {
                return;
            }
            // Record data from an existing form is preferred, so earlier edits survive a rebuild;
            // otherwise the current user is parsed from its string into a new object. A null
            // current user throws here, and the catch below only logs it.
            JSONObject recordData = viewModel.getFormFields() != null
                    ? viewModel.getFormFields().getRecordData()
                    : new JSONObject(viewModel.getCurrentUser().toString());
            FieldsForm fieldsForm = new FieldsForm("formUser", getActivity(), recordData, profileLayout,
                    false, false);
            fieldsForm.setLayoutPattern(profileLayout);
            // The form's own save button is hidden because the fragment's saveProfileButton
            // triggers saving.
            fieldsForm.setShowSave(false);
            fieldsForm.setEdit(true);
            fieldsForm.setShowParaSub(true);
            // Save requests from the form go to ProfileFormCallback, which keeps a reference to this
            // fragment.
            fieldsForm.sendListener(new ProfileFormCallback(this));
            // Pick-list taps open the bottom sheet instead of any picker built into the form.
            fieldsForm.setPickListCallback((object, v, list) -> onPickListSelected(object, v, list));
            // onFormCreated moves the attach step onto the main thread through mainHandler.
            fieldsForm.createLayout(success -> onFormCreated(fieldsForm, success));
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final void onFormCreated(FieldsForm fieldsForm, boolean success) {
        // A failed build posts nothing, so the loading bar stays visible.
        if (success) {
            mainHandler.post(() -> showForm(fieldsForm));
        }
    }

    public final void onPickListSelected(org.json.JSONObject object, TextView v, java.util.LinkedHashMap list) {
        showPickList(list, object, v);
    }

    /**
     * Runs on the main thread; storing the form in the view model makes it the target of the save
     * button and the source of record data on later rebuilds.
     */
    public final void showForm(FieldsForm fieldsForm) {
        userFormContainer.removeAllViews();
        if (fieldsForm.getParent() != null) {
            ((android.view.ViewGroup) fieldsForm.getParent()).removeView(fieldsForm);
        }
        userFormContainer.addView(fieldsForm);
        viewModel.setFormFields(fieldsForm);
        editLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        saveProfileButton.setVisibility(View.VISIBLE);
    }

    /**
     * A decode failure is logged and no dialog is shown.
     */
    public final void onImagePicked(Intent pickIntent) {
        try {
            handleImagePick(pickIntent);
        } catch (IOException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void handleImagePick(Intent pickIntent) throws IOException {
        if (pickIntent == null || getContext() == null) {
            return;
        }
        String imagePath = null;
        // Holds every decoded bitmap from the pick result.
        ArrayList<Bitmap> counts = new ArrayList<>();
        // A single pick arrives as getData; a multiple selection arrives as ClipData instead.
        if (pickIntent.getData() != null) {
            Uri imageUri = pickIntent.getData();
            imagePath = resolvePath(imageUri);
            Bitmap bmp = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
            counts.add(bmp);
            showAttachmentDialog(counts, imagePath);
        } else {
            // The list is new, so size is 0 and the loop reads items 0 to count-1; with 3 clip
            // items, i runs 0, 1, 2 and reads items 0, 1, 2.
            int size = counts.size();
            if (pickIntent.getClipData() != null) {
                ClipData clipData = pickIntent.getClipData();
                // For a multiple selection the path of the last item is kept
                for (int i = size; i < clipData.getItemCount() + size; i++) {
                    Uri imageUri = clipData.getItemAt(i - size).getUri();
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
                    counts.add(bmp);
                    imagePath = resolvePath(imageUri);
                }
            }
            // With neither data nor ClipData the list is empty; showAttachmentDialog then fails on
            // get(0), logs it and shows nothing.
            showAttachmentDialog(counts, imagePath);
        }
    }

    public final void onFreezeTouch(android.view.MotionEvent touchEvent) {
        if (touchEvent != null) {
            dismissSheetIfOutside(touchEvent);
            // Cleared so the same touch is not handled again when an observer is attached later.
            viewModel.getTouchEvents().setValue(null);
        }
    }

    private void dismissSheetIfOutside(MotionEvent event) {
        // Only an open sheet reacts; while hidden, touches are ignored.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            android.graphics.Rect outRect = new android.graphics.Rect();
            bottomSheetLayout.getGlobalVisibleRect(outRect);
            // A touch outside the sheet's visible bounds clears the dim overlay and hides the
            // sheet; touches inside it are left to the sheet.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                ViewUtils.clearOverlay(freezeLayout);
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    private void showPickList(HashMap<String, String> dropDownItems, org.json.JSONObject object, TextView v) {
        // While the keyboard is up, this call only hides it and the sheet does not open; a later
        // tap opens it.
        if (ApplicationUtil.isKeyboardVisible(editLayout)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
        } else {
            PickListAdapter pickListAdapter;
            if (object != null) {
                String dataType = object.optString("data_type");
                pickListAdapter = new PickListAdapter(getActivity(), dropDownItems, dataType);
                // A colour map is attached only for fields whose data_type is picklist, in any
                // letter case.
                if (dataType.equalsIgnoreCase("picklist")) {
                    pickListAdapter.colorMap = FormUtil.getPickListWithColor(object);
                }
            } else {
                pickListAdapter = new PickListAdapter(getActivity(), dropDownItems, null);
            }
            try {
                PickListAdapter adapter = pickListAdapter;
                // The listener captures this field's TextView, so the pick goes to the field that
                // opened the sheet; each opening replaces the previous listener.
                fieldList.setOnItemClickListener((parent, view, position, id) ->
                        onItemPicked(adapter, v, parent, view, position, id));
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                ViewUtils.clearOverlay(freezeLayout);
                // The sheet is reset to hidden, with the overlay cleared, before it is reopened as
                // collapsed at the end of this block.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                bottomSheetLayout.setClickable(true);
                // Fills the title's placeholder with the field label, or an empty string when no
                // field object was given.
                Object[] args = {object != null ? object.optString("fsm_field_label") : ""};
                closeSheetButton.setVisibility(View.GONE);
                fieldList.setAdapter(pickListAdapter);
                saveText.setVisibility(View.GONE);
                fieldList.setDivider(null);
                String sheetTitle = StringUtils.getStringValue(FSM.instance,
                        R.string.common_action_choose_filter_field, args);
                headText.setText(sheetTitle);
                // Dims the frozen page behind the sheet; the overlay is cleared whenever the sheet
                // becomes hidden.
                ViewUtils.addDimOverlay(0.5f, freezeLayout);
                // With no options, the no-list message replaces the list.
                if (dropDownItems.size() <= 0) {
                    noListText.setVisibility(View.VISIBLE);
                    fieldList.setVisibility(View.GONE);
                } else {
                    noListText.setVisibility(View.GONE);
                    fieldList.setVisibility(View.VISIBLE);
                }
                // Removing the previous callback keeps repeated openings from stacking callbacks
                // that would all react to each state change.
                if (sheetCallback != null) {
                    bottomSheet.removeBottomSheetCallback(sheetCallback);
                }
                sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull android.view.View bottomSheetView, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            ViewUtils.clearOverlay(freezeLayout);
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // The close button is only needed when the sheet covers the whole form
                            if (bottomSheetView.getHeight() >= editLayout.getHeight()) {
                                closeSheetButton.setVisibility(View.VISIBLE);
                            } else {
                                closeSheetButton.setVisibility(View.GONE);
                            }
                        } else {
                            closeSheetButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull android.view.View bottomSheetView, float slideOffset) {
                    }
                };
                bottomSheet.addBottomSheetCallback(sheetCallback);
                // Opening as collapsed lets the callback show the close button only if the user
                // expands the sheet over the whole form.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }
    }

    /**
     * Writes the adapter's text at the tapped position into the field's TextView, then clears the
     * overlay and hides the sheet.
     */
    public final void onItemPicked(PickListAdapter adapter, TextView v, android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
        try {
            String selection = adapter.getItem(position);
            v.setText(selection);
            ViewUtils.clearOverlay(freezeLayout);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public void showAttachmentDialog(final ArrayList<Bitmap> bitMap, final String imagePath) {
        try {
            // Only the first bitmap is previewed, even for a multiple selection; an empty list
            // throws here and the catch logs it.
            Bitmap bitmap = bitMap.get(0);
            if (getContext() != null && bitmap != null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_attach_file));
                android.view.View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.attachment_view, null);
                alertDialog.setView(dialogView);
                final android.widget.ImageView image = dialogView.findViewById(R.id.downloaded_image);
                TextView errorView = dialogView.findViewById(R.id.error_msg);
                final AppCompatButton attachButton = dialogView.findViewById(R.id.attach_img);
                AppCompatButton cancelButton = dialogView.findViewById(R.id.cancel_img);
                java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // The preview and attach button appear only when a non-empty path was resolved;
                // otherwise an error message replaces them.
                if (imagePath != null && !imagePath.isEmpty()) {
                    image.setImageBitmap(bitmap);
                    image.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    attachButton.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                    errorView.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_attachment_saving_error));
                    errorView.setVisibility(View.VISIBLE);
                    attachButton.setVisibility(View.GONE);
                }
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                // Both buttons only close the dialog in this method.
                cancelButton.setOnClickListener(v -> dialog.dismiss());
                attachButton.setOnClickListener(v -> dialog.cancel());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * These package-private accessors are used by ProfileFormCallback.
     */
    UserViewModel getViewModel() {
        return viewModel;
    }

    ProgressBar getProgressBar() {
        return progressBar;
    }

    ScrollView getEditLayout() {
        return editLayout;
    }

    TextView getSaveProfileButton() {
        return saveProfileButton;
    }

    Handler getMainHandler() {
        return mainHandler;
    }

}
