/*
 * Shows a paged list of service appointments in a RecyclerView, building each row according to a
 * list theme read from saved preferences. The constructor and loadListViewTheme parse that
 * preference into themeId and fieldsArray, and the view holder's bind reads both to choose a
 * static binder: contact or asset view, a custom view of configured fields, or the default
 * duration view. Those binders share helpers for status and billing styling, the overlap badge,
 * the approval lock, the relative-time banner and the due, ongoing or overdue indicator. For
 * pagination, addLoading appends a placeholder row drawn as a spinner, and removeLoading must take
 * it off before the next page goes in through addItems. Tapping a row opens the detail screen,
 * through the launcher when one is set.
 */
package app.ralrilor.list;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.example.localization.utils.StringUtils.getStringValue;
import static app.notes.DateUtils.convertDatePattern;
import static app.notes.DateUtils.getDatePattern;
import static app.notes.DateUtils.getDateTimePattern;
import static app.notes.DateUtils.parseServerDateTime;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.utils.FormUtil;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Event;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;

import kotlin.Pair;

import app.billing.LineItemTaxUtil;

import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.LayoutPatternUtil;
import app.notes.Pref;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import form.ReadFormView;

import app.workorder.list.BaseViewHolder;
import app.workorder.list.WorkOrderListAdapter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.binding2.CustomFieldItemLayoutBinding;
import app.ui.binding2.SaContactThemeBinding;
import app.ui.binding2.SaCustomThemeBinding;
import app.ui.binding2.SaDurationThemeBinding;
import app.ui.binding2.ScheduledDurationBinding;

import app.strings.FieldsSingleton;
import app.strings.PickListSingleton;

import app.analytics3.ZennonixTracker;

import app.lineitems.LineItemActions;

import asset.ListUtils;

import customview2.ThemeConstants;

import logging.Logger;

import androidx.core.content.res.ResourcesCompat;

/**
 * Holds the row list plus the theme state (themeId, fieldsArray) that the inner view holder reads
 * on every bind; the static binders take all their inputs as parameters and do not read this
 * state.
 */
