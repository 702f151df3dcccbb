/*
 * Shows a note's attachments one per page in a ViewPager2 and connects the rename, download,
 * delete and details actions to the page on screen. The "Page" argument picks the source of the
 * pages: the report view model's attachment map for "Report", the selected Note's attachment list
 * for "Detail", or a JSON array held by the activity-scoped NoteViewModel for any other value.
 * setupPages registers a page-change callback that updates the name, size and button states, then
 * builds the matching adapter on a background thread and posts it to the main thread with a start
 * page taken from the "attachId" or "Position" arguments. Downloads pass through a document picker
 * whose result starts a foreground download service, and deletions show a loading dialog that
 * onAttachmentDeleted dismisses when NoteViewModel's updated-id LiveData changes. Preview
 * fragments are looked up by the tag "f" plus their position so their media can be paused or
 * stopped on page changes and lifecycle events.
 */
package com.zoho.platform.fsm.detailpage.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.download.AttachmentDownloadService;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;

import app.analytics3.ZennonixTracker;
import asset.AssetDetailViewModel;
import app.notes.ActionListAdapter;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.IntentUtils;
import app.notes.LoadingDialogs;
import app.notes.Note;
import app.notes.NoteAttachment;
import app.company.detail.CompanyDetailViewModel;
import app.ui.binding2.PreviewAttachmentBinding;
import app.lookup.RenameDialog;
import estimate.detail.EstimateDetailViewModel;
import java.util.Arrays;
import app.offline.sync.OfflineModeHelper;
import app.permissions.PermissionUtils;
import app.products.ProductDetailViewModel;
import app.garrotor.ContactsViewModel;
import app.garrotor.GarroTorViewModel;
import request.detail.fragment.RequestDetailViewModel;
import androidx.appcompat.widget.ListPopupWindow;
import app.servicereport.ReportDetailViewModel;
import app.employees.UserDetailViewModel;
import app.attachments2.NoteViewModel;
import app.workorder.model.WorkOrderDetailViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is a fragment.
 * This class loads ViewPager2 for attachment previews along with the views and methods required for
 * rename, download, delete and details actions.
 */
public class AttachmentDetailFragment extends Fragment {

  /**
   * Module view models are fetched in initViewModels only for the parent module named by
   * NoteViewModel, and the others stay null. hideLoadingStates branches on the same module name,
   * so it only touches the model that was fetched.
   */
  public ContactsViewModel contactsViewModel;
  public CompanyDetailViewModel accountsViewModel;
  public RalriLorViewModel serviceAppointmentsViewModel;
  public WorkOrderDetailViewModel workOrdersViewModel;
  public AssetDetailViewModel assetsViewModel;
  public RequestDetailViewModel requestsViewModel;
  public ProductDetailViewModel productsViewModel;
  public EstimateDetailViewModel estimatesViewModel;
  /**
   * Set only when the parent module is "Service_Appointments" and the page is "Report". The Report
   * branches of setupPages and onActionClicked read it directly.
   */
  public ReportDetailViewModel reportViewModel;
  public UserDetailViewModel resourcesViewModel;
  public GarroTorViewModel tasksViewModel;
  public PreviewAttachmentBinding binding;
  /**
   * Activity-scoped, so it is the same instance the opening screen used to hand over the selected
   * note, the JSON attachments, the parent module and the note text.
   */
  public NoteViewModel notesViewModel;
  /**
   * Shared by both delete flows. onAttachmentDeleted dismisses it when the deletion result
   * arrives.
   */
  public AlertDialog deletingDialog;
  /**
   * Kept in a field so onSheetItemSelected and onDestroyView can dismiss the popup that
   * showAttachmentMenu opened.
   */
  public ListPopupWindow actionSheet;
  /**
   * "Report", "Detail", or any other value, which selects the notes-list JSON path. Read in
   * onCreate and again in onResume.
   */
  public String page = "";
  /**
   * Index of the last selected page. Each page-change callback pauses the media at this index
   * before storing the new one.
   */
  public int position = 0;

