/*
 * Shows the emails sent for an estimate record in a list, using a view model shared with the host
 * activity, and lets the user open an email's detail page or invalidate a pending estimate email.
 * On each resume it re-registers observers on four view-model streams, then either renders the
 * cached email array or shows a spinner and posts a load request. The observers switch the screen
 * among three views: the spinner, the scrolling list, or a message layout for empty results and
 * errors. An inner adapter binds each row, formatting recipients, colouring the status, counting
 * down to expiry for pending estimates and attaching a one-item action menu. Invalidation goes
 * through a confirmation dialog and a permission check; its outcome returns on the email-sent
 * stream, which the fragment resets to null after handling.
 */
package estimate.detail;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import static com.example.localization.utils.StringUtils.getStringValue;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.notes.ActionListAdapter;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.DateUtils;

import app.permissions.PermissionUtils;

import app.analytics3.ZennonixTracker;

import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.widget.ListPopupWindow;

import androidx.core.content.res.ResourcesCompat;

public class EstimateEmailsFragment extends Fragment {

    /**
     * Static so getViewModel and the static helpers can reach it; each onCreateView overwrites it
     * with the activity-scoped instance, so it holds whichever view model was fetched last.
     */
    public static EstimateDetailViewModel viewModel;
    /**
     * Assigned in onCreateView and null before it runs; the handlers below toggle progressBar,
     * noEmailsLayout and scrollView to pick which state is visible.
     */
    public ProgressBar progressBar;
    public LinearLayout noEmailsLayout;
    public TextView noEmailsText;
    public RecyclerView emailsList;
    public NestedScrollView scrollView;