public class AppointmentListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row type for a real appointment; getItemViewType returns it for every position except a
     * trailing placeholder while a page is loading.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Row type for the pagination spinner, built from the loading layout with the work-order list
     * adapter's loading holder.
     */
    public static final int VIEW_TYPE_LOADING = 0;
    /**
     * Static so the static binders can trace too; each call opens its own trace entry from it.
     */
    public final static Logger logger = new Logger("SaListPaginationAdapter");
    public static final Log LOG = LogFactory.getLog(AppointmentListAdapter.class);
    /**
     * True between addLoading and removeLoading; while set, the last entry of items is treated as
     * the placeholder and drawn as a spinner.
     */
    public boolean isLoading = false;
    public final FragmentActivity activity;
    /**
     * Fields configured for the custom theme, filtered to Relative_Time plus those the appointment
     * module's metadata knows; left empty when the theme is not a custom view.
     */
    public JSONArray fieldsArray = new JSONArray();
    /**
     * Drives the row layout: contact and asset themes are matched case-insensitively, custom
     * themes by name prefix, and any other id, including the duration default, falls through to
     * the duration view.
     */
    public String themeId;
    /**
     * Passed to bindCustomView as its isSelected argument when a custom-theme row binds.
     */
    public Boolean isCalendarSelected = false;
    /**
     * Optional launcher for the detail screen; when null, openDetail starts the activity directly.
     */
    public ReadFormView.IntentLauncher launcher;

    /**
     * Replaced by the constructor's list reference, not a copy, so the caller's list and this one
     * are the same object and changes here show up there.
     */
    public List<AppointmentList> items = new ArrayList<>();

    /**
     * Takes the first page and reads the saved list theme; a null list keeps the empty default so
     * getItemCount returns 0. Parse failures are logged and leave whatever theme values were set
     * before the failure.
     */
    public AppointmentListAdapter(List<AppointmentList> postItems, FragmentActivity activity) {

        // Default used when no preference is stored, or when the appointment entry is missing or
        // empty.
        this.themeId = ThemeConstants.ThemeType.DurationView.name();
        this.launcher = null;

        Logger.LogEntry tracer = logger.trace("SaListPaginationAdapter");

        tracer.log("stated");

        if (postItems != null) {
            tracer.log("postItems size " + postItems.size());

            this.items = postItems;
        }else {
            tracer.log("postItems is null");
        }
        // Expected preference shape: a JSON object keyed by module, whose Service_Appointments
        // entry holds theme_id and, for custom views, a fields value that is itself a JSON array
        // encoded as a string.
        try {
            String themes = Pref.getString3("LIST_VIEW_THEMES", "");
            tracer.log("LIST_VIEW_THEMES " + themes);
            if(themes != null && !themes.isEmpty()) {
                JSONObject themeJson = new JSONObject(themes);
                // A missing or non-object entry yields null here and skips all theme parsing.
                JSONObject woTheme = themeJson.optJSONObject("Service_Appointments");
                if (woTheme != null && woTheme.length() > 0) {
                    themeId = woTheme.getString("theme_id");
                    // Custom theme ids are matched by prefix, so any id beginning with the custom
                    // view name loads its fields.
                    if (themeId.startsWith(ThemeConstants.ThemeType.CustomView.name())) {
                        String fieldsJsonArrayStr = DataFormatter.getStringField(woTheme, "fields", "");
                        if (fieldsJsonArrayStr != null && !fieldsJsonArrayStr.isEmpty()) {
                            fieldsArray = new JSONArray(fieldsJsonArrayStr);
                        }
                    }

                    // Keeps only fields that can be rendered: Relative_Time is drawn by
                    // setupRelativeTime rather than looked up, and any other api_name must exist
                    // in the module's field metadata. For example, [Owner, Relative_Time,
                    // Old_Field] becomes [Owner, Relative_Time] when Old_Field is not in the
                    // metadata.
                    try {
                        JSONArray tempArray=new JSONArray();
                        for (int i=0;i<fieldsArray.length();i++){
                            JSONObject fieldObj=fieldsArray.getJSONObject(i);
                            String fieldApi=fieldObj.getString("api_name");
                            if(fieldApi.equalsIgnoreCase("Relative_Time")){
                                tempArray.put(fieldObj);
                            }else if (FieldsSingleton.hasField("Service_Appointments", fieldApi)){
                                tempArray.put(fieldObj);
                            }
                        }
                        fieldsArray=tempArray;
                    }catch (Exception e){
                        // A field entry without api_name throws before the swap below, so
                        // fieldsArray keeps the unfiltered list.
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            tracer.error("Exception ", e);
        }
        // Assigned after parsing; inflating rows and opening the detail screen both depend on it.
        this.activity = activity;
        tracer.log("Ended");
    }
    /**
     * Only the two view types that getItemViewType produces are expected here; the loading row
     * reuses the work-order list's holder and layout.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return new AppointmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_list_view_item, parent, false));
            case VIEW_TYPE_LOADING:
                return new WorkOrderListAdapter.LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false));
        }
        return null;
    }

    /**
     * Drawing is delegated to the holder, and the click listener is set again on each bind because
     * holders are recycled across positions.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    /**
     * Opens the detail screen for the tapped row using the adapter's current list.
     */
    public final void onItemClick(int position, View v) {
        openDetail(items, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the spinner, and only while isLoading is set. With 21
        // entries and loading on, position 20 is the placeholder and positions 0 to 19 are
        // appointments.
        return (position == items.size() - 1 && isLoading) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Clears the list in place and redraws everything; since the list object is shared, the list
     * passed at construction is emptied too.
     */
    public void clear3() {
        Logger.LogEntry tracer = logger.trace("clear()");
        tracer.begin();
        try {
            items.clear();
            notifyDataSetChanged();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            tracer.logException(e);
        }
        tracer.end();
    }

    /**
     * Appends a page and redraws the whole list. removeLoading has to run first: otherwise the
     * placeholder stays mid-list and the next removeLoading takes the last real appointment off
     * instead.
     */
    public void addItems(List<AppointmentList> postItems) {
        Logger.LogEntry tracer = logger.trace("addItems");
        tracer.begin();
        try {
            int sizeIn = 0;
            if (postItems != null) {
                sizeIn = postItems.size();
            }
            tracer.log("postItems size " + sizeIn);

            items.addAll(postItems);

            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            tracer.logException(e);
        }
        tracer.end();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the caller in this class
     * catches it.
     */
    public AppointmentList getItem(int position) {
        return items.get(position);
    }

    /**
     * Starts a page load. The flag is set before inserting so that, when the new last row binds,
     * getItemViewType already reports it as the loading type.
     */
    public void addLoading() {
        Logger.LogEntry tracer = logger.trace("addLoading");
        tracer.begin();
        try {
            isLoading = true;
            // An empty appointment object fills the placeholder slot; only its being last matters.
            items.add(new AppointmentList());
            // Notifies a single insertion at the end rather than a full redraw, so existing rows
            // keep their state.
            notifyItemInserted(items.size() - 1);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            tracer.logException(e);
        }
        tracer.end();
    }

    /**
     * Ends a page load by dropping the trailing entry. On an empty list the lookup throws and is
     * logged, with the flag already cleared.
     */
    public void removeLoading() {
        Logger.LogEntry tracer = logger.trace("removeLoading");
        tracer.begin();
        try {
            // Cleared first so the entry that becomes last is reported as an appointment again.
            isLoading = false;
            int position = items.size() - 1;
            AppointmentList item = getItem(position);

            // Any non-null entry passes this check, so the method relies on addLoading having
            // placed the placeholder last.
            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            tracer.logException(e);
        }
        tracer.end();
    }

    //region thems

                    public final void openDetail(List<AppointmentList> items, int position) {
                        // Launches the detail screen for one row, passing the appointment id as
                        // SA_ID and its name as SA_NAME. A null list or a position past the end is
                        // caught and logged, so such a tap opens nothing.
                        Logger.LogEntry tracer = logger.trace("openSaDetail");
                        tracer.begin();
                        tracer.log("position: " + position);
                        tracer.log("items is null or size : " + (items == null?"null":items.size()));
                        try {
                            AppointmentList item = items.get(position);
                            Intent in = new Intent(activity, ScheduleDetailActivity.class);
                            in.putExtra("SA_ID", item.getId());
                            in.putExtra("SA_NAME", item.getName());
                            // The launcher takes precedence when set; otherwise the activity
                            // starts the screen itself.
                            if (launcher != null) {
                                launcher.launch(in);
                            } else {
                                activity.startActivity(in);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            tracer.logException(e);
                        }
                        tracer.end();
                    }

                    /**
                     * Re-reads the saved theme preference into themeId and fieldsArray with the
                     * same parsing as the constructor. Nothing is redrawn here, so rows keep their
                     * old theme until the adapter is notified.
                     */
                    public


                    void loadListViewTheme() {
                        try {
                            // Both values are reset first so switching away from a custom theme
                            // does not keep the old field list.
                            themeId = ThemeConstants.ThemeType.DurationView.name();
                            fieldsArray= new JSONArray();
                            String themes = Pref.getString3("LIST_VIEW_THEMES", "");
                            if (themes != null && !themes.isEmpty()) {
                                JSONObject themeJson = new JSONObject(themes);
                                JSONObject appThemeObj = themeJson.optJSONObject("Service_Appointments");

                                if (appThemeObj != null && appThemeObj.length() > 0) {
                                    themeId = appThemeObj.getString("theme_id");
                                    if (themeId.startsWith(ThemeConstants.ThemeType.CustomView.name())) {
                                        String fieldsJsonArrayStr = DataFormatter.getStringField(appThemeObj, "fields", "");
                                        if (fieldsJsonArrayStr != null && !fieldsJsonArrayStr.isEmpty())
                                            fieldsArray = new JSONArray(fieldsJsonArrayStr);
                                    }

                                    // Same filter as the constructor: Relative_Time and fields
                                    // present in the appointment module's metadata survive.
                                    try {
                                        JSONArray tempArray=new JSONArray();
                                        for (int i=0;i<fieldsArray.length();i++){
                                            JSONObject fieldObj=fieldsArray.getJSONObject(i);
                                            String fieldApi=fieldObj.getString("api_name");
                                            if(fieldApi.equalsIgnoreCase("Relative_Time")){
                                                tempArray.put(fieldObj);
                                            }else if (FieldsSingleton.hasField("Service_Appointments", fieldApi)){
                                                tempArray.put(fieldObj);
                                            }
                                        }
                                        fieldsArray=tempArray;
                                    }catch (Exception e){
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            // fieldsArray is still empty when this catch runs, since every step
                            // after it is parsed sits inside the inner try.
                            themeId =  ThemeConstants.ThemeType.DurationView.name();
                        }
                    }

                            /**
                             * Builds a custom-theme row: a header with name, status, progress
                             * indicator, overlap badge and approval lock, then one row per entry
                             * of fieldsArray in order. Billing_Status feeds the header badge
                             * instead of adding a row, and Summary, Relative_Time and other fields
                             * each get their own layout. isPreview narrows title and label widths.
                             * The view is returned even if binding fails partway, holding whatever
                             * was set by then.
                             */
                            public static View bindCustomView(FragmentActivity activity, AppointmentList item, JSONArray fieldsArray, boolean isPreview, boolean isSelected) {
                                Logger.LogEntry tracer = logger.trace("bindCustomView");
                                tracer.log("started");
                                // Inflated before the try so a partly bound view can still be
                                // returned.
                                SaCustomThemeBinding rootLay = SaCustomThemeBinding.inflate(activity.getLayoutInflater());
                                try {
                                    tracer.log("item: " + item.getName() + " item id : " + item.getId());
                                    String saName = item.getName();
                                    String service = item.getScheduledStartTime();
                                    String saActualStartsAt = item.getActualStartTime();
                                    String ongoingStatusName = item.getStatus();
                                    // Empty when the module has no Appointment_Date field, so then
                                    // only the scheduled start counts as appointment time.
                                    String appointmentTime = getAppointmentDate(item.getRawJson());
                                    int charLengthToShowName;
                                    // Preview rows get a narrower title: 8 ems instead of 12.
                                    if (isPreview) {
                                        charLengthToShowName = 8;
                                    } else {
                                        charLengthToShowName = 12;
                                    }
                                    rootLay.saName.setMaxEms(charLengthToShowName);
                                    rootLay.saName.setText(saName);

                                    // Status text is shown and styled only when present; an empty
                                    // status hides the view.
                                    if (ongoingStatusName != null && !ongoingStatusName.isEmpty()) {
                                        rootLay.saStatus.setText(ongoingStatusName);
                                        setOngoingStatus(ongoingStatusName, rootLay.saStatus);
                                        rootLay.saStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        rootLay.saStatus.setVisibility(View.GONE);
                                    }

                                    // The progress indicator is drawn when there is an appointment
                                    // date, a scheduled start or an actual start; with none of the
                                    // three the starts-in layout is hidden.
                                    boolean isAppointmentTimeAvailable = (appointmentTime != null && !appointmentTime.isEmpty())
                                            || (service != null && !service.isEmpty());

                                    boolean isActualTimeAvailable = !(saActualStartsAt == null || saActualStartsAt.isEmpty());
                                    if (!isAppointmentTimeAvailable && !isActualTimeAvailable) {
                                        rootLay.startsIn.setVisibility(View.GONE);
                                    }else {
                                        setAppointmentProgressState(rootLay.ongoingTime, rootLay.clockOngoing, rootLay.startsIn, item);
                                    }
                                    JSONObject itemRawJson = item.getRawJson();
                                    // Defaults to "0" when absent, which hides the badge; any
                                    // other string is shown as the count.
                                    String overLapCount = DataFormatter.getStringField(itemRawJson, "Overlapping_Appointments", "0");
                                    if (!overLapCount.equalsIgnoreCase("0")) {
                                        rootLay.overlapCount.setText(overLapCount);
                                        rootLay.overlapCount.setVisibility(View.VISIBLE);
                                    } else {
                                        rootLay.overlapCount.setVisibility(View.GONE);
                                    }

                                    // The lock icon marks records whose approval state is
                                    // approval_process_pending, compared case-insensitively.
                                    String approvalState = DataFormatter.getStringField(itemRawJson, "$approval_state", "");
                                    if (approvalState.equalsIgnoreCase("approval_process_pending")) {
                                        rootLay.saLock.setVisibility(View.VISIBLE);
                                    } else {
                                        rootLay.saLock.setVisibility(View.GONE);
                                    }

                                    rootLay.fieldsLay.removeAllViews();

                                    //set billing


                                    rootLay.billingStatus.setVisibility(GONE);
                                    // Billing badge and divider start hidden and are shown only
                                    // when a Billing_Status field is configured and the record has
                                    // a non-empty value other than -None-.
                                    rootLay.statusDivider.setVisibility(GONE);

                                    //set Fields
                                    if (fieldsArray != null && fieldsArray.length() > 0) {
                                        for (int i = 0; i < fieldsArray.length(); i++) {
                                            // Each field binds in its own try, so a malformed
                                            // entry is logged with its index and the remaining
                                            // fields still render.
                                            try {
                                                JSONObject fieldObj = fieldsArray.getJSONObject(i);
                                                String apiName = fieldObj.getString("api_name");
                                                // Billing_Status is checked first and never becomes
                                                // a field row.
                                                if (apiName.equalsIgnoreCase("Billing_Status")) {
                                                    if (!FormUtil.isStringNullOrEmpty(item.getBillingStatus()) && !item.getBillingStatus().equalsIgnoreCase("-None-")) {
                                                        setBillingStatus(item.getBillingStatus(), rootLay.billingStatus);
                                                        rootLay.billingStatus.setVisibility(VISIBLE);
                                                        rootLay.statusDivider.setVisibility(VISIBLE);
                                                    }
                                                }else {
                                                    CustomFieldItemLayoutBinding rowItemLay = CustomFieldItemLayoutBinding.inflate(activity.getLayoutInflater());

                                                    // Field labels are capped at 6 ems in preview and 8
                                                    // otherwise, reusing the local that held the title
                                                    // width.
                                                    if (isPreview) {
                                                        charLengthToShowName = 6;
                                                    } else {
                                                        charLengthToShowName = 8;
                                                    }
                                                    rowItemLay.fieldName.setMaxEms(charLengthToShowName);


                                                    // Summary shows as a bare value of up to two lines,
                                                    // ellipsized at the end, with label, icon and
                                                    // separator hidden.
                                                    if (apiName.equalsIgnoreCase("Summary")) {

                                                        rowItemLay.fieldValue.setText(item.getSummary());
                                                        rowItemLay.fieldValue.setMaxLines(2);
                                                        rowItemLay.fieldValue.setTextColor(FSM.instance.getResources().getColor(R.color.secondary_color));
                                                        rowItemLay.fieldValue.setEllipsize(TextUtils.TruncateAt.END);
                                                        rowItemLay.fieldName.setVisibility(View.GONE);
                                                        rowItemLay.fieldIcon.setVisibility(View.GONE);
                                                        rowItemLay.fieldSeparator.setVisibility(View.GONE);
                                                        rootLay.fieldsLay.addView(rowItemLay.getRoot());

                                                    } else {
                                                        // Relative_Time is drawn with the scheduled-duration
                                                        // banner instead of a label and value row.
                                                        if (apiName.equalsIgnoreCase("Relative_Time")) {
                                                            ScheduledDurationBinding customBinding = ScheduledDurationBinding.inflate(activity.getLayoutInflater());
                                                            setupRelativeTime(item, customBinding);
                                                            rootLay.fieldsLay.addView(customBinding.getRoot());
                                                        } else {
                                                            rowItemLay.fieldName.setVisibility(View.VISIBLE);
                                                            rowItemLay.fieldIcon.setVisibility(View.VISIBLE);
                                                            rowItemLay.fieldSeparator.setVisibility(View.VISIBLE);

                                                            // Formats the field's value from the record JSON,
                                                            // with "-" shown for a missing value.
                                                            ThemeConstants.FieldRenderer.render(item.getRawJson(), fieldObj, rowItemLay.fieldValue, "-", false);
                                                            // Owner takes its label from a string resource;
                                                            // other fields use the module's field label.
                                                            if (apiName.equalsIgnoreCase("Owner")) {
                                                                rowItemLay.fieldName.setText(getStringValue(FSM.instance, R.string.common_text_owner));
                                                            } else {
                                                                rowItemLay.fieldName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", apiName));
                                                            }

                                                            // The icon is chosen from the field's api_name and
                                                            // data type.
                                                            LayoutPatternUtil.setFieldIcon(rowItemLay.fieldIcon, fieldObj.getString("api_name"), fieldObj.optString("data_type"));

                                                            String dataType = fieldObj.optString("data_type");
                                                            // For picklist-like types with a non-empty value,
                                                            // the row's picklist colour view is set through the
                                                            // work-order adapter's picklist binder.
                                                            if (ListUtils.listOf("currencypicklist", "picklist", "radiochoice").contains(dataType)) {
                                                                String value = DataFormatter.getStringField(item.getRawJson(), apiName, "");
                                                                if (!TextUtils.isEmpty(value)) {
                                                                    WorkOrderListAdapter.bindPickList(rowItemLay.pickListColor, "Service_Appointments", value, apiName);
                                                                }

                                                            }
                                                            rootLay.fieldsLay.addView(rowItemLay.getRoot());
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ZennonixTracker.logThrowable(e);
                                                tracer.error("Exception field: " + i, e);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    tracer.error("over all Exception ", e);
                                }
                                return rootLay.getRoot();
                            }

                                            /**
                                             * Does nothing for a null or empty status; otherwise
                                             * styles the text view by that status in the
                                             * Service_Appointments module.
                                             */
                                            public static void setOngoingStatus(String ongoingStatusName, TextView tvOngoingState) {
                                                if (ongoingStatusName != null && !ongoingStatusName.isEmpty())
                                                    LineItemActions.setStatusColor("Service_Appointments", ongoingStatusName, tvOngoingState);
                                            }

                                            /**
                                             * Returns the raw Appointment_Date string, or empty
                                             * when the JSON is null or the module has no such
                                             * field, so callers treat a disabled field the same as
                                             * a blank one.
                                             */
                                            public static String getAppointmentDate(JSONObject rawJson) {
                                                if (rawJson != null && FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                                                    return DataFormatter.getStringField(rawJson, "Appointment_Date", "");
                                                }
                                                return "";
                                            }

                                            /**
                                             * Sets the text and lets LineItemActions style it by
                                             * billing value; callers here filter out empty and
                                             * -None- values before calling.
                                             */
                                            public static void setBillingStatus(String billingStatus, TextView tvBillingStatusValue) {
                                                tvBillingStatusValue.setText(billingStatus);
                                                LineItemActions.setBillingStatusColor(billingStatus, tvBillingStatusValue);
                                            }

                                            /**
                                             * Builds the contact-theme or asset-theme row.
                                             * isContact picks whether the linked record comes from
                                             * the Company or customer fields or from Asset;
                                             * isPreview shows the field label as a placeholder
                                             * when no record is linked; isSmallView narrows the
                                             * title from 12 to 8 ems.
                                             */
                                            public static View bindContactView(FragmentActivity activity, AppointmentList item, boolean isContact, boolean isPreview,  boolean isSmallView){
                                                Logger.LogEntry tracer = logger.trace("bindContactView");
                                                tracer.log("isContact : " + isContact);
                                                // Inflated before the try so a partly bound view is
                                                // still returned on failure.
                                                SaContactThemeBinding customBinding = SaContactThemeBinding.inflate(activity.getLayoutInflater());

                                                try {
                                                    JSONObject itemJson = item.getRawJson();
                                                    JSONObject contactJson=null;

                                                    // The linked record is stored in the row JSON as a
                                                    // JSON object encoded as a string, so each candidate
                                                    // is checked for emptiness and then parsed.
                                                    if(isContact) {
                                                        String contactType= LineItemTaxUtil.getContactType();
                                                        // Contact type codes 11 and 31 read only Company,
                                                        // and 21 reads only the customer field; any other
                                                        // code tries Company first and falls back to the
                                                        // customer field when Company is missing or parses
                                                        // to an empty object.
                                                        if(contactType.equals("11")||contactType.equals("31")){
                                                            if(!DataFormatter.getStringField(itemJson, "Company", "").isEmpty())
                                                                contactJson=new JSONObject(DataFormatter.getStringField(itemJson, "Company", ""));
                                                        }else if(contactType.equals("21")){
                                                            if(!DataFormatter.getStringField(itemJson, WorkOrder.customer, "").isEmpty())
                                                                contactJson=new JSONObject(DataFormatter.getStringField(itemJson, WorkOrder.customer, ""));
                                                        }else {
                                                            if(!DataFormatter.getStringField(itemJson, "Company", "").isEmpty())
                                                                contactJson=new JSONObject(DataFormatter.getStringField(itemJson, "Company", ""));
                                                            if(contactJson==null||contactJson.length()==0) {
                                                                if(!DataFormatter.getStringField(itemJson, WorkOrder.customer, "").isEmpty())
                                                                    contactJson=new JSONObject(DataFormatter.getStringField(itemJson, WorkOrder.customer, ""));
                                                            }
                                                        }
                                                    }else {
                                                        // Asset rows read the Asset field only.
                                                        if(!DataFormatter.getStringField(itemJson, "Asset", "").isEmpty())
                                                            contactJson=new JSONObject(DataFormatter.getStringField(itemJson, "Asset", ""));
                                                    }

                                                    // A parsed record shows its name value, or empty
                                                    // text if it has none.
                                                    if (contactJson != null) {
                                                        customBinding.contactName.setText(DataFormatter.getStringField(contactJson,"name" , ""));
                                                        customBinding.contactName.setVisibility(VISIBLE);
                                                    } else if (isPreview) {
                                                        // In preview with no linked record, the module's
                                                        // Contact or Asset field label stands in for the
                                                        // name; outside preview the name view is hidden.
                                                        if(isContact)
                                                            customBinding.contactName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Contact"));
                                                        else
                                                            customBinding.contactName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Asset"));

                                                        customBinding.contactName.setVisibility(VISIBLE);
                                                    }else {
                                                        customBinding.contactName.setVisibility(GONE);
                                                    }

                                                    String saName = item.getName();
                                                    String subject = item.getSummary();
                                                    String saScheduledStartsAt = item.getScheduledStartTime();
                                                    String saActualStartsAt = item.getActualStartTime();
                                                    String appointmentTime = getAppointmentDate(item.getRawJson());
                                                    int charLengthToShowName;
                                                    String ongoingStatusName = item.getStatus();

                                                    if (isSmallView) {
                                                        charLengthToShowName = 8;
                                                    } else {
                                                        charLengthToShowName = 12;
                                                    }
                                                    customBinding.saName.setMaxEms(charLengthToShowName);
                                                    customBinding.saName.setText(saName);

                                                    // The summary and its divider appear together or not
                                                    // at all.
                                                    if (subject != null && !subject.isEmpty()) {
                                                        customBinding.description.setText(subject);
                                                        customBinding.description.setVisibility(VISIBLE);
                                                        customBinding.divider.setVisibility(VISIBLE);
                                                    } else {
                                                        customBinding.description.setVisibility(GONE);
                                                        customBinding.divider.setVisibility(GONE);
                                                    }

                                                    if (ongoingStatusName != null && !ongoingStatusName.isEmpty()) {
                                                        customBinding.saStatus.setText(ongoingStatusName);
                                                        setOngoingStatus(ongoingStatusName, customBinding.saStatus);
                                                        customBinding.saStatus.setVisibility(VISIBLE);
                                                    } else {
                                                        customBinding.saStatus.setVisibility(GONE);
                                                    }

                                                    // bind billing status
                                                    if (item.getBillingStatus() != null && !item.getBillingStatus().isEmpty() && !item.getBillingStatus().equalsIgnoreCase("null") && !item.getBillingStatus().equalsIgnoreCase("-None-")) {
                                                        // Shown only for a value that is not empty, not the
                                                        // literal string null and not -None-; the badge and
                                                        // its divider toggle together.
                                                        setBillingStatus(item.getBillingStatus(), customBinding.billingStatus);
                                                        customBinding.billingStatus.setVisibility(VISIBLE);
                                                        customBinding.statusDivider.setVisibility(VISIBLE);
                                                    } else {
                                                        customBinding.billingStatus.setVisibility(GONE);
                                                        customBinding.statusDivider.setVisibility(GONE);
                                                    }

                                                    // Same rule as the custom view: appointment date or
                                                    // scheduled start counts as appointment time, and an
                                                    // actual start alone also enables the indicator.
                                                    boolean isAppointmentTimeAvailable = (appointmentTime != null && !appointmentTime.isEmpty())
                                                            || (saScheduledStartsAt != null && !saScheduledStartsAt.isEmpty());

                                                    boolean isActualTimeAvailable = !(saActualStartsAt == null || saActualStartsAt.isEmpty());
                                                    if (!isAppointmentTimeAvailable && !isActualTimeAvailable) {
                                                        customBinding.startsIn.setVisibility(GONE);
                                                    }else {
                                                        setAppointmentProgressState(customBinding.ongoingTime, customBinding.clockOngoing, customBinding.startsIn, item);
                                                    }

                                                    // Overlap badge and approval lock follow the same
                                                    // rules as the custom view, read from the same row
                                                    // JSON.
                                                    String overLapCount = DataFormatter.getStringField(itemJson, "Overlapping_Appointments", "0");
                                                    if (!overLapCount.equalsIgnoreCase("0")) {
                                                        customBinding.overlapCount.setText(overLapCount);
                                                        customBinding.overlapCount.setVisibility(VISIBLE);
                                                    } else {
                                                        customBinding.overlapCount.setVisibility(GONE);
                                                    }

                                                    String approvalState = DataFormatter.getStringField(itemJson, "$approval_state", "");
                                                    if (approvalState.equalsIgnoreCase("approval_process_pending")) {
                                                        customBinding.saLock.setVisibility(VISIBLE);
                                                    } else {
                                                        customBinding.saLock.setVisibility(GONE);
                                                    }
                                                } catch (Exception e) {
                                                    ZennonixTracker.logThrowable(e);
                                                    tracer.error("Exception ", e);
                                                }
                                                tracer.end();
                                                return customBinding.getRoot();
                                            }

                                            /**
                                             * Shorthand for a custom-theme row with isSelected
                                             * false.
                                             */
                                            public static View bindCustomViewUnselected(FragmentActivity activity, AppointmentList item, JSONArray fieldsArray, boolean isPreview){
                                                return bindCustomView(activity, item, fieldsArray, isPreview, false);
                                            }

                                            /**
                                             * Builds the default duration-theme row: title,
                                             * summary, status, billing badge, the relative-time
                                             * banner with progress indicator, overlap badge and
                                             * approval lock. isPreview narrows the title to 8 ems.
                                             */
                                            public static View bindDurationView(FragmentActivity activity, AppointmentList item, boolean isPreview){

                                                Logger.LogEntry tracer = logger.trace("bindDurationView");
                                                tracer.begin();
                                                tracer.log("isSmallView : " + isPreview);
                                                SaDurationThemeBinding customBinding = SaDurationThemeBinding.inflate(activity.getLayoutInflater());

                                                try {
                                                    String ongoingStatus = item.getStatus();

                                                    String saName = item.getName();
                                                    String subject = item.getSummary();
                                                    int charLengthToShowName;
                                                    if (isPreview) {
                                                        charLengthToShowName = 8;
                                                    } else {
                                                        charLengthToShowName = 12;
                                                    }
                                                    customBinding.saName.setMaxEms(charLengthToShowName);
                                                    customBinding.saName.setText(saName);

                                                    if (subject != null && !subject.isEmpty()) {
                                                        customBinding.description.setText(subject);
                                                        customBinding.description.setVisibility(VISIBLE);
                                                        customBinding.divider.setVisibility(VISIBLE);
                                            } else {
                                                customBinding.description.setVisibility(GONE);
                                                customBinding.divider.setVisibility(GONE);
                                            }

                                            // Status text is shown when present; styling follows
                                            // through setOngoingStatus, which skips empty values
                                            // itself.
                                            if (ongoingStatus != null && !ongoingStatus.isEmpty()) {
                                                customBinding.saStatus.setText(ongoingStatus);
                                                customBinding.saStatus.setVisibility(VISIBLE);
                                            } else {
                                                customBinding.saStatus.setVisibility(GONE);
                                            }

                                            setOngoingStatus(ongoingStatus, customBinding.saStatus);

                                            // Same billing filter as the contact view: not empty,
                                            // not the literal null and not -None-.
                                            if (item.getBillingStatus() != null && !item.getBillingStatus().isEmpty() && !item.getBillingStatus().equalsIgnoreCase("null") && !item.getBillingStatus().equalsIgnoreCase("-None-")) {
                                                setBillingStatus(item.getBillingStatus(), customBinding.billingStatus);
                                                customBinding.billingStatus.setVisibility(VISIBLE);
                                                customBinding.statusDivider.setVisibility(VISIBLE);
                                            } else {
                                                customBinding.billingStatus.setVisibility(GONE);
                                                customBinding.statusDivider.setVisibility(GONE);
                                            }

                                            String saScheduledStartsAt = item.getScheduledStartTime();
                                            String saActualStartsAt = item.getActualStartTime();
                                            String appointmentTime = getAppointmentDate(item.getRawJson());
                                            // With no appointment date, scheduled start or actual
                                            // start, both the starts-in indicator and the duration
                                            // banner are hidden; otherwise the banner is filled
                                            // and shown along with the indicator.
                                            boolean isAppointmentTimeAvailable = (appointmentTime != null && !appointmentTime.isEmpty()) || (saScheduledStartsAt != null && !saScheduledStartsAt.isEmpty());
                                            boolean isActualTimeAvailable = !(saActualStartsAt == null || saActualStartsAt.isEmpty());
                                            if (!isAppointmentTimeAvailable && !isActualTimeAvailable) {
                                                customBinding.startsIn.setVisibility(GONE);
                                                customBinding.scheduledDurationLay.getRoot().setVisibility(GONE);
                                            }else {
                                                setupRelativeTime(item, customBinding.scheduledDurationLay);
                                                setAppointmentProgressState(customBinding.ongoingTime, customBinding.clockOngoing, customBinding.startsIn, item);
                                                customBinding.scheduledDurationLay.getRoot().setVisibility(VISIBLE);

                                            }

                                            if (!isAppointmentTimeAvailable && !isActualTimeAvailable) {
                                                customBinding.scheduledDurationLay.getRoot().setVisibility(GONE);
                                            }else {
                                                setupRelativeTime(item, customBinding.scheduledDurationLay);
                                                customBinding.scheduledDurationLay.getRoot().setVisibility(VISIBLE);
                                            }

                                            JSONObject itemRawJson = item.getRawJson();
                                            String overLapCount = DataFormatter.getStringField(itemRawJson, "Overlapping_Appointments", "0");
                                            if (!overLapCount.equalsIgnoreCase("0")) {
                                                customBinding.overlapCount.setText(overLapCount);
                                                customBinding.overlapCount.setVisibility(VISIBLE);
                                            } else {
                                                customBinding.overlapCount.setVisibility(GONE);
                                            }

                                            String approvalState = DataFormatter.getStringField(itemRawJson, "$approval_state", "");
                                            if (approvalState.equalsIgnoreCase("approval_process_pending")) {
                                                customBinding.saLock.setVisibility(VISIBLE);
                                            } else {
                                                customBinding.saLock.setVisibility(GONE);
                                            }
                                        } catch (Exception e) {
                                            ZennonixTracker.logThrowable(e);
                                            tracer.logException(e);
                                        }

                                        tracer.end();
                                        return customBinding.getRoot();
                                    }


                                                /**
                                                 * Fills the scheduled-duration banner with a timing
                                                 * heading and value and a duration heading and
                                                 * value, choosing one of three cases by status and
                                                 * actual times, and hides it when there is neither
                                                 * an actual start nor any appointment or scheduled
                                                 * time. For example, a completed record with actual
                                                 * start and end shows the actual range and
                                                 * Actual_Duration, while a new record shows the
                                                 * scheduled window and Scheduled_Duration.
                                                 */
                                                public static void setupRelativeTime(AppointmentList item, ScheduledDurationBinding banner) {

                                                    Logger.LogEntry tracer = logger.trace("setupRelativeTime");
                                                    tracer.begin();

                                                    try {
                                                        // Compared through its English picklist value rather
                                                        // than the displayed label.
                                                        String status = PickListSingleton.getEngValue(item.getStatus());
                                                        String saScheduledStartsAt = item.getScheduledStartTime();
                                                        String saActualStartsAt = item.getActualStartTime();
                                                        String saActualEndsAt = item.getActualEndTime();
                                                        String appointmentTime = getAppointmentDate(item.getRawJson());
                                                        boolean isAppointmentTimeAvailable = (saScheduledStartsAt != null && !saScheduledStartsAt.isEmpty());
                                                        isAppointmentTimeAvailable = (appointmentTime != null && !appointmentTime.isEmpty()) || isAppointmentTimeAvailable;
                                                        if ((saActualStartsAt != null && !saActualStartsAt.isEmpty()) || isAppointmentTimeAvailable) {
                                                            // Generic duration heading; the actual-time and
                                                            // scheduled branches replace it with a field label
                                                            // through setFromJsonDuration.
                                                            banner.durationHead.setText(getStringValue(FSM.instance, R.string.common_label_duration));

                                                            // In-progress records show when work started, in the
                                                            // user's date-time pattern, and a duration computed
                                                            // against the current time.
                                                            if (status.equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.IN_PROGRESS.getValue())) {
                                                                banner.timingHead.setText(getStringValue(FSM.instance, R.string.common_text_started_work_at));
                                                                // Only the am and pm markers are upper-cased, so
                                                                // 9:05 am becomes 9:05 AM.
                                                                String time = convertDatePattern(saActualStartsAt, getDateTimePattern(), "yyyy-MM-dd'T'HH:mm:ssZ");
                                                                time = time.replace("am", "AM").replace("pm", "PM");
                                                                banner.timingValue.setText(time);
                                                                // diff is the actual start minus the current time,
                                                                // in milliseconds, passed to formatMillisDifference.
                                                                Date timedate = parseServerDateTime(saActualStartsAt);
                                                                Date date = new Date();
                                                                long diff = timedate.getTime() - date.getTime();
                                                                banner.durationValue.setText(DataFormatter.formatMillisDifference(diff));

                                                            } else if ((saActualStartsAt != null && !saActualStartsAt.isEmpty()) && (saActualEndsAt != null && !saActualEndsAt.isEmpty())) {

                                                                // A record with both actual times shows the
                                                                // formatted start and end in the two value views,
                                                                // each hidden when its formatted part is empty.
                                                                banner.timingHead.setText(getStringValue(FSM.instance, R.string.common_text_actual_time));
                                                                Pair<String, String> timeRange = CreateAppointmentActivity.AppointmentUtils.getTimeRangeFormatted(saActualStartsAt, saActualEndsAt);
                                                                String startTime = timeRange.getFirst();
                                                                String endTime = timeRange.getSecond();
                                                                banner.timingValue.setVisibility(GONE);
                                                                if (startTime != null && !startTime.isEmpty()) {
                                                                    banner.timingValue.setVisibility(VISIBLE);
                                                                    banner.timingValue.setText(startTime);
                                                                }

                                                                banner.dateValue.setVisibility(GONE);
                                                                if (endTime != null && !endTime.isEmpty()) {
                                                                    banner.dateValue.setText(endTime);
                                                                    banner.dateValue.setVisibility(VISIBLE);
                                                                }

                                                                setFromJsonDuration("Actual_Duration", item, banner);

                                                            } else {
                                                                // Otherwise the scheduled window is shown; this
                                                                // heading may be replaced just below.
                                                                banner.timingHead.setText(getStringValue(FSM.instance, R.string.common_text_scheduled_time));
                                                                // Schedule_Type defaults to time-bound when absent.
                                                                String scheduleType = PickListSingleton.getEngValue(DataFormatter.getStringField(item.getRawJson(), "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName));
                                                                // An all-day record counts as duration-based: if the
                                                                // module has Appointment_Date, that field's label
                                                                // becomes the heading and setInterval shows just the
                                                                // date; otherwise the scheduled start and end range
                                                                // is used.
                                                                boolean isDurationBased = scheduleType.equalsIgnoreCase(Event.ScheduleType.ALL_DAY.apiName);
                                                                String scheduledTimeTxt = isDurationBased && FieldsSingleton.hasField("Service_Appointments", "Appointment_Date") ?
                                                                        FieldsSingleton.getFieldLabel("Service_Appointments", "Appointment_Date") :
                                                                        getStringValue(FSM.instance, R.string.common_text_scheduled_time);
                                                                banner.timingHead.setText(scheduledTimeTxt);

                                                                setInterval(isDurationBased, banner.timingValue, banner.dateValue, item.getRawJson());
                                                                setFromJsonDuration("Scheduled_Duration", item, banner);

                                                            }
                                                            banner.getRoot().setVisibility(VISIBLE);
                                                        } else {
                                                            banner.getRoot().setVisibility(GONE);
                                                        }

                                                    } catch (Exception e) {
                                                        ZennonixTracker.logThrowable(e);
                                                        tracer.logException(e);
                                                    }

                                                    tracer.end();
                                                }

                                            /**
                                             * Uses the field label of api as the duration heading
                                             * and formats the nested duration object stored under
                                             * api in the row JSON. A missing object reaches
                                             * getDurationText as null; any exception is logged and
                                             * leaves the banner partly set.
                                             */
                                            public static void setFromJsonDuration(String api, AppointmentList item, ScheduledDurationBinding banner) {

                                                Logger.LogEntry tracer = logger.trace("setFromJsonDuration");
                                                tracer.begin();

                                                try {

                                                    String durationLabel = FieldsSingleton.getFieldLabel("Service_Appointments", api);
                                                    banner.durationHead.setText(durationLabel);

                                                    JSONObject durationJson = item.getRawJson().optJSONObject(api);
                                                    String durationBasedFormated = DataFormatter.getDurationText(durationJson, true);
                                                    banner.durationValue.setText(durationBasedFormated);
                                                    tracer.log("durationBasedFormated : " + durationBasedFormated);
                                                } catch (Exception e) {
                                                    ZennonixTracker.logThrowable(e);
                                                    tracer.logException(e);
                                                }
                                                tracer.end();
                                            }

                                            //endregion themes

                                            @SuppressLint("SetTextI18n")
                                            public static void setInterval(boolean isDurationBased, TextView tvStartTime, TextView tvEndTime, JSONObject
                                                    item) {
                                                // Shows a record's scheduled window in two text
                                                // views. A duration-based record with an
                                                // Appointment_Date field shows only that date,
                                                // converted from yyyy-MM-dd to the user's date
                                                // pattern, and leaves the end view hidden; otherwise
                                                // the scheduled start and end are formatted as a
                                                // pair.
                                                Logger.LogEntry tracer = logger.trace("setInterval");
                                                tracer.log("started");
                                                String startTime, endTime;
                                                tracer.log("isDurationBased: " + isDurationBased);
                                                tracer.log("recordData name: " + item.opt("Name"));
                                                if (isDurationBased && FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                                                    String appointmentDate = DataFormatter.getStringField(item, "Appointment_Date", "");
                                                    startTime = convertDatePattern(appointmentDate, getDatePattern(), "yyyy-MM-dd");
                                                    endTime = null;

                                                } else {
                                                    // Missing scheduled times reach the range formatter
                                                    // as empty strings.
                                                    Pair<String, String> timeRange = CreateAppointmentActivity.AppointmentUtils.getTimeRangeFormatted(
                                                            DataFormatter.getStringField(item, "Scheduled_Start_Date_Time", ""),
                                                            DataFormatter.getStringField(item, "Scheduled_End_Date_Time", ""));
                                                    startTime = timeRange.getFirst();
                                                    endTime = timeRange.getSecond();
                                                }

                                                // Both are hidden first, so a null or empty part
                                                // leaves its view hidden instead of showing blank
                                                // text.
                                                tvStartTime.setVisibility(GONE);
                                                tvEndTime.setVisibility(GONE);

                                                if (startTime != null && !startTime.isEmpty()) {
                                                    tvStartTime.setVisibility(VISIBLE);
                                                    tvStartTime.setText(startTime);
                                                }

                                                if (endTime != null && !endTime.isEmpty()) {
                                                    tvEndTime.setVisibility(VISIBLE);
                                                    tvEndTime.setText(endTime);
                                                }
                                                tracer.log("startTime: " + startTime);
                                                tracer.log("endTime: " + endTime);
                                                tracer.log("Ended");
                                            }


                                            /**
                                             * Sets a row's starts-in indicator. It is hidden for
                                             * New, Cancelled, Cannot Complete and Completed
                                             * records, and when both actual times and both
                                             * schedule bounds are known; otherwise it shows
                                             * due-in, started-ago, past-end or overdue text with a
                                             * matching clock icon. Schedule bounds come from the
                                             * scheduled start and end for time-bound records, or
                                             * from Appointment_Date plus Scheduled_Duration for
                                             * all-day records.
                                             */
                                            public static void setAppointmentProgressState(TextView overdueTimeTextView, ImageView overdueImage, LinearLayout durationInfoLayout, AppointmentList appointmentItem) {
                                                Logger.LogEntry tracer = logger.trace("setAppointmentProgressState");
                                                tracer.begin();

                                                try {
                                                    JSONObject appItemJson = appointmentItem.getRawJson();
                                                    // A missing Status is treated as New, which hides
                                                    // the indicator.
                                                    String engStatus = PickListSingleton.getEngValue(DataFormatter.getStringField(appItemJson, "Status", AppointmentStatus.AppointmentStatusCode.NEW.getValue()));

                                                    if (engStatus.equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.NEW.getValue()) ||
                                                                    engStatus.equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.CANCELLED.getValue()) ||
                                                                    engStatus.equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.CANNOT_COMPLETE.getValue()) ||
                                                                    engStatus.equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.COMPLETED.getValue())) {
                                                        durationInfoLayout.setVisibility(View.GONE);
                                                        return;
                                                    }

                                                    // Both stay null for schedule types other than
                                                    // time-bound and all-day, and for all-day records
                                                    // without a parseable Appointment_Date; then none of
                                                    // the branches below sets text or icon, and the
                                                    // layout is made visible as it is.
                                                    Date scStartDate = null;
                                                    Date scEndDate = null;

                                                    String actualStartsAt = appointmentItem.getActualStartTime();
                                                    String actualEndsAt = appointmentItem.getActualEndTime();

                                                    JSONObject itemJson = appointmentItem.getRawJson();
                                                    // Schedule_Type defaults to time-bound when absent
                                                    // and is compared by English picklist value.
                                                    String scheduleType = PickListSingleton.getEngValue(DataFormatter.getStringField(itemJson, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName));
                                                    if (Event.ScheduleType.TIME_BOUND.apiName.equalsIgnoreCase(scheduleType)) {
                                                        scStartDate = parseServerDateTime(appointmentItem.getScheduledStartTime());
                                                        scEndDate = parseServerDateTime(appointmentItem.getScheduledEndTime());
                                                    } else if (Event.ScheduleType.ALL_DAY.apiName.equalsIgnoreCase(scheduleType) && FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                                                        // For an all-day record the day comes from
                                                        // Appointment_Date, parsed as yyyy-MM-dd.
                                                        String appDateStr = DataFormatter.getStringField(appointmentItem.getRawJson(), "Appointment_Date", "");
                                                        Date apptDate = DateUtils.parseDateTime(appDateStr, "yyyy-MM-dd");

                                                        if (apptDate != null) {
                                                            // If work actually began on the appointment day, the
                                                            // actual start becomes the schedule start; days are
                                                            // compared by year and day-of-year in the device's
                                                            // default calendar. An actual start at 10:15 on that
                                                            // day starts the window at 10:15, while one on the
                                                            // previous day keeps the parsed appointment date.
                                                            if (((actualStartsAt != null && !actualStartsAt.isEmpty()))) {
                                                                Date actualStartDate = parseServerDateTime(actualStartsAt);
                                                                Calendar calendarActual = Calendar.getInstance();
                                                                calendarActual.setTime(apptDate);

                                                                Calendar calendarActualStart = Calendar.getInstance();
                                                                calendarActualStart.setTime(actualStartDate);

                                                                boolean isSameDayAsActualStart;
                                                                if (calendarActual.get(Calendar.DAY_OF_YEAR) != calendarActualStart.get(Calendar.DAY_OF_YEAR) ||
                                                                                calendarActual.get(Calendar.YEAR) != calendarActualStart.get(Calendar.YEAR)) {
                                                                    isSameDayAsActualStart = false;
                                                                } else {
                                                                    isSameDayAsActualStart = true;
                                                                }

                                                                if (isSameDayAsActualStart) scStartDate = actualStartDate;
                                                            }
                                                            // Otherwise the parsed appointment date itself is
                                                            // the start.
                                                            if (scStartDate == null) {
                                                                scStartDate = DateUtils.parseDateTime(appDateStr, "yyyy-MM-dd");
                                                            }

                                                            // The end is the start plus the hours string of the
                                                            // Scheduled_Duration object, read as hours, minutes
                                                            // and seconds.
                                                            String durationStr = DataFormatter.getStringField(appointmentItem.getRawJson(), "Scheduled_Duration", "");

                                                            try {
                                                                JSONObject durationObj = new JSONObject(durationStr);
                                                                String durationString = durationObj.optString("hours");
                                                                // Example: hours "02:30:00" splits into 2, 30 and 0,
                                                                // so a start at 09:00 gives an end at 11:30. A value
                                                                // without three colon-separated numbers throws here;
                                                                // the error is logged and the end stays null.
                                                                String[] duration = durationString.split(":");
                                                                int hoursRem = Integer.parseInt(duration[0]);
                                                                int minRem = Integer.parseInt(duration[1]);
                                                                int secRem = Integer.parseInt(duration[2]);

                                                                Calendar calendar = Calendar.getInstance();
                                                                if (scStartDate != null) calendar.setTime(scStartDate);
                                                                calendar.add(Calendar.HOUR, hoursRem);
                                                                calendar.add(Calendar.MINUTE, minRem);
                                                                calendar.add(Calendar.SECOND, secRem);
                                                                scEndDate = calendar.getTime();

                                                            } catch (Exception e) {
                                                                ZennonixTracker.logThrowable(e);
                                                                tracer.error("Exception ALL_DAY", e);
                                                            }

                                                        }
                                                    }

                                                    tracer.log("scStart: " + scStartDate);
                                                    tracer.log("scEnd: " + scEndDate);
                                                    tracer.log("actualStart: " + actualStartsAt);
                                                    tracer.log("actualEnd: " + actualEndsAt);

                                                    // With both actual times and both schedule bounds
                                                    // known, the work counts as done and the indicator
                                                    // is hidden.
                                                    if ((actualStartsAt != null && !actualStartsAt.isEmpty()) && (actualEndsAt != null && !actualEndsAt.isEmpty()) && (scEndDate != null && scStartDate != null)) {
                                                        durationInfoLayout.setVisibility(View.GONE);

                                                    } else {

                                                        // One current time is taken for all comparisons
                                                        // below; the differences use fresh readings taken a
                                                        // moment later.
                                                        Date now = new Date(System.currentTimeMillis());

                                                        // Upcoming: not started and now before the schedule
                                                        // start. Shows due-in plus the time left; a start 90
                                                        // minutes away gives a diff of 5,400,000 ms.
                                                        if (scStartDate != null && now.before(scStartDate) && (actualStartsAt == null || actualStartsAt.isEmpty())) {
                                                            //upcoming
                                                            Date min = new Date(System.currentTimeMillis());
                                                            long diff = scStartDate.getTime() - min.getTime();
                                                            overdueTimeTextView.setText(getStringValue(FSM.instance, R.string.common_text_due_in) + " " + DataFormatter.formatMillisDifference(diff));
                                                            overdueImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.upcoming_clock_orange, null));

                                                        } else if (actualStartsAt != null && !actualStartsAt.isEmpty() && (actualEndsAt == null || actualEndsAt.isEmpty())) {
                                                            // Started but not finished: before the schedule end
                                                            // it shows how long ago work started, after the end
                                                            // how far past the end it is; with no schedule end
                                                            // neither text is set.
                                                            if (scEndDate != null && now.before(scEndDate)) {
                                                                Date startActual = parseServerDateTime(actualStartsAt);
                                                                Date min = new Date(System.currentTimeMillis());
                                                                long diff = min.getTime() - startActual.getTime();
                                                                overdueTimeTextView.setText(getStringValue(FSM.instance, R.string.common_text_started) + " " + DataFormatter.formatMillisDifference(diff) + " " + getStringValue(FSM.instance, R.string.common_text_ago));
                                                                overdueImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.ongoing_clock_green, null));

                                                            } else if (scEndDate != null && scEndDate.before(now)) {
                                                                Date min = new Date(System.currentTimeMillis());
                                                                long diff = min.getTime() - scEndDate.getTime();
                                                                overdueTimeTextView.setText(DataFormatter.formatMillisDifference(diff) + " " + getStringValue(FSM.instance, R.string.common_text_past_the_end_time));
                                                                overdueImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.overdue_alarm_red, null));

                                                            }
                                                        } else if ((scEndDate != null) && (scEndDate.before(now) || now.before(scEndDate))) {
                                                            // Remaining cases with a known end, such as a start
                                                            // that has passed with no actual start, show overdue
                                                            // time counted from the schedule start.
                                                            Date min = new Date(System.currentTimeMillis());
                                                            long diff = min.getTime() - (scStartDate != null ? scStartDate.getTime() : 0);
                                                            overdueTimeTextView.setText(DataFormatter.formatMillisDifference(diff) + " " + getStringValue(FSM.instance, R.string.common_text_overdue));
                                                            overdueImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.overdue_clock, null));

                                                        }
                                                        durationInfoLayout.setVisibility(View.VISIBLE);
                                                    }

                                                } catch (Exception e) {
                                                    ZennonixTracker.logThrowable(e);
                                                    tracer.error("Exception overall", e);
                                                }

                                                tracer.end();
                                            }

                    /**
                     * Row holder for real appointments; as an inner class it reads the adapter's
                     * items, themeId, fieldsArray and activity on each bind.
                     */
                    public class AppointmentViewHolder extends BaseViewHolder {

                        /**
                         * Per-holder logger, separate from the adapter's static one.
                         */
                        public final Logger tracer = new Logger("SaListPaginationAdapter AppointmentViewHolder");
                        /**
                         * Container into which bind places a freshly built theme view.
                         */
                        public RelativeLayout rowForeground;

            /**
             * Looks up the foreground and background rows once per holder.
             */
            public AppointmentViewHolder(View itemView) {
                super(itemView);
                rowForeground = itemView.findViewById(R.id.rowFG);
                try {
                    // Any failure while adjusting the background row is logged and the row keeps
                    // its inflated layout.
                    LinearLayout rowBG = itemView.findViewById(R.id.rowBG);

                    // mirror the background row for right-to-left layouts
                    if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowBG.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        rowBG.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

                        /**
                         * Nothing to release, since bind rebuilds the row each time.
                         */
                        @Override
                        public void clear() {

                        }

                        /**
                         * Rebuilds the row from scratch by removing the previous theme view and
                         * adding a new one for the item at position. Contact and asset themes both
                         * use bindContactView, with isContact true or false; an unknown theme id
                         * falls back to the duration view.
                         */
                        @Override
                        public void bind(int position) {
                            super.bind(position);
                            Logger.LogEntry tracer = this.tracer.trace("onBind");
                            tracer.begin();
                            tracer.log("position: " + position);
                            tracer.log("item: " + items.get(position));
                            tracer.log("customView : " + themeId);
                            // Removing first keeps a recycled holder from stacking views left from
                            // earlier positions.
                            rowForeground.removeAllViews();
                            try {
                                if (themeId.equalsIgnoreCase(ThemeConstants.ThemeType.ContactView.name())) {
                                    rowForeground.addView(bindContactView(activity, items.get(position), true, false, false));
                                } else if (themeId.equalsIgnoreCase(ThemeConstants.ThemeType.AssetView.name())) {
                                    rowForeground.addView(bindContactView(activity, items.get(position), false, false, false));
                                } else if (themeId.startsWith(ThemeConstants.ThemeType.CustomView.name())) {
                                    // The custom view gets the filtered field list and the
                                    // calendar selection flag.
                                    rowForeground.addView(bindCustomView(activity, items.get(position), fieldsArray, false, isCalendarSelected));
                                } else {
                                    rowForeground.addView(bindDurationView(activity, items.get(position), false));
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                tracer.error("Exception ", e);
                            }
                            tracer.log("customView : " + themeId);

                            tracer.end();
                        }
                    }

                    /**
                     * Null or empty ids are ignored and the current theme stays; the field list is
                     * not reloaded and rows are not redrawn here.
                     */
                    public void setThemeId(String themeId) {
                        if (themeId != null && !themeId.isEmpty())
                            this.themeId = themeId;
                    }

                    /**
                     * Null is allowed and makes openDetail start the activity directly again.
                     */
                    public void setLauncher(ReadFormView.IntentLauncher launcher) {
                        this.launcher = launcher;
                    }
                }