  /**
   * Registered in a field initializer, so registration happens while the fragment is being
   * constructed, which is before the STARTED state that registerForActivityResult requires. The
   * result goes to handleAttachmentPicked.
   */
  public ActivityResultLauncher<Intent> downloadLauncher =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(), result -> handleAttachmentPicked(result));

  /**
   * Pager adapter over NoteAttachment objects, used by the Report and Detail paths. Because it is
   * built with the activity, its preview fragments live in the activity's support fragment
   * manager, where pauseFragment and stopActiveFragment look them up.
   */
  public static class AttachmentPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<NoteAttachment> attachments;
    public final Note note;
    public final Consumer<Boolean> imageZoomListener;

    public AttachmentPagerAdapter(FragmentActivity fragmentActivity, ArrayList<NoteAttachment> attachments, Note note) {
      // With no zoom listener, notifyZoom does nothing, so swiping between pages is never locked.
      this(fragmentActivity, attachments, note, null);
    }

    public AttachmentPagerAdapter(FragmentActivity fragmentActivity, ArrayList<NoteAttachment> attachments, Note note, Consumer<Boolean> imageZoomListener) {
      super(fragmentActivity);
      this.attachments = attachments;
      this.note = note;
      this.imageZoomListener = imageZoomListener;
    }

    public NoteAttachment getAttachment(int position) {
      // Throws IndexOutOfBoundsException for a position outside the list. getSelectedAttachment
      // catches that and returns null.
      return attachments.get(position);
    }

    /**
     * Returns the index of the first attachment whose id, turned into a string, equals
     * attachmentId ignoring case. It also returns 0 when there is no match or the list is empty,
     * so an unknown id opens the first page.
     */
    public int indexOfAttachment(String attachmentId) {
      if (attachments != null && attachments.size() > 0) {
        for (int i = 0; i < attachments.size(); i++) {
          if (String.valueOf(attachments.get(i).getId()).equalsIgnoreCase(attachmentId)) {
            return i;
          }
        }
      }
      return 0;
    }

    public final void notifyZoom(float scaleFactor) {
      if (imageZoomListener != null) {
        // Any scale within 0.01 of 1 counts as not zoomed. For example, 1.005 gives false, and 1.5
        // or 0.98 give true.
        boolean isZoomed = !(Math.abs(scaleFactor - 1.0f) < 0.01f);
        // Every zoom callback in the fragment passes this value as !isZoomed to
        // setUserInputEnabled, so swiping is turned off while an image is zoomed and a pan is not
        // taken as a page change.
        imageZoomListener.accept(isZoomed);
      }
    }

    /**
     * ViewPager2 calls this for each page. Since getItemId is not overridden, the item id equals
     * the position and the fragment is tagged "f" plus that position.
     */
    @Override
    @NonNull
    public Fragment createFragment(int position) {
      NoteAttachment attachment = attachments.get(position);
      // The local cache name is the id, an underscore and the file name. For example, id 42 and
      // "photo.jpg" give "42_photo.jpg".
      String originalFileName = attachment.getId() + "_" + attachment.getFileName();
      File file;
      // Unsynced attachments are read from the offline directory when the user is inactive or when
      // the attachment is online. Every other case reads from the regular attachments directory.
      if (ApplicationUtil.isUserInactive() && attachment.isNotSynced()) {
        file = new File(FileUtils.offlineAttachmentsDir, originalFileName);
      } else if (attachment.isOnline() && attachment.isNotSynced()) {
        file = new File(FileUtils.offlineAttachmentsDir, originalFileName);
      } else {
        file = new File(FileUtils.attachmentsDir, originalFileName);
      }

      AttachmentPreviewFragment frag;
      // The preview's note id comes from the adapter's note when one was given. Report adapters
      // pass null, so they use the attachment's own note id.
      if (note != null) {
        frag = AttachmentPreviewFragment.newInstance(file.getPath(), String.valueOf(attachment.getId()), attachment.getFileName(), String.valueOf(note.getId()));
      } else {
        frag = AttachmentPreviewFragment.newInstance(file.getPath(), String.valueOf(attachment.getId()), attachment.getFileName(), String.valueOf(attachment.getNoteId()));
      }
      // A method reference to this adapter's notifyZoom, so the preview's scale changes reach the
      // listener given to the constructor.
      frag.setZoomListener(AttachmentPagerAdapter.this::notifyZoom);
      return frag;
    }

    @Override
    public int getItemCount() {
      // Paging over the live list means the list must not change without a new adapter or a notify
      // call.
      return attachments.size();
    }
  }

  /**
   * Pager adapter over the notes-list JSON array. It reads the keys "ImagePath", "id",
   * "File_Name", "isNotSynced" and "isOnline" from each element.
   */
  public static class JsonAttachmentPagerAdapter extends FragmentStateAdapter {
    public final JSONArray attachments;
    public final Note note;
    public final Consumer<Boolean> imageZoomListener;

    public JsonAttachmentPagerAdapter(FragmentActivity fragmentActivity, JSONArray attachments, Note note) {
      this(fragmentActivity, attachments, note, null);
    }

    public JsonAttachmentPagerAdapter(FragmentActivity fragmentActivity, JSONArray attachments, Note note, Consumer<Boolean> imageZoomListener) {
      super(fragmentActivity);
      this.attachments = attachments;
      this.note = note;
      this.imageZoomListener = imageZoomListener;
    }

    /**
     * Uses the same 0.01 tolerance around a scale of 1 as AttachmentPagerAdapter.notifyZoom.
     */
    private void notifyZoom(float scaleFactor) {
      if (imageZoomListener != null) {
        boolean isZoomed = !(Math.abs(scaleFactor - 1.0f) < 0.01f);
        imageZoomListener.accept(isZoomed);
      }
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
      try {
        JSONObject attachment = attachments.getJSONObject(position);
        // A non-empty "ImagePath" marks a local file that is previewed in place, with an empty
        // note id.
        String imagePath = DataFormatter.getStringField(attachment, "ImagePath", "");
        String attachId = attachment.optString("id");
        String fileName = attachment.optString("File_Name");
        AttachmentPreviewFragment frag;
        if (!imagePath.isEmpty()) {
          frag = AttachmentPreviewFragment.newInstance(imagePath, attachId, fileName, "");
        } else {
          String originalFileName = attachId + "_" + fileName;
          File file;
          // Uses the same directory rule as AttachmentPagerAdapter, with both flags defaulting to
          // false when the key is missing.
          if (ApplicationUtil.isUserInactive() && attachment.optBoolean("isNotSynced", false)) {
            file = new File(FileUtils.offlineAttachmentsDir, originalFileName);
          } else if (attachment.optBoolean("isOnline", false) && attachment.optBoolean("isNotSynced", false)) {
            file = new File(FileUtils.offlineAttachmentsDir, originalFileName);
          } else {
            file = new File(FileUtils.attachmentsDir, originalFileName);
          }

          frag = AttachmentPreviewFragment.newInstance(file.getPath(), attachId, fileName, String.valueOf(note.getId()));
        }
        frag.setZoomListener(JsonAttachmentPagerAdapter.this::notifyZoom);
        return frag;
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
        return AttachmentPreviewFragment.newInstance("", "", "", "");
      }
    }

    @Override
    public int getItemCount() {
      // The count follows the array it was given. Rename and delete replace the array in the view
      // model, and an adapter is rebuilt or notified afterwards.
      return attachments.length();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before onCreateView because initViewModels and setupPages branch on page.
    if (getArguments() != null && getArguments().containsKey("Page"))
      page = getArguments().getString("Page");
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = PreviewAttachmentBinding.inflate(inflater, container, false);
    // Must be fetched before initViewModels, which reads the parent module from it.
    notesViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
    initViewModels();

    // Set up the toolbar
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    if (activity != null) {
      // Makes the binding's toolbar the activity's action bar, with an up arrow and an empty
      // title. The arrow's clicks go to onBackClicked.
      activity.setSupportActionBar(binding.toolbar);
      androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
      }
    }
    binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

    // Runs while the view is being created. onViewCreated's note-selection observer can run
    // setupPages again once a non-null note is delivered.
    setupPages();

    // The swipe hint is shown on every view creation and hidden five seconds later by hideProgress
    // on the main looper.
    binding.swipeAlert.setVisibility(View.VISIBLE);

    // Hide the alert again after five seconds
    new Handler(Looper.getMainLooper()).postDelayed(this::hideProgress, 5000);

    // Sets the starting alpha of the three action buttons. The page-change callbacks overwrite it
    // once a page is selected.
    updateButtonAlpha();

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both observers are bound to the view lifecycle, so they stop when the view is destroyed and
    // are registered again if the view is recreated.
    notesViewModel.getNoteSelection().observe(getViewLifecycleOwner(), this::onNoteChanged);
    notesViewModel.getUpdatedNoteId().observe(getViewLifecycleOwner(), this::onAttachmentDeleted);
    try {
      EdgeToEdgeUtil.enableEdgeToEdge(this);
      PreviewAttachmentBinding currentBinding = this.binding;
      LinearLayout rootLayout = currentBinding.rootView;
      View statusBarView = currentBinding.viewStatusBarSpacer;
      // The toolbar and pager get top insets, and the pager and bottom bar get bottom insets. The
      // status-bar spacer view takes the top system inset.
      List topViews = Arrays.asList(currentBinding.toolbar, currentBinding.viewpager);
      EdgeToEdgeUtil.applyInsetPadding(rootLayout, statusBarView, null, topViews,
          Arrays.asList(currentBinding.viewpager, currentBinding.bottomLay), null);
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  public final void onBackClicked(View view) {
    // Delegates to the activity's back handling, so the back arrow acts like the system back
    // button.
    requireActivity().onBackPressed();
  }

  public final void hideProgress() {
    // Also posted by onCreateView with a 5000 ms delay. If binding is gone by then, the call hits
    // a null binding.
    binding.swipeAlert.setVisibility(View.GONE);
  }

  // Handles the result of the save-location picker and starts the download
  private void handleAttachmentPicked(ActivityResult result) {
    try {
      // An OK result with a URI starts the download, and an OK result without a URI shows the
      // failure toast. An OK result with no data does nothing. A cancelled picker does nothing, and
      // any other result code shows the no-activity toast.
      if (result.getResultCode() == Activity.RESULT_OK) {
        Intent data = result.getData();
        if (data != null) {
          Uri uri = data.getData();
          if (uri == null) {
            Toast.makeText(
                    getActivity(),
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed),
                    Toast.LENGTH_LONG)
                .show();
            return;
          }
          // The attachment comes from the view model, where onDownloadClicked stored it before
          // launching the picker. The picker result itself carries only the chosen URI.
          startAttachmentDownload(notesViewModel.getDownloadedAttachment(), uri);
        }
        return;
      }
      if (result.getResultCode() == Activity.RESULT_CANCELED) {
        return;
      }
      Toast.makeText(
              getActivity(),
              StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
              Toast.LENGTH_LONG)
          .show();
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  private void startAttachmentDownload(NoteAttachment attachment, Uri path) {
    try {
      // Everything the service needs travels as intent extras. The URI is sent as a string under
      // "pathUri" and the id under "attachmentId".
      Intent intent = new Intent(FSM.instance, AttachmentDownloadService.class);
      intent.putExtra("fileName", attachment.getFileName());
      intent.putExtra("attachmentId", String.valueOf(attachment.getId()));
      intent.putExtra("attachmentFileId", attachment.getFileId());
      intent.putExtra("pathUri", path.toString());
      // startForegroundService picks the API-appropriate way to start a foreground service, and
      // the application instance is used as the context.
      ContextCompat.startForegroundService(FSM.instance, intent);
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  // Sets up the pager for the Report, Detail and notes-list paths
  private void setupPages() {
    try {
      // Visible by default. The Report branch hides it, and the Report page callback shows it
      // again only for attachments with a creator.
      binding.more.setVisibility(View.VISIBLE);
      if (page.equalsIgnoreCase("Report")) {
        binding.rename.setVisibility(View.GONE);
        binding.more.setVisibility(View.GONE); // Hide it always in Report Screen
        ArrayList<NoteAttachment> attachments = new ArrayList<>();
        // A LinkedHashMap keeps insertion order, so the pages follow the order in which
        // attachments were added to the report.
        LinkedHashMap<String, NoteAttachment> attachmentsMap =
            reportViewModel.getAttachmentMapLiveData().getValue();
        if (attachmentsMap != null) {
          attachments = new ArrayList<>(attachmentsMap.values());
        }

        if (!attachments.isEmpty()) {
          // Set the maximum number of fragments to manage
          if (attachments.size() > 1) {
            binding.viewpager.setOffscreenPageLimit(attachments.size() - 1);
          }
          // ViewPager listener to handle page changes
          ArrayList<NoteAttachment> finalAttachments = attachments;
          binding.viewpager.registerOnPageChangeCallback(
              new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                  super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                  super.onPageSelected(position);
                  try {
                    // The page being left is paused through its tag before position is updated.
                    // This stops a video or audio preview from playing behind the new page.
                    pauseFragment(AttachmentDetailFragment.this.position);
                    AttachmentDetailFragment.this.position = position;
                    NoteAttachment attachment = finalAttachments.get(position);
                    binding.attachName.setText(attachment.getFileName());
                    // Set file size
                    double size = attachment.getSize() / 1024.0;
                    double size_in_MB = size / 1024.0;
                    if (size_in_MB >= 1) {
                      binding.attachSize.setText(
                          StringUtils.getStringValue(FSM.instance, R.string.common_text_size)
                              .concat(": " + DataFormatter.formatNumberEnglish(size_in_MB, 2 ) + " MB"));
                    } else {
                      binding.attachSize.setText(
                          StringUtils.getStringValue(FSM.instance, R.string.common_text_size)
                              .concat(": " + DataFormatter.formatNumberEnglish(size, 2 ) + " KB"));
                    }

                    binding.attachSize.setVisibility(View.VISIBLE);
                    // The more button, which opens the details menu, is shown only when the
                    // attachment has a creator.
                    if (attachment.getCreatedBy() == null) {
                      binding.more.setVisibility(View.GONE);
                    } else {
                      binding.more.setVisibility(View.VISIBLE);
                    }
                  } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                  }
                }
              });

          // Build the adapter in the background
          CompletableFuture.runAsync(() -> loadReportAttachments(finalAttachments));
        } else {
          // With an empty or missing map, no callback or adapter is set and the pager stays empty.
          return;
        }
      } else if (page.equalsIgnoreCase(
          "Detail")) { // For accessing attachments present in NoteDetail screen
        binding.rename.setVisibility(View.GONE);
        // The current value of the selection LiveData. When it is null, nothing is set up here,
        // and the observer in onViewCreated calls setupPages again once a note arrives.
        Note note = notesViewModel.getNoteSelection().getValue();
        if (note != null) {
          ArrayList<NoteAttachment> attachments = note.getAttachments();
          if (!attachments.isEmpty()) {
            // Set the maximum number of fragments to manage
            if (attachments.size() > 1) binding.viewpager.setOffscreenPageLimit(attachments.size() - 1);
            binding.viewpager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                  @Override
                  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                  }

                  @Override
                  public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    try {
                      pauseFragment(AttachmentDetailFragment.this.position);
                      AttachmentDetailFragment.this.position = position;
                      // Reads the list captured when setupPages ran. A later note selection runs
                      // setupPages again and registers a fresh callback.
                      NoteAttachment attachment = attachments.get(position);
                      binding.attachName.setText(attachment.getFileName());
                      // Set file size
                      double size = attachment.getSize() / 1024.0;
                      double size_in_MB = size / 1024.0;
                      if (size_in_MB >= 1) {
                        binding.attachSize.setText(
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_size).concat(": " + DataFormatter.formatNumberEnglish(size_in_MB, 2 ) + " MB"));
                      } else {
                        binding.attachSize.setText(
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_size).concat(": " + DataFormatter.formatNumberEnglish(size, 2 ) + " KB"));
                      }
                      binding.attachSize.setVisibility(View.VISIBLE);

                      // While the user is inactive, synced attachments dim rename and download to
                      // 0.268 alpha and keep delete at full alpha. Unsynced attachments and active
                      // users get all three buttons at full alpha.
                      if (ApplicationUtil.isUserInactive()) {
                  
                        if (attachment.isNotSynced()) { // Online Added Offline
                          binding.rename.setAlpha(1.0f);
                          binding.download.setAlpha(1.0f);
                          binding.delete.setAlpha(1.0f);
                        } else { // Already Synced
                          binding.rename.setAlpha(0.268f);
                          binding.delete.setAlpha(1.0f);
                          binding.download.setAlpha(0.268f);
                        }

                      }else {

                          binding.rename.setAlpha(1.0f);
                          binding.download.setAlpha(1.0f);
                          binding.delete.setAlpha(1.0f);

                      }
                    } catch (Exception e) {
                      ZennonixTracker.logThrowable(e);
                    }
                  }
                });

            // Build the adapter in the background
            CompletableFuture.runAsync(() -> loadAttachmentsAsync(attachments, note));
            return;
          } else requireActivity().onBackPressed();
        } else return;
      } else { // For accessing attachments present in NotesList screen

        // The JSON array and selected note are read once here. The page callback reads
        // getAttachments again at each page change, so it sees renames and deletions.
        JSONArray jsonArray = notesViewModel.getAttachments();
        Note note = notesViewModel.getSelectedNote();
        // Hidden until a page is selected. The callback then shows it only for attachments that
        // have an id, are synced and belong to a selected note.
        binding.download.setVisibility(View.GONE);
        if (jsonArray.length() > 0) {
          if (jsonArray.length() > 1) {
            binding.viewpager.setOffscreenPageLimit(jsonArray.length() - 1);
          }
          binding.viewpager.registerOnPageChangeCallback(
              new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                  super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                  super.onPageSelected(position);
                  try {
                    pauseFragment(AttachmentDetailFragment.this.position);
                    AttachmentDetailFragment.this.position = position;
                    // Fetched again on each page change, so this reads the array currently stored
                    // in the view model.
                    JSONObject attachment = notesViewModel.getAttachments().getJSONObject(position);
                    String name = attachment.optString("File_Name");
                    // Here "Size" is treated as kilobytes. "2048" shows 2 MB, while "1024" stays
                    // at 1024 KB because the MB branch needs strictly more than 1024. A
                    // non-numeric value throws and the rest of this callback is skipped.
                    String size = attachment.optString("Size");
                    binding.attachName.setText(name);
                    if (!size.isEmpty()) {
                      float size_KB = Float.parseFloat(size);
                      if (size_KB > 1024) {
                        binding.attachSize.setText(
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_size)
                                .concat(": " + DataFormatter.formatNumberEnglish(Double.valueOf(size_KB / 1024), 2 ) + " MB"));
                      } else {
                        binding.attachSize.setText(
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_size)
                                .concat(": " + DataFormatter.formatNumberEnglish(Double.valueOf(size_KB), 2 ) + " KB"));
                      }
                      binding.attachSize.setVisibility(View.VISIBLE);
                    }

                    String imagePath = DataFormatter.getStringField(attachment, "ImagePath", "");

                    // Rename is offered for local files with an ImagePath, and for unsynced
                    // attachments while the user is inactive. Every other attachment hides it.
                    if (imagePath.isEmpty() && !(ApplicationUtil.isUserInactive() && attachment.optBoolean("isNotSynced", false))) {
                      binding.rename.setVisibility(View.GONE);
                    } else {
                      binding.rename.setVisibility(View.VISIBLE);
                      // The listener captures this page's JSON object and position, and
                      // renameAttachment later writes the new name back at that index.
                      binding.rename.setOnClickListener(
                          viewOld -> onRenameRequested(attachment, position, viewOld));
                    }

                    if (attachment.optString("id").isEmpty() || notesViewModel.getSelectedNote() == null) {
                      binding.download.setVisibility(View.GONE);
                    } else {
                      if (attachment.optBoolean("isNotSynced", false)) {
                        binding.download.setVisibility(View.GONE);
                      } else {
                        binding.download.setVisibility(View.VISIBLE);
                      }
                    }

                    // "isOnline" defaults to true here, so an element without the key is treated
                    // as online. Such elements dim rename and download unless they are marked
                    // unsynced.
                    if (ApplicationUtil.isUserInactive() || attachment.optBoolean("isOnline", true)) {
                        if(attachment.optBoolean("isNotSynced", false)) {
                          // Enable all buttons for not synced attachments
                          binding.rename.setAlpha(1f);
                          binding.download.setAlpha(1f);
                          binding.delete.setAlpha(1f);
                        } else {
                          // For synced attachments: enable delete, disable rename and download
                          binding.rename.setAlpha(0.268f);
                          binding.delete.setAlpha(1.0f);
                          binding.download.setAlpha(0.268f);
                        }
                    } else {
                      // Enable all buttons
                      binding.rename.setAlpha(1f);
                      binding.download.setAlpha(1f);
                      binding.delete.setAlpha(1f);
                    }
                  } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                  }
                }
              });

          // Build attachment pages in background to avoid blocking UI
          CompletableFuture.runAsync(() -> loadJsonAttachmentsAsync(jsonArray, note));
        } else {
          // An empty notes-list array closes the screen.
          requireActivity().onBackPressed();
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  private void onRenameRequested(JSONObject attachment, int position, View view) {
    renameAttachment(attachment, position);
  }

  /**
   * Splits the name at its last dot and edits only the base name, so the extension is kept.
   * "a.b.pdf" edits "a.b" with extension "pdf", while "report" or "report." shows the invalid-name
   * toast.
   */
  public final void renameAttachment(JSONObject attachment, int position) {
    try {
      String oldFileName = attachment.optString("File_Name");
      int lastDotIndex = oldFileName.lastIndexOf('.');

      if (lastDotIndex == -1 || lastDotIndex == oldFileName.length() - 1) {
        Toast.makeText(
                requireActivity(),
                StringUtils.getStringValue(FSM.instance, R.string.note_info_enter_valid_file_name),
                Toast.LENGTH_SHORT)
            .show();
        return;
      }

      String fileNameWithoutExt = oldFileName.substring(0, lastDotIndex);
      String extension = oldFileName.substring(lastDotIndex + 1);

      new RenameDialog(
          requireActivity(),
          fileNameWithoutExt,
          new RenameDialog.RenameListener() {
            @Override
            public boolean isNameTaken(@NonNull String newName) {
              // The dialog calls this to reject a name already in use, passing the current
              // position along with the whole attachment array.
              return MediaTypeChecker.checkFileName(notesViewModel.getAttachments(), newName, position);
            }

            @Override
            public boolean onRename(@NonNull String newName) {
              try {
                // Holds the isNotSynced flag, which picks the offline-directory lookup below when
                // there is no ImagePath.
                boolean isOnlineAttachment = attachment.optBoolean("isNotSynced", false);
                String imagePath = DataFormatter.getStringField(attachment, "ImagePath", "");
                // Renamed local images are written to the images directory. The offline case below
                // switches to the offline attachments directory.
                String dirPath = FileUtils.imagesDir;

                // Handle offline attachments
                if (imagePath.isEmpty() && isOnlineAttachment) {
                  String offlineDir = FileUtils.offlineAttachmentsDir;
                  // An unsynced attachment's file is named id_oldName, matching the name
                  // JsonAttachmentPagerAdapter builds for the same attachment.
                  File offlineFile = new File(offlineDir, attachment.optString("id") + "_" + oldFileName);
                  imagePath = offlineFile.getAbsolutePath();
                  dirPath = FileUtils.offlineAttachmentsDir;
                }

                File fileToRename = new File(imagePath);
                // Only an existing file whose base name changed, compared ignoring case, is
                // renamed. In every other case onRename still returns true.
                if (fileToRename.exists() && !fileNameWithoutExt.equalsIgnoreCase(newName)) {
                  File newFile = new File(dirPath, newName.concat(".").concat(extension));

                  // The rename is a copy followed by a delete of the original, so the old file is
                  // removed only after the copy reports success.
                  if (MediaTypeChecker.copyFile(fileToRename, newFile)) {
                    FileUtils.deleteFile(fileToRename);

                    // ImagePath is rewritten only for entries that had one. Offline entries keep
                    // the id_name lookup and only get the new File_Name.
                    if (!imagePath.isEmpty()) {
                      attachment.put("ImagePath", newFile.getAbsolutePath());
                    }
                    attachment.put("File_Name", newFile.getName());

                    binding.attachName.setText(newFile.getName());

                    JSONArray attachments = notesViewModel.getAttachments();
                    // put at an existing index replaces that element. The array is then stored
                    // back and the visible page refreshed.
                    attachments.put(position, attachment);
                    notesViewModel.setAttachments(attachments);
                    refreshAttachment(position, attachment);
                  } else {
                    Toast.makeText(requireContext(),
                        StringUtils.getStringValue(FSM.instance, R.string.note_info_enter_valid_file_name), Toast.LENGTH_SHORT).show();
                    // Returning false on a failed copy lets the dialog stay open after the toast.
                    return false;
                  }
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
              }
              return true;
            }
          });
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * attachmentId is used here as a pager position, both in the "f" tag and in notifyItemChanged.
   */
  public final void refreshAttachment(int attachmentId, JSONObject updatedAttachment) {
    try {
      // Refresh only the specific item
      JsonAttachmentPagerAdapter adapter = (JsonAttachmentPagerAdapter) binding.viewpager.getAdapter();
      if (adapter != null) {
        AttachmentPreviewFragment fragment = (AttachmentPreviewFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("f" + attachmentId);
        if (fragment != null) {
          // Updates the live preview directly when it exists, then notifies the adapter so the
          // page at that position is rebound.
          fragment.setAttachment(updatedAttachment.optString("ImagePath"), updatedAttachment.optString("id"), updatedAttachment.optString("File_Name"), "");
        }
        adapter.notifyItemChanged(attachmentId);
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Inactive users start with all three buttons at 0.268 alpha, and active users at full alpha.
   */
  private void updateButtonAlpha(){
    if(ApplicationUtil.isUserInactive()) {
      binding.rename.setAlpha(0.268f);
      binding.delete.setAlpha(0.268f);
      binding.download.setAlpha(0.268f);
    } else {
      binding.rename.setAlpha(1f);
      binding.download.setAlpha(1f);
      binding.delete.setAlpha(1f);
    }

  }

  /**
   * Rebuilds the JSON adapter from the current array and moves one page back. A deletion at
   * position 3 shows page 2, and one at position 0 stays on page 0.
   */
  private void showAttachmentPager(int position){
    try {
      JSONArray jsonArray = notesViewModel.getAttachments();
      if (jsonArray.length() > 0) {
        JsonAttachmentPagerAdapter adapter =
            new JsonAttachmentPagerAdapter(requireActivity(), jsonArray, notesViewModel.getSelectedNote(), this::onPagerZoomChanged);

        binding.viewpager.setAdapter(adapter);
        // An empty array instead closes the screen, as in setupPages.
        int newPosition = (position > 0) ? position - 1 : 0;
        binding.viewpager.setCurrentItem(newPosition, true);
      } else {
        // No attachments left
        requireActivity().onBackPressed();
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * The key may be either an ImagePath or an id. An element is kept only when neither matches,
   * ignoring case. A null array leaves the view model unchanged.
   */
  private void removeAttachmentLocally(String attachmentId) {
    try {
      JSONArray attachments = notesViewModel.getAttachments();
      JSONArray updatedAttachments = new JSONArray();

      if (attachments != null) {
        for (int i = 0; i < attachments.length(); i++) {
          JSONObject attachment = (JSONObject) attachments.get(i);
          String imagePath = DataFormatter.getStringField(attachment, "ImagePath", "");
          String existingId = DataFormatter.getStringField(attachment, "id", "");
          // DataFormatter.getStringField defaults both fields to empty strings, so elements
          // without an id or path are compared against empty strings.
          if (!attachmentId.equalsIgnoreCase(imagePath) && !attachmentId.equalsIgnoreCase(existingId)) {
            updatedAttachments.put(attachment);
          }
        }

        notesViewModel.setAttachments(updatedAttachments);
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * The confirmation callback from showAttachmentOptions. When delete is false, nothing happens.
   */
  public final void confirmAttachmentDeletion(int position, Boolean delete) {
    if (delete) {
      try {
        JSONObject attachment = notesViewModel.getAttachments().getJSONObject(position);
        String imagePath = DataFormatter.getStringField(attachment, "ImagePath", "");
        String id = DataFormatter.getStringField(attachment, "id", "");
        // True only when the element is online and unsynced and no sync is running. Both flags
        // default to true when their key is missing.
        boolean isDelete = attachment.optBoolean("isOnline", true)
            && attachment.optBoolean("isNotSynced", true)
            && !MediaTypeChecker.isSyncInProgress(requireActivity());
        
        // A local file with an ImagePath is removed from the list, the pager is rebuilt, and then
        // the file is deleted. This path needs no server call and no loading dialog.
        if (!imagePath.isEmpty()) {
          removeAttachmentLocally(imagePath);
          showAttachmentPager(position);          
          FileUtils.deleteFile(new File(imagePath));
        } else {

          Note selectedNote = notesViewModel.getSelectedNote();
          // A server-side deletion needs the selected note's id. Without a note, the method
          // returns before any dialog is shown.
          if (selectedNote == null) {
            return;
          }
          
          deletingDialog = LoadingDialogs.showLoadingDialog(
              requireContext(),
              getLayoutInflater(),
              StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
          
          if (deletingDialog != null) {
            // Taps outside the dialog do not dismiss it, so the dialog stays until
            // onAttachmentDeleted dismisses it.
            deletingDialog.setCanceledOnTouchOutside(false);
          }

          Runnable deleteRunnable = () -> deleteAttachmentOnline(id, selectedNote, position, isDelete);
          Handler handler = new Handler(Looper.getMainLooper());
          // The server call is posted to the main looper, so it runs after this click handling
          // finishes. The local removal below runs first.
          handler.post(deleteRunnable);
          removeAttachmentLocally(id);
        }
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }
    }

  }

  public final void deleteAttachmentOnline(String attachmentId, Note note, int position, boolean isDelete) {
    // Passes true and the pager position. The view model later reports through getUpdatedNoteId,
    // which onAttachmentDeleted observes.
    notesViewModel.renameAttachment(attachmentId, String.valueOf(note.getId()), true, position, isDelete);
  }

  /**
   * Delete confirmation for the Detail page. The dialog's boolean answer goes to
   * confirmNoteDeletion.
   */
  public final void confirmDeleteAttachment(NoteAttachment attachment) {
    try {
      DialogUtil.showDeleteDialog(
          requireActivity(),
          StringUtils.getStringValue(FSM.instance, R.string.common_text_attachments),
          delete -> confirmNoteDeletion(attachment, delete));
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  public final void confirmNoteDeletion(NoteAttachment attachment, Boolean delete) {
    if (delete) {
      Note selectedNote = notesViewModel.getNoteSelection().getValue();
      if (selectedNote == null) {
        return;
      }
      // Same rule as in confirmAttachmentDeletion, built from the NoteAttachment flags: online,
      // not synced, and no sync in progress.
      boolean isDelete = attachment.isOnline()
          && attachment.isNotSynced()
          && !MediaTypeChecker.isSyncInProgress(requireActivity());

      if(isDelete) {
        // Only an explicit false from the global online LiveData blocks the deletion. A null value
        // lets it go ahead.
        if (FSM.requireGlobalViewModel().getOnline().getValue()
            != null
            && Boolean.FALSE.equals(FSM.requireGlobalViewModel().getOnline().getValue())) {
          Toast.makeText(getContext(), R.string.offline_info_no_internet_connection, Toast.LENGTH_SHORT).show();
          return;
        }
      }
      
      deletingDialog = LoadingDialogs.showLoadingDialog(
          requireContext(),
          getLayoutInflater(),
          StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
      
      if (deletingDialog != null) {
        deletingDialog.setCanceledOnTouchOutside(false);
      }
      
      // Posted to the main looper after the dialog is shown, so the dialog appears before the view
      // model call starts.
      Runnable deleteRunnable = () -> deleteNoteAttachment(attachment, selectedNote, isDelete);
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(deleteRunnable);
    }
  }

  public final void deleteNoteAttachment(NoteAttachment attachment, Note selectedNote, boolean isDelete) {
    // Passes null in place of a position, unlike the notes-list path.
    notesViewModel.renameAttachment(String.valueOf(attachment.getId()), String.valueOf(selectedNote.getId()), true, null, isDelete);
  }

  // Shows the details menu for the current attachment
  public void showAttachmentMenu() {
    try {
      // Highlights the more button while the popup is open. resetMenuIcon, set as the dismiss
      // listener, restores the normal icon and colour.
      binding.more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.menu_selected, 0, 0);
      binding.more.setTextColor(FSM.instance.getResources().getColor(R.color.colorPrimary));
      actionSheet = new ListPopupWindow(requireContext());
      // The width is in pixels, so the popup's size on screen changes with screen density.
      actionSheet.setWidth(450);

      final ArrayList<String> menuItems = new ArrayList<>();
      // Report shows file details only, and Detail shows both note and file details. The
      // notes-list page adds note details only when the note has a title or some content.
      if (page.equalsIgnoreCase("Report")) {
        menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_file_details));
      } else if (page.equalsIgnoreCase("Detail")) {
        menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_note_details));
        menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_file_details));
      } else {
        String title = notesViewModel.getNoteTitle();
        String content = notesViewModel.getNoteContent();
        if (!title.isEmpty() || (content != null && !content.isEmpty())) {
          menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_note_details));
        }
        menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_file_details));
      }

      // menuItems is passed along because onSheetItemSelected matches the tapped row by its
      // localized text.
      actionSheet.setOnItemClickListener((parent, view, pos, id) -> onSheetItemSelected(menuItems, parent, view, pos, id));

      actionSheet.setAnchorView(binding.more);
      actionSheet.setDropDownGravity(Gravity.START);

      ActionListAdapter actionsAdapter =
          new ActionListAdapter(requireActivity(), menuItems, R.layout.sheet_action_popup);
      actionSheet.setAdapter(actionsAdapter);
      actionSheet.setOnDismissListener(this::resetMenuIcon);
      actionSheet.show();

    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  public final void resetMenuIcon() {
    binding.more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.menu_icon, 0, 0);
    binding.more.setTextColor(FSM.instance.getResources().getColor(R.color.value_text_color));
  }

  public final void onSheetItemSelected(ArrayList<String> menuItems, AdapterView<?> parent, View view, int pos, long id) {
    try {
      String menuItem = menuItems.get(pos);
      // Items are compared with the same localized strings that built the menu, so both sides must
      // come from the same resource ids.
      if (menuItem.equalsIgnoreCase(
          StringUtils.getStringValue(FSM.instance, R.string.common_text_file_details))) {
        showDetailsDialog(true);
      } else if (menuItem.equalsIgnoreCase(
          StringUtils.getStringValue(FSM.instance, R.string.common_text_note_details))) {
        showDetailsDialog(false);
      }
      // Dismissing the popup also triggers resetMenuIcon through the dismiss listener.
      actionSheet.dismiss();
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Report reads from the pager adapter's list. Every other page reads the selected note's
   * attachments at the current index. Both return null after a logged failure, such as a missing
   * adapter or an index out of range.
   */
  public final NoteAttachment getSelectedAttachment() {
    try {
      if (page.equalsIgnoreCase("Report")) {
        AttachmentPagerAdapter adapter = (AttachmentPagerAdapter) binding.viewpager.getAdapter();
        Objects.requireNonNull(adapter);
        return adapter.getAttachment(binding.viewpager.getCurrentItem());
      } else {
        Note note = notesViewModel.getNoteSelection().getValue();
        if (note != null) return note.getAttachments().get(binding.viewpager.getCurrentItem());
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return null;
  }

  public final void showDetailsDialog(boolean forFile) {
    try {
      // Hides the current preview's media controls before the bottom sheet opens.
      pauseFragment(binding.viewpager.getCurrentItem());
      NotesListFragment.Companion.DetailsBottomDialog detailsDialog =
          new NotesListFragment.Companion.DetailsBottomDialog(requireActivity(), forFile);
      if (forFile) {
        // Detail and Report use the NoteAttachment model. The notes-list page passes the raw JSON
        // element, the selected note and the parent module.
        if (page.equalsIgnoreCase("Detail") || page.equalsIgnoreCase("Report")) {
          // Show details for attachment from NoteDetail screen
          NoteAttachment attachment = getSelectedAttachment();
          if (attachment != null) {
            Note selectedNote = notesViewModel.getNoteSelection().getValue();
            detailsDialog.showFileAttachment(attachment, selectedNote);
          }
        } else { // Show details for attachment from NotesList screen
          JSONObject attachment =
              notesViewModel.getAttachments().getJSONObject(binding.viewpager.getCurrentItem());
          Note note = notesViewModel.getSelectedNote();
          String module = notesViewModel.getParentModule();
          detailsDialog.showJsonAttachment(attachment, note, module);
        }
      } else {
        if (page.equalsIgnoreCase("Detail") || page.equalsIgnoreCase("Report")) {
          // Show details for note from Attachment Detail screen
          Note note = notesViewModel.getNoteSelection().getValue();
          if (note != null) {
            // User mentions come from the view model so the note text can be shown with its
            // mentions.
            detailsDialog.showNoteDetails(note, notesViewModel.getUserMentions());
          }
        } else { // Show details for note from NotesList screen
          String title = notesViewModel.getNoteTitle();
          String content = notesViewModel.getNoteContent();
          detailsDialog.showNote(title, content, notesViewModel.getUserMentions(), notesViewModel.getSelectedNote());
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Called through CompletableFuture.runAsync, so it runs off the main thread. It only builds the
   * adapter here and posts the view changes to the main looper.
   */
  public final void loadAttachmentsAsync(ArrayList<NoteAttachment> attachments, Note note) {
    AttachmentPagerAdapter adapter =
        new AttachmentPagerAdapter(requireActivity(), attachments, note, this::onLocalZoomChanged);

    // A non-empty "attachId" argument wins and is resolved with indexOfAttachment. Otherwise
    // "Position" is used, and getInt gives 0 when it is missing.
    int attachmentPosition = 0;
    if (getArguments() != null) {
      String attachmentId = getArguments().getString("attachId");
      if (attachmentId != null && !attachmentId.isEmpty()) {
        attachmentPosition = adapter.indexOfAttachment(attachmentId);
      } else {
        attachmentPosition = getArguments().getInt("Position");
      }
    }

    int finalPosition = attachmentPosition;
    new Handler(Looper.getMainLooper())
        .post(() -> showAttachmentPage(adapter, finalPosition));
  }

  /**
   * Same position logic as loadAttachmentsAsync, with a null note so each preview uses its
   * attachment's own note id. Exceptions here are caught and logged.
   */
  public final void loadReportAttachments(ArrayList<NoteAttachment> attachments) {
    try {
      AttachmentPagerAdapter adapter =
          new AttachmentPagerAdapter(
              requireActivity(), attachments, null, this::onSelectionZoomChanged);

      int attachmentPosition = 0;
      if (getArguments() != null) {
        String attachmentId = getArguments().getString("attachId");
        if (attachmentId != null && !attachmentId.isEmpty()) {
          attachmentPosition = adapter.indexOfAttachment(attachmentId);
        } else {
          attachmentPosition = getArguments().getInt("Position");
        }
      }

      int finalPosition = attachmentPosition;
      new Handler(Looper.getMainLooper())
          .post(() ->applyReportAdapter(adapter, finalPosition));
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Same position logic, but it returns to the main thread through runOnUiThread instead of a
   * main-looper Handler.
   */
  public final void loadFilteredAttachments(ArrayList<NoteAttachment> attachments) {
    try {
      AttachmentPagerAdapter adapter =
          new AttachmentPagerAdapter(
              requireActivity(), attachments, null, this::onSyncZoomChanged);

      int attachmentPosition = 0;
      if (getArguments() != null) {
        String attachmentId = getArguments().getString("attachId");
        if (attachmentId != null && !attachmentId.isEmpty()) {
          attachmentPosition = adapter.indexOfAttachment(attachmentId);
        } else {
          attachmentPosition = getArguments().getInt("Position");
        }
      }

      int finalPosition = attachmentPosition;
      requireActivity().runOnUiThread(() -> applyFilteredAdapter(adapter, finalPosition));
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  public final void showAttachmentPage(AttachmentPagerAdapter adapter, int attachmentPosition) {
    // The adapter must be set before setCurrentItem, since ViewPager2 clamps the index to the
    // current item count. The true argument animates the move.
    binding.viewpager.setAdapter(adapter);
    binding.viewpager.setCurrentItem(attachmentPosition, true);
  }

  public final void applyReportAdapter(AttachmentPagerAdapter adapter, int attachmentPosition) {
    binding.viewpager.setAdapter(adapter);
    binding.viewpager.setCurrentItem(attachmentPosition, true);
  }

  public final void applyFilteredAdapter(AttachmentPagerAdapter adapter, int attachmentPosition) {
    binding.viewpager.setAdapter(adapter);
    binding.viewpager.setCurrentItem(attachmentPosition, true);
  }

  public final void onNoteChanged(Note note) {
    // A null selection is ignored. A non-null note rebuilds the pages for the current page mode.
    if (note != null) {
      setupPages();
    }
  }

  private void onDownloadClicked(View view) {
    // Downloads are refused while the user is inactive, before any attachment is looked up.
    if (ApplicationUtil.isUserInactive()) {
      OfflineModeHelper.showOfflineNotSupported(requireActivity());
      return;
    }
    if (page.equalsIgnoreCase("Detail") || page.equalsIgnoreCase("Report")) {
      NoteAttachment attachment = getSelectedAttachment();
      // Unsynced attachments have nothing on the server to fetch, so they get the not-available
      // toast.
      if (attachment != null && !attachment.isNotSynced()) {
        Intent intentToDownload = IntentUtils.Companion.createDocumentIntent(attachment.getFileName());
        // If no app can handle the create-document intent, a toast is shown instead of launching
        // the picker.
        if (getActivity() != null
            && intentToDownload.resolveActivity(getActivity().getPackageManager()) == null) {
          Toast.makeText(
                  getActivity(),
                  StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                  Toast.LENGTH_LONG)
              .show();
        } else {
          try {
            if (page.equalsIgnoreCase("Report")) {
              // A Report attachment has no selected note, so a Note is built from the attachment's
              // note id. A non-numeric id throws, is logged, and stops the launch.
              Note note = new Note("Notes");
              note.setId(Long.parseLong(attachment.getNoteId()));
              notesViewModel.setSelectedNote(note);
            } else {
              notesViewModel.setSelectedNote(
                  notesViewModel.getNoteSelection().getValue());
            }
            // The attachment is stored before the picker opens because handleAttachmentPicked
            // reads it back from the view model.
            notesViewModel.setDownloadedAttachment(attachment);
            downloadLauncher.launch(intentToDownload);
          } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
          }
        }
      } else {
        Toast.makeText(

                requireContext(),
                StringUtils.getStringValue(
                    FSM.instance, R.string.note_info_attachment_download_not_available),
                Toast.LENGTH_SHORT)
            .show();
      }
    } else {
      JSONArray attachments = notesViewModel.getAttachments();
      try {
        // getJSONObject throws for an index out of range or a non-object element. The catch below
        // logs that.
        JSONObject attachment =
            attachments.getJSONObject(binding.viewpager.getCurrentItem());

        if (attachment != null) {
          String fileName = attachment.optString("File_Name");
          Intent intentToDownload = IntentUtils.Companion.createDocumentIntent(fileName);
          if (getActivity() != null
              && intentToDownload.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(
                    getActivity(),
                    StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                    Toast.LENGTH_LONG)
                .show();
            return;
          }
          String attachmentId_1 = attachment.optString("id");
          // Needs a server id, a synced flag and a selected note. optBoolean without a default
          // treats a missing "isNotSynced" as false.
          if (!attachmentId_1.isEmpty() && (!attachment.optBoolean("isNotSynced")) && notesViewModel.getSelectedNote() != null) {
            // Only the file name and id are filled in, and startAttachmentDownload reads its
            // extras from this object.
            NoteAttachment attachmentToDownload = new NoteAttachment();
            attachmentToDownload.setFileName(fileName);
            long id = Long.parseLong(attachmentId_1);
            attachmentToDownload.setId(id);
            notesViewModel.setDownloadedAttachment(attachmentToDownload);
            downloadLauncher.launch(intentToDownload);
          } else {
            Toast.makeText(
                    getActivity(),
                    StringUtils.getStringValue(
                        FSM.instance, R.string.note_info_attachment_download_not_available),
                    Toast.LENGTH_LONG)
                .show();
          }
        }
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }
    }
  }

  public final void onActionClicked(View view) {
    // The delete button runs a different flow for each page mode.
    if (page.equalsIgnoreCase("Detail")) {
      NoteAttachment attachment = getSelectedAttachment();
      if (attachment != null) {
        // Deletion is blocked with a toast while the selected note is online, unsynced and a sync
        // is running.
        if (notesViewModel.getNoteSelection().getValue()!=null
            && notesViewModel.getNoteSelection().getValue().isOnline()
            && notesViewModel.getNoteSelection().getValue().isNotSynced()
            && MediaTypeChecker.isSyncInProgress(requireActivity())) {
          Toast.makeText(requireActivity(), R.string.note_info_note_sync_already, Toast.LENGTH_SHORT).show();
          return;
        }
        if (PermissionUtils.isDeletePermitted(attachment)) {
          confirmDeleteAttachment(attachment);
        } else {
          Toast.makeText(
                  getContext(),
                  R.string.common_info_no_permission_contact_admin,
                  Toast.LENGTH_SHORT)
              .show();
        }
      }
    } else if (page.equalsIgnoreCase("Report")) {
      try {
        NoteAttachment attachmentToRemove = getSelectedAttachment();
        if (attachmentToRemove != null) {
          LinkedHashMap<String, NoteAttachment> attachmentMap =
              reportViewModel.getAttachmentMapLiveData().getValue();
          if (attachmentMap != null) {
            // The report map is keyed by the attachment id as a string, so the same conversion is
            // used to remove it.
            attachmentMap.remove(String.valueOf(attachmentToRemove.getId()));
          } else {
            attachmentMap = new LinkedHashMap<>();
          }
          // Setting the value again, even for an unchanged map, notifies the report's observers.
          // setValue is called here from a click handler on the main thread.
          reportViewModel.getAttachmentMapLiveData().setValue(attachmentMap);
          if (!attachmentMap.isEmpty()) {
            // A new adapter is needed because the old one holds the list built before the removal.
            AttachmentPagerAdapter newAdapter =
                new AttachmentPagerAdapter(
                    requireActivity(),
                    new ArrayList<>(attachmentMap.values()),
                    null,
                    this::onReportZoomChanged);
            binding.viewpager.setAdapter(newAdapter);
            return;
          }
          // Leave the screen when no attachments remain
          requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }
    } else {
      // On the notes-list page, the current page index is passed to the delete confirmation.
      showAttachmentOptions(binding.viewpager.getCurrentItem());
    }
  }

  private void showAttachmentOptions(int position) {
    try {
      DialogUtil.showDeleteDialog(
          requireActivity(),
          StringUtils.getStringValue(FSM.instance, R.string.common_text_attachments),
          delete -> confirmAttachmentDeletion(position, delete));
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Receives values from NoteViewModel.getUpdatedNoteId. Null means there is nothing to handle, an
   * empty string is a failed deletion, and any other value is a success.
   */
  public final void onAttachmentDeleted(String updatedAttachmentId) {
    if (updatedAttachmentId != null) {
      try {
        // The loading dialog is dismissed for both success and failure.
        LoadingDialogs.dismissDialog(deletingDialog);
        if (!updatedAttachmentId.isEmpty()) {
          Toast.makeText(
              getContext(),
              R.string.note_info_attachment_delete_success,
              Toast.LENGTH_SHORT)
              .show();
          if (page.equalsIgnoreCase("Detail") || page.equalsIgnoreCase("Report")) {
            // Detail and Report adapters read lists owned elsewhere, so they are only told the
            // data changed.
            if (binding.viewpager.getAdapter() != null) {
              binding.viewpager.getAdapter().notifyDataSetChanged();
            }
          } else {
            // On the notes-list page the value is read as a position, and showAttachmentPager
            // rebuilds the pages and moves one back from it.
            int position = Integer.parseInt(updatedAttachmentId);
            showAttachmentPager(position);
          }
        } else {
          Toast.makeText(
              getContext(),
              R.string.note_info_attachment_delete_error,
              Toast.LENGTH_SHORT)
              .show();
        }
        // Setting null lets the same result be delivered again later. LiveData replays its latest
        // value to new observers, and null is ignored above, so a recreated view does not show the
        // toast twice.
        notesViewModel.getUpdatedNoteId().setValue(null);
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }
    }
  }

  public final void onPagerZoomChanged(Boolean isZoomed) {
    // Each zoom handler below does the same thing for a different adapter path: it turns off
    // swiping while zoomed and turns it back on at a scale of 1.
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void onLocalZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void onSelectionZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void applyAttachmentAdapter(AttachmentPagerAdapter adapter, int attachmentPosition) {
    binding.viewpager.setAdapter(adapter);
    binding.viewpager.setCurrentItem(attachmentPosition, true);
  }

  /**
   * Unlike the id-based loaders, the JSON path takes its start page only from the "Position"
   * argument.
   */
  public final void loadJsonAttachments(JSONArray attachments, Note note) {
    JsonAttachmentPagerAdapter adapter =
        new JsonAttachmentPagerAdapter(
            requireActivity(), attachments, note, this::onPendingZoomChanged);

    int attachmentPosition = 0;
    if (getArguments() != null) {
      attachmentPosition = getArguments().getInt("Position");
    }

    int finalPosition = attachmentPosition;
    requireActivity().runOnUiThread(() -> applyJsonAdapterNow(adapter, finalPosition));
  }

  /**
   * Same start-page rules as loadAttachmentsAsync. The adapter is applied through runOnUiThread.
   */
  public final void loadAttachments(ArrayList<NoteAttachment> attachments, Note note) {
    AttachmentPagerAdapter adapter =
        new AttachmentPagerAdapter(
            requireActivity(), attachments, note, this::onListZoomChanged);

    int attachmentPosition = 0;
    if (getArguments() != null) {
      String attachmentId = getArguments().getString("attachId");
      if (attachmentId != null && !attachmentId.isEmpty()) {
        attachmentPosition = adapter.indexOfAttachment(attachmentId);
      } else {
        attachmentPosition = getArguments().getInt("Position");
      }
    }

    int finalPosition = attachmentPosition;
    requireActivity().runOnUiThread(() -> applyAttachmentAdapter(adapter, finalPosition));
  }

  /**
   * Runs on the common pool through setupPages. The start page comes only from "Position", and the
   * adapter is posted to the main looper.
   */
  public final void loadJsonAttachmentsAsync(JSONArray attachments, Note note) {
    JsonAttachmentPagerAdapter adapter =
        new JsonAttachmentPagerAdapter(
            requireActivity(), attachments, note, this::onDetailZoomChanged);

    int attachmentPosition = 0;
    if (getArguments() != null) {
      attachmentPosition = getArguments().getInt("Position");
    }

    int finalPosition = attachmentPosition;
    new Handler(Looper.getMainLooper())
        .post(() -> applyJsonAdapter(adapter, finalPosition));
  }

  public final void onListZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void onDetailZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void applyJsonAdapter(JsonAttachmentPagerAdapter adapter, int attachmentPosition) {
    binding.viewpager.setAdapter(adapter);
    binding.viewpager.setCurrentItem(attachmentPosition, true);
  }

  private void onReportZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void onPendingZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void onSyncZoomChanged(Boolean isZoomed) {
    binding.viewpager.setUserInputEnabled(!isZoomed);
  }

  public final void applyJsonAdapterNow(JsonAttachmentPagerAdapter adapter, int attachmentPosition) {
    binding.viewpager.setAdapter(adapter);
    binding.viewpager.setCurrentItem(attachmentPosition, true);
  }

  // Cleanup the playback
  @Override
  public void onPause() {
    super.onPause();
    // Hides the controls and then stops playback of the current page, so media does not keep
    // playing after the fragment leaves the foreground.
    pauseFragment(binding.viewpager.getCurrentItem());
    stopActiveFragment();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Playback is also stopped on detach and on stop. Each call looks up the current page's
    // preview again.
    stopActiveFragment();
  }

  @Override
  public void onStop() {
    super.onStop();
    stopActiveFragment();
  }

  /**
   * Looks up the preview by the "f" plus position tag that FragmentStateAdapter uses, in the
   * activity's fragment manager where the adapter created it. A page that is not created yet gives
   * null and is skipped.
   */
  public final void pauseFragment(int currentItem) {
    try {
      AttachmentPreviewFragment fragment =
          (AttachmentPreviewFragment) requireActivity().getSupportFragmentManager()
              .findFragmentByTag("f" + currentItem);
      if (fragment != null) {
        fragment.hideMediaController();
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  private void stopActiveFragment() {
    try {
      // Uses the pager's current item rather than the stored position field.
      int currentItem = binding.viewpager.getCurrentItem();
      AttachmentPreviewFragment fragment =
          (AttachmentPreviewFragment) requireActivity().getSupportFragmentManager()
              .findFragmentByTag("f" + currentItem);
      if (fragment != null) {
        fragment.stopPlayback();
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  @Override
  public void onDestroyView() {
    // A popup still showing when the view is torn down is dismissed, so it does not stay anchored
    // to binding.more.
    if (actionSheet != null && actionSheet.isShowing()) {
      actionSheet.dismiss();
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-read with an empty default, so a missing argument makes the page mode the notes-list
    // path.
    if (getArguments() != null) page = getArguments().getString("Page", "");
    hideLoadingStates();
    // Attaches the download, delete and more click listeners again on every resume. Each call
    // replaces the previous listeners.
    observeLiveData();
  }

  private void hideLoadingStates() {
    try {
      // Sets the parent module's notes-tab or loading flag to false on its view model. Modules
      // without a branch leave every flag unchanged.
      String module = notesViewModel.getParentModule();
      if (module != null) {
        if (module.equalsIgnoreCase("Contacts")) {
          contactsViewModel.getNotesVisible().setValue(false);
        } else if (module.equalsIgnoreCase("Accounts")) {
          accountsViewModel.getNotesVisible().setValue(false);
        } else if (module.equalsIgnoreCase("Work_Orders")) {
          workOrdersViewModel.getNotesTabVisible().setValue(false);
        } else if (module.equalsIgnoreCase("Service_Appointments")) {
          serviceAppointmentsViewModel.getReady().setValue(false);
        } else if (module.equalsIgnoreCase("Assets")) {
          assetsViewModel.getNotesVisible().setValue(false);
        } else if (module.equalsIgnoreCase("Products")) {
          productsViewModel.getNotesVisible().setValue(false);
        } else if (module.equalsIgnoreCase("Requests")) {
          requestsViewModel.getNotesVisible().setValue(false);
        } else if (module.equalsIgnoreCase("Estimates")) {
          estimatesViewModel.getLoadingStatus().setValue(false);
        } else if (module.equalsIgnoreCase("Service_Resources")) {
          resourcesViewModel.getNotesTab().setValue(false);
        } else if (module.equalsIgnoreCase("Crews")
            || module.equalsIgnoreCase("Equipments")
            || module.equalsIgnoreCase("Tasks")
            || module.equalsIgnoreCase("Reminders")) {
          // The four module names "Crews", "Equipments", "Tasks" and "Reminders" all share
          // GarroTorViewModel.
          tasksViewModel.getNotesSelected().setValue(false);
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  private void initViewModels() {
    // Uses activity-scoped providers, so each model is the same instance the module's detail
    // screen in this activity uses.
    String module = notesViewModel.getParentModule();
    if (module != null) {
      try {
        if (module.equalsIgnoreCase("Contacts")) {
          contactsViewModel =
              new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        } else if (module.equalsIgnoreCase("Accounts")) {
          accountsViewModel =
              new ViewModelProvider(requireActivity()).get(CompanyDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Work_Orders")) {
          workOrdersViewModel =
              new ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Service_Appointments")) {
          serviceAppointmentsViewModel =
              new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
          // reportViewModel is fetched only for this module and page. The Report branches
          // elsewhere assume it was set here.
          if (page.equalsIgnoreCase("Report")) {
            reportViewModel =
                new ViewModelProvider(requireActivity()).get(ReportDetailViewModel.class);
          }
        } else if (module.equalsIgnoreCase("Assets")) {
          assetsViewModel =
              new ViewModelProvider(requireActivity()).get(AssetDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Products")) {
          productsViewModel =
              new ViewModelProvider(requireActivity()).get(ProductDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Requests")) {
          requestsViewModel =
              new ViewModelProvider(requireActivity()).get(RequestDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Estimates")) {
          estimatesViewModel =
              new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Service_Resources")) {
          resourcesViewModel =
              new ViewModelProvider(requireActivity()).get(UserDetailViewModel.class);
        } else if (module.equalsIgnoreCase("Crews")
            || module.equalsIgnoreCase("Equipments")
            || module.equalsIgnoreCase("Tasks")
            || module.equalsIgnoreCase("Reminders")) {
          tasksViewModel =
              new ViewModelProvider(requireActivity()).get(GarroTorViewModel.class);
        }
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }
    }
  }
  private void observeLiveData() {
    // These listeners are set only here, so the buttons do nothing until onResume has run.
    binding.download.setOnClickListener(this::onDownloadClicked);
    binding.delete.setOnClickListener(this::onActionClicked);
    binding.more.setOnClickListener(this::onMenuClicked);
  }

  private void onMenuClicked(View view) {
    showAttachmentMenu();
  }
}