    public EstimateEmailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_estimate_emails, container, false);

        // Scoped to the activity, so this fragment reads the same live data as the activity and
        // its other fragments; requireActivity throws if the fragment is not attached.
        viewModel = new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);

        scrollView = rootView.findViewById(R.id.scrollview);
        emailsList = rootView.findViewById(R.id.emails_list);
        progressBar = rootView.findViewById(R.id.loading);
        noEmailsLayout = rootView.findViewById(R.id.no_emails_lay);
        noEmailsText = rootView.findViewById(R.id.no_emails);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so observeViewModel must clear earlier observers first;
        // refreshEmails then renders cached data or starts a load.
        observeViewModel();
        refreshEmails();
    }

    /**
     * Method references create a new observer object on each call, so without the removals every
     * resume would add another observer and handlers would fire repeatedly. A new observer also
     * receives the stream's current value once its owner is active.
     */
    private void observeViewModel(){
        viewModel.getEstimateRecord().removeObservers(this);
        viewModel.getRefreshResult().removeObservers(this);
        viewModel.getRelatedListResult().removeObservers(getViewLifecycleOwner());
        viewModel.getEmailSentResult().removeObservers(this);
        viewModel.getEstimateRecord().observe(this, this::onEstimateUpdated);
        viewModel.getRefreshResult().observe(this, this::onLoadErrorChanged);
        // Bound to the view lifecycle, so this observer is dropped when the view is destroyed; the
        // other three use the fragment's own lifecycle.
        viewModel.getRelatedListResult().observe(getViewLifecycleOwner(), this::onEmailsLoaded);
        viewModel.getEmailSentResult().observe(this, this::onInvalidateResult);
    }

    /**
     * A null related-list value means the emails are not loaded yet: the spinner is shown and the
     * load is posted to the current looper, so it runs after this callback returns. The loaded
     * array then arrives through onEmailsLoaded.
     */
    public final void refreshEmails(){
        try {
            JSONArray emailList = viewModel.getRelatedListResult().getValue();

            if(emailList == null){
                progressBar.setVisibility(View.VISIBLE);
                noEmailsLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);

                new Handler(Looper.myLooper()).post(()->{
                    viewModel.loadEstimateEmails();
                });
            }else {
                populateEmails(emailList);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Any non-null record update re-runs refreshEmails, which reuses the cached email array when
     * one exists instead of reloading.
     */
    public final void onEstimateUpdated(JSONObject object){
        if(object != null) {
            refreshEmails();
        }
    }

    /**
     * Only true acts; null or false leave the screen unchanged. The message names the Estimates
     * module through ModulesSingleton.
     */
    public final void onLoadErrorChanged(Boolean error){
        try {
            if (error != null && error) {
                String errorMsg = getStringValue(FSM.instance, R.string.common_info_fetching_your_record_error,
                        ModulesSingleton.getModuleName("Estimates", true));

                noEmailsText.setText(errorMsg);
                noEmailsLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Null is ignored, but an empty array still goes to populateEmails, which shows the no-emails
     * message.
     */
    public final void onEmailsLoaded(JSONArray dataArray) {
        if (dataArray != null) {
            populateEmails(dataArray);
        }
    }

    /**
     * Receives the outcome of invalidateEstimate: true shows a success toast, false shows the view
     * model's error text or, when that is empty, a generic message.
     */
    public final void onInvalidateResult(Boolean result) {
        if (result != null) {
            if (result) {
                Toast.makeText(getContext(), R.string.estimate_info_invalidate_success, Toast.LENGTH_SHORT).show();
            } else {
                String error = viewModel.getEmailError();

                if (error.isEmpty()) {
                    error = getStringValue(FSM.instance, R.string.common_info_invalidating_email_error);
                }

                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                // Clearing the stored error makes a later failure without its own text fall back
                // to the generic message.
                viewModel.setEmailError("");

                // Restores the list that onInvalidateConfirmed hid behind the spinner.
                scrollView.setVisibility(View.VISIBLE);
                noEmailsLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            // Resetting to null consumes the event, so re-observing on the next resume does not
            // replay the toast; the null that comes back is skipped by the check above.
            viewModel.getEmailSentResult().postValue(null);
        }
    }

    /**
     * Expects a non-null array; a null one throws inside the try, is only logged, and leaves the
     * spinner showing. Both branches end by hiding the spinner.
     */
    public final void populateEmails(JSONArray dataArray){
        try{
            if(dataArray.length() > 0){
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                emailsList.setLayoutManager(layoutManager);

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.listview_divider, null));
                // populateEmails can run many times on the same RecyclerView, so the divider is
                // added only once.
                if (emailsList.getItemDecorationCount() == 0) {
                    emailsList.addItemDecoration(dividerItemDecoration);
                }

                // Each call swaps in a new adapter, so all rows are rebound from the given array.
                EmailAdapter adapter = new EmailAdapter(dataArray);
                emailsList.setAdapter(adapter);

                scrollView.setVisibility(View.VISIBLE);
                noEmailsLayout.setVisibility(View.GONE);
            }else {
                scrollView.setVisibility(View.GONE);
                noEmailsText.setText(getStringValue(FSM.instance, R.string.estimate_info_no_emails_desc));
                noEmailsLayout.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);

        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Inner class because binding uses the fragment's resources, inflater, view model and dialogs;
     * it keeps a reference to the array it is given.
     */
    public class EmailAdapter extends RecyclerView.Adapter<EmailViewHolder> {

        public final JSONArray dataList;

        public EmailAdapter(JSONArray dataArray) {
            this.dataList = dataArray;
        }

        @Override
        public int getItemCount() {
            return dataList != null ? dataList.length() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull EmailViewHolder holder, int position) {
            try{
                if(dataList != null && dataList.length() > 0) {
                    JSONObject jsonObject = dataList.getJSONObject(position);

                    //Subject field
                    String subject = DataFormatter.getStringField(jsonObject, "Subject", "");
                    holder.subjectText.setText(subject);

                    //Sent To field
                    String sentTo = DataFormatter.getStringField(jsonObject, "Sent_To", "");
                    sentTo = sentTo.replaceAll("<", "");
                    sentTo = sentTo.replaceAll(">", "");
                    sentTo = sentTo.replaceAll(",", ", ");
                    holder.sendToText.setText(sentTo);

                    //Status field
                    String statusVal = DataFormatter.getStringField(jsonObject, "Estimate_Status", "");

                    // statusVal is displayed as is, while the key from getEngValue decides colour,
                    // expiry and menu; an empty key hides both status and divider.
                    String statusKey = PickListSingleton.getEngValue(statusVal);

                    if(!statusKey.isEmpty()){
                        holder.statusText.setText(statusVal);
                        holder.statusText.setVisibility(View.VISIBLE);

                        // Keys compare case-insensitively; a key matching none of the five
                        // branches keeps whatever colour the recycled view already had.
                        if(statusKey.equalsIgnoreCase(AppointmentStatus.EstimateStatus.APPROVED.getValue())){
                            holder.statusText.setTextColor(getResources().getColor(R.color.approved_green));
                        }else if(statusKey.equalsIgnoreCase(AppointmentStatus.EstimateStatus.PENDING.getValue())){
                            holder.statusText.setTextColor(getResources().getColor(R.color.pending_green));
                        }else if(statusKey.equalsIgnoreCase(AppointmentStatus.EstimateStatus.REJECTED.getValue())){
                            holder.statusText.setTextColor(getResources().getColor(R.color.rejected_red));
                        }else if(statusKey.equalsIgnoreCase(AppointmentStatus.EstimateStatus.INVALIDATED.getValue()) || statusKey.equalsIgnoreCase(AppointmentStatus.EstimateStatus.NONE.getValue())){
                            holder.statusText.setTextColor(getResources().getColor(R.color.placeholder_color));
                        }

                        holder.divider.setVisibility(View.VISIBLE);
                    }else {
                        holder.statusText.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.GONE);
                    }

                    //Expiry field
                    if(statusKey.equalsIgnoreCase(AppointmentStatus.EstimateStatus.PENDING.getValue())){

                        // The expiry date comes from the estimate record, not the email row, so
                        // every pending row shows the same countdown.
                        String expiryDate = DataFormatter.getStringField(viewModel.getEstimateRecord().getValue(), "Expiry_Date", "");

                        if(!expiryDate.isEmpty()){
                            Date expiryDateObj = DateUtils.parseDateTime(expiryDate, "yyyy-MM-dd");
                            Date currentDate = new Date();

                            // If parsing yields null, diff stays 0 and the row reads as zero
                            // minutes.
                            long diff = 0;

                            if(expiryDateObj != null) {
                                diff = expiryDateObj.getTime() - currentDate.getTime();
                            }

                            // Taking the absolute value shows a past expiry with the same "expire
                            // in" wording and the elapsed time.
                            if (diff < 0) {
                                diff = -diff;
                            }
                            // Total days, then the hours left over after whole days, then the
                            // minutes left over after whole hours.
                            long diffHours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
                            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
                            long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);

                            String expiryInValue;

                            // For 2 days 5 hours this shows "3 days"; for 2 days 0 hours 30
                            // minutes it shows "2 days", since leftover minutes alone do not round
                            // up.
                            if(diffInDays > 0){
                                // A started day counts as a whole day
                                if(diffHours > 0){
                                    diffInDays = diffInDays + 1;
                                }
                                expiryInValue = String.valueOf(diffInDays);

                                if(diffInDays == 1){
                                    expiryInValue = expiryInValue + " "+getStringValue(FSM.instance, R.string.common_text_day);
                                }else {
                                    expiryInValue = expiryInValue + " "+getStringValue(FSM.instance, R.string.common_text_days);
                                }
                            }else {
                                // Under a day: 5 h 20 min gives "5+ hrs", 1 h 0 min gives "1 hr",
                                // 0 h 45 min gives "45 mins".
                                if (diffHours > 0) {
                                    expiryInValue = String.valueOf(diffHours);
                                    if(diffMinutes > 0){
                                        expiryInValue = expiryInValue + "+";
                                    }
                                    
                                    if(diffHours == 1){
                                        expiryInValue = expiryInValue + " "+getStringValue(FSM.instance, R.string.common_text_hr);
                                    }else {
                                        expiryInValue = expiryInValue + " "+getStringValue(FSM.instance, R.string.common_text_hrs);
                                    }
                                } else {
                                    expiryInValue = String.valueOf(diffMinutes) + " " + getStringValue(FSM.instance, R.string.common_text_mins);
                                }
                            }

                            String expiryInMsg = getStringValue(FSM.instance, R.string.estimate_info_expire_in, expiryInValue);

                            holder.expiryText.setText(expiryInMsg);
                            holder.expiryText.setVisibility(View.VISIBLE);
                        }else {
                            holder.expiryText.setVisibility(View.GONE);
                        }

                        holder.menuButton.setVisibility(View.VISIBLE);
                        // The lambda captures this row's object; rebinding replaces the listener,
                        // so a recycled holder acts on its current row.
                        holder.menuButton.setOnClickListener(view -> showActionMenu(holder, jsonObject, view));
                    }else {
                        holder.menuButton.setVisibility(View.GONE);
                        holder.expiryText.setVisibility(View.GONE);
                    }

                    // The yyyy-MM-dd renderings of the sent time and of now are compared; a match
                    // shows the time of day (e.g. "02:05 PM"), otherwise month and day (e.g. "Mar
                    // 04").
                    String sendTime = DataFormatter.getStringField(jsonObject, "Sent_On", "");
                    Date currentDate = new Date();
                    String sentOn;

                    if(DateUtils.convertDateString(sendTime,"yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                            .equalsIgnoreCase(DateUtils.formatDateWithLocale("yyyy-MM-dd", currentDate))){
                        sentOn = DateUtils.convertDateString(sendTime,"hh:mm a", "yyyy-MM-dd'T'HH:mm:ssZ");
                    }else {
                        sentOn = DateUtils.convertDateString(sendTime,"MMM dd", "yyyy-MM-dd'T'HH:mm:ssZ");
                    }

                    holder.sentOnText.setText(sentOn);

                    holder.itemView.setOnClickListener(view -> onItemClick(jsonObject, view));
                }
            }catch (Exception e){
                ZennonixTracker.logThrowable(e);
            }
        }

        @NonNull
        @Override
        public EmailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The parent is passed so layout params resolve, with attach false since RecyclerView
            // adds the view itself.
            View view = getLayoutInflater().inflate(R.layout.estimate_email_list_item, parent, false);

            return new EmailViewHolder(view);
        }

        /**
         * Routes through the static bridge to open the outer fragment's detail page.
         */
        public final void onItemClick(JSONObject object, View itemView){
            showDetailPage(EstimateEmailsFragment.this, object);
        }

        /**
         * The icon switches to its selected drawable while the popup is open, and the dismiss
         * listener switches it back. The popup holds one localized item and is anchored to the
         * row's menu button, aligned to the end edge.
         */
        public final void showActionMenu(EmailViewHolder holder, JSONObject currObj, View view){
            try{
                holder.menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));

                ListPopupWindow actionPopup = new ListPopupWindow(requireActivity());
                // Content width is in pixels, so its on-screen size varies with display density.
                actionPopup.setContentWidth(350);

                ArrayList<String> menuList = new ArrayList<>();
                menuList.add(getStringValue(FSM.instance, R.string.common_text_invalidate));

                actionPopup.setOnItemClickListener((arg0, arg1, index, arg3) -> {
                    try {
                        String action = menuList.get(index);

                        // Actions match by localized label rather than index, so any new item
                        // needs a distinct label.
                        if (action.equalsIgnoreCase(getStringValue(FSM.instance, R.string.common_text_invalidate))) {
                            invalidateFromAdapter(EstimateEmailsFragment.this, currObj);
                        }

                        actionPopup.dismiss();
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });

                actionPopup.setAnchorView(holder.menuButton);
                actionPopup.setDropDownGravity(Gravity.END);

                ActionListAdapter adapter1 = new ActionListAdapter(getActivity(), menuList, R.layout.sheet_action_popup);
                actionPopup.setAdapter(adapter1);

                // Runs on every dismissal, whether from an item click, an outside tap or back.
                actionPopup.setOnDismissListener(()->{
                    holder.menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_not_selected, null));
                });

                actionPopup.show();
            }catch (Exception e){
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Looks up each child view once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    public static class EmailViewHolder extends RecyclerView.ViewHolder {

        public TextView subjectText;
        public TextView sendToText;
        public TextView sentOnText;
        public TextView divider;
        public TextView expiryText;
        public TextView statusText;
        public ImageView menuButton;

        public EmailViewHolder(View itemView) {
            super(itemView);

            subjectText = itemView.findViewById(R.id.subject);
            sendToText = itemView.findViewById(R.id.send_to);
            sentOnText = itemView.findViewById(R.id.send_on);
            divider = itemView.findViewById(R.id.divider);
            expiryText = itemView.findViewById(R.id.expiry_time);
            statusText = itemView.findViewById(R.id.status);
            menuButton = itemView.findViewById(R.id.menu);
        }
    }

    public static void showDetailPage(EstimateEmailsFragment fragment, JSONObject object){
        fragment.showDetailPage(object);
    }

    /**
     * Only the email's "id" is passed on; a missing id throws JSONException, which is logged, and
     * nothing opens.
     */
    public final void showDetailPage(JSONObject object){
        try{
            Bundle bundle = new Bundle();
            bundle.putString("id",object.getString("id"));

            EmailDetailFragment fragment = new EmailDetailFragment();
            fragment.setArguments(bundle);

            // add keeps this fragment underneath, and addToBackStack lets back remove the detail
            // page using the last two (pop) animations.
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right,
                            R.anim.slide_to_left,
                            R.anim.slide_from_left,
                            R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();

        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void invalidateFromAdapter(EstimateEmailsFragment fragment, JSONObject currObj){
        fragment.showInvalidateDialog(currObj);
    }

    /**
     * Reuses a generic two-button layout and fills in the invalidation texts; any failure is
     * logged and no dialog appears.
     */
    private void showInvalidateDialog(JSONObject currObj){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View content = getLayoutInflater().inflate(R.layout.clear_filter_layout, null);

            TextView invalidateDescText = content.findViewById(R.id.summary);
            TextView invalidateHeadText = content.findViewById(R.id.head);
            AppCompatButton invalidateButton = content.findViewById(R.id.proceed);
            TextView cancelButton = content.findViewById(R.id.cancel);

            String text = getStringValue(FSM.instance, R.string.estimate_info_invalidate_email_desc);
            invalidateDescText.setText(text);

            text = getStringValue(FSM.instance, R.string.common_text_invalidate);
            invalidateButton.setText(text);

            text = getStringValue(FSM.instance, R.string.common_info_invalidate_email);
            invalidateHeadText.setText(text);

            builder.setView(content);

            AlertDialog dialog = builder.create();

            // A transparent colour inset by 50 pixels on every side lets the layout's own
            // background show, with margins around it.
            ColorDrawable backgroundDrawable = new ColorDrawable(0);
            InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, 50);
            dialog.getWindow().setBackgroundDrawable(insetDrawable);

            // Confirm hands the dialog to onInvalidateConfirmed, which dismisses it; cancel only
            // dismisses.
            invalidateButton.setOnClickListener(v -> onInvalidateConfirmed(dialog, currObj, v));
            cancelButton.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The dialog closes in both branches. Invalidation needs read permission on the current
     * estimate record and create permission on Estimates; otherwise a toast explains and the list
     * stays as it was. When allowed, the spinner replaces the list and the request is posted, with
     * its result returning through onInvalidateResult.
     */
    public final void onInvalidateConfirmed(AlertDialog dialog, JSONObject currObj, View view) {
        dialog.dismiss();

        if(PermissionUtils.isReadPermittedByJson(viewModel.getEstimateRecord().getValue()) && PermissionUtils.isModuleCreatable("Estimates")) {
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            noEmailsLayout.setVisibility(View.GONE);

            new Handler(Looper.myLooper()).post(()->{
                viewModel.invalidateEstimate(currObj, false);
            });
        }else {
            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null until some instance has run onCreateView.
     */
    public static EstimateDetailViewModel getViewModel(){
        return viewModel;
    }
}
