/*
 * Builds and edits the Android views for the service lines chosen on a record JSONObject, and
 * keeps the record's "$Service_Line_Items" and "$Service_Tasks_Line_Items" id arrays in step with
 * what the user removes or picks. The render methods look up each selected id among the given line
 * items, inflate one card per line, hide cards past the third behind a "+N more" label, and wire
 * remove buttons that rewrite the record's id arrays. The two dialog methods first clear the
 * static selectedTaskIds list, collect checkbox choices into it (TaskSelectionAdapter rows write
 * to the same list), then copy it into the record on completion and render again. Mapping between
 * task ids and their service lines goes through the worksheet object's "Service_Line_Items" and
 * "Service_Tasks_Line_Items" arrays. Failures are passed to ZennonixTracker.logThrowable rather
 * than thrown, so callers never see an exception.
 */
package app.detail;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.ZennonixTracker;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import app.workorder.list.BaseViewHolder;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.ViewUtils;

import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This helper is for render the service lines
public class ServiceLineHelper {

    /**
     * Process-wide selection buffer shared by both dialogs and every TaskSelectionAdapter row; it
     * holds task ids during showMultiSelectDropdown but service line ids during
     * showTaskSelectionDialog, and each dialog clears it on open, so only one dialog's picks can
     * live here at a time.
     */
    public static ArrayList<String> selectedTaskIds;

    /**
     * Linear scan that returns the first entry whose "id" equals lineItemId and which also carries
     * a "Service" object; an entry with a matching id but no Service object is passed over. A null
     * array gives null; a null lineItemId or an entry without "id" throws inside the loop, which
     * ends the whole scan and also yields null, even if a later entry would have matched.
     */
    public static JSONObject findServiceLineItem(String lineItemId, JSONArray serviceLineItems) {
        if (serviceLineItems == null) return null;
        try {
            for (int i = 0; i < serviceLineItems.length(); i++) {
                // optJSONObject yields null when "Service" is missing or is not an object, which
                // is what the match test below relies on.
                JSONObject serviceJsonObj = serviceLineItems.getJSONObject(i).optJSONObject("Service");
                if (lineItemId.equals(serviceLineItems.getJSONObject(i).getString("id")) && serviceJsonObj!=null) {
                    return serviceLineItems.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }


    /**
     * Maps selected task ids to the ids of their parent service lines, deduplicated and in
     * first-seen order. Example: taskIds [t1, t2, t3] where t1 and t2 sit under line s1 and t3
     * under s2 gives [s1, s2]. A task id with no entry in the worksheet adds nothing.
     */
    public static JSONArray buildServiceLineIdsFromTasks(JSONArray taskIds, JSONObject localWo) {
        ArrayList<String> uniqueServiceIds = new ArrayList<>();
        JSONArray result = new JSONArray();

        try {
            for (int i = 0; i < taskIds.length(); i++) {

                // Fetched anew on each outer pass; a worksheet without this key throws here on the
                // first pass and the method returns an empty array.
                JSONArray tasksLineItems = localWo.getJSONArray("Service_Tasks_Line_Items");

                for (int j = 0; j < tasksLineItems.length(); j++) {
                    // Task ids are compared ignoring case, unlike the exact equals used by the
                    // other lookups in this helper.
                    if (taskIds.get(i).toString().equalsIgnoreCase(tasksLineItems.getJSONObject(j).getString("id"))) {
                        JSONObject serviceLineItem = tasksLineItems.getJSONObject(j).getJSONObject("Service_Line_Item");
                        if (!uniqueServiceIds.contains(serviceLineItem.getString("id"))) {
                            uniqueServiceIds.add(serviceLineItem.getString("id"));
                            // The break sits inside the not-yet-seen branch, so when the parent
                            // line is already recorded the inner scan simply runs on over the
                            // remaining tasks without adding anything.
                            break;
                        }
                    }
                }
            }


            // The copy into the JSONArray happens only after every lookup succeeded; an exception
            // in the loop above skips this step and the caller gets an empty array.
            for(int i=0;i<uniqueServiceIds.size();i++){
                result.put(uniqueServiceIds.get(i));

            }

        }
        catch(Exception ex){
            ZennonixTracker.logThrowable(ex);
        }

        return result;
    }

    /**
     * Returns the ids of the tasks nested under the worksheet line whose "id" equals
     * serviceLineItemId, in stored order; an empty list comes back when the worksheet has no
     * lines, no line matches or the line has no tasks. If a task lacks "id" the exception stops
     * the loop and the ids gathered so far are returned.
     */
    public static ArrayList<String> getTaskIdsForLineItem(String serviceLineItemId, JSONObject localWo) {
        ArrayList<String> taskIds = new ArrayList<>();
        try {
            // The length check means an empty "Service_Line_Items" array is treated the same as a
            // missing one.
            if (localWo.has("Service_Line_Items") && localWo.getJSONArray("Service_Line_Items").length() > 0) {

                JSONArray serviceLineItemsArray = localWo.getJSONArray("Service_Line_Items");

                for (int i = 0; i < serviceLineItemsArray.length(); i++) {

                    JSONObject lineItem = serviceLineItemsArray.getJSONObject(i);
                    if (serviceLineItemId.equals(lineItem.getString("id")) && lineItem.has("Service_Tasks_Line_Items")  && lineItem.getJSONArray("Service_Tasks_Line_Items").length() > 0) {
                        JSONArray tasks = lineItem.getJSONArray("Service_Tasks_Line_Items");
                        for (int j = 0; j < tasks.length(); j++) {
                            taskIds.add(tasks.getJSONObject(j).getString("id"));
                        }
                        // Only the first line with this id is used; later duplicates are never
                        // read.
                        break;
                    }
                }
            }

        }
        catch(Exception ex){
            ZennonixTracker.logThrowable(ex);
        }
        return taskIds;
    }

    /**
     * Returns the full task objects of the matching worksheet line whose ids appear in allTasks,
     * ordered by allTasks rather than by the worksheet. Null comes back when no line matches, the
     * line has no tasks or anything throws; an empty array comes back when the line has tasks but
     * none of them is selected. A task id listed twice in allTasks yields that task twice.
     */
    public static JSONArray getSelectedTasksForLineItem(String serviceLineItemId, JSONArray allTasks, JSONObject localWo) {
        try {

            JSONArray resultArray = new JSONArray();
            if (localWo.has("Service_Line_Items") && localWo.getJSONArray("Service_Line_Items").length() > 0) {
                JSONArray serviceLineItemsArray = localWo.getJSONArray("Service_Line_Items");

                for (int i = 0; i < serviceLineItemsArray.length(); i++) {

                    JSONObject lineItem = serviceLineItemsArray.getJSONObject(i);
                    if (serviceLineItemId.equals(lineItem.getString("id"))  && lineItem.has("Service_Tasks_Line_Items")  && lineItem.getJSONArray("Service_Tasks_Line_Items").length() > 0) {
                        JSONArray tasks = lineItem.getJSONArray("Service_Tasks_Line_Items");
                        // Walking allTasks in the outer loop is what makes the result follow
                        // selection order; the inner loop compares ids exactly.
                        for (int j = 0; j < allTasks.length(); j++) {
                            String taskId=allTasks.getString(j);

                            for (int k=0;k<tasks.length();k++){
                                String storedTaskId=tasks.getJSONObject(k).getString("id");
                                if(storedTaskId.equals(taskId)){
                                    resultArray.put(tasks.getJSONObject(k));

                                }
                            }
                        }
                        // Returns from the first matching line, so the null at the end is reached
                        // only when no line matched or an exception was logged.
                        return resultArray;
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }


    /**
     * Creates the shared list on first use and hands back the same instance afterwards; callers
     * that want a fresh selection must clear it themselves, as both dialogs do.
     */
    public static ArrayList<String> getSelectedTaskIds() {
        if (selectedTaskIds == null) {
            selectedTaskIds = new ArrayList<>();
        }
        return selectedTaskIds;
    }

    /**
     * Renders the service lines listed in record["$Service_Line_Items"], with chips for
     * their selected tasks. Only the first three lines are shown; the rest are revealed
     * through a "+N more" label.
     */
    public static void renderServiceLines(LinearLayout serviceDetailLay, JSONObject record, FragmentActivity activity, JSONArray serviceLineItems, JSONObject worksheetObject) {
        // The outer try covers setup and the "+N more" label; each line has its own try below, so
        // one bad line is logged and skipped while the rest still render.
        try {
            // Without the key nothing is cleared, so any cards from an earlier render stay on
            // screen.
            if (!record.has("$Service_Line_Items")) return;
            JSONArray serviceIds = record.getJSONArray("$Service_Line_Items");

            // Cleared before rebuilding so that repeated calls, such as the re-render after the
            // task dialog completes, do not stack duplicate cards.
            serviceDetailLay.removeAllViews();
            // Stays 0 unless at least one card is hidden; set to 3 as a flag, not as a count.
            int moreIndex = 0;
            int index;
            for (index = 0; index < serviceIds.length(); index++) {
                try {

                    JSONObject lineItem = findServiceLineItem(serviceIds.getString(index), serviceLineItems);
                    // Ids that match no line item are skipped, but the loop index still advances,
                    // so the three-card limit counts positions in the id list, not rendered cards.
                    // Example: ids [a, b, x, c] with x unknown renders a, b and c, yet c sits at
                    // index 3 and is hidden behind "+1".
                    if (lineItem == null) continue;

                    // Inflated without a parent, so the card's size comes from the LinearLayout
                    // defaults when it is added below.
                    View serviceView = activity.getLayoutInflater().inflate(R.layout.service_selected_item, null);
                    ImageButton removeServiceBtn = serviceView.findViewById(R.id.remove_service);
                    TextView serviceName = serviceView.findViewById(R.id.service_name);
                    TextView status = serviceView.findViewById(R.id.status);
                    FlexboxLayout flexboxLayout = serviceView.findViewById(R.id.tasks_lay);

                    String name;
                    JSONObject sj = lineItem.optJSONObject("Service");
                    if (sj != null) {
                        name = sj.getString("name") + " (" + DataFormatter.getStringField(lineItem, "Name", "") + ")";

                    } else {
                        name = "";

                    }
                    String statusText = DataFormatter.getStringField(lineItem, "Status", "");
                    String qty = DataFormatter.getStringField(lineItem, "Quantity", "");

                    // Status text, a comma, the localized quantity label and the quantity, using
                    // empty strings for missing fields.
                    status.setText(statusText + ", "+StringUtils.getStringValue(FSM.instance, R.string.common_label_quantity_colon)+" " + qty);

                    serviceName.setText(name);

                    // Task chips are drawn only when the record carries selected task ids at all;
                    // otherwise the chip area keeps its layout default visibility.
                    if (record.has("$Service_Tasks_Line_Items")) {

                        JSONArray tasksIds = record.getJSONArray("$Service_Tasks_Line_Items");

                        try {
                            // Needs the worksheet's nested tasks; gives the selected task objects
                            // of this line, or null.
                            JSONArray tasks = getSelectedTasksForLineItem(lineItem.getString("id"), tasksIds, worksheetObject);

                            // At most two chips are drawn: the first selected task by name, then a
                            // count of the rest. An empty result makes getJSONObject(0) throw,
                            // which the catch below logs, leaving no chips while the chip area
                            // still turns visible.
                            if (tasks != null && tasks.getJSONObject(0) != null) {
                                String taskName = tasks.getJSONObject(0).getString("ServiceTask_Name") + " (" +tasks.getJSONObject(0).getString("Name")+")";
                                // With a null root the attach flag has no effect, so the inflated
                                // view itself, the chip, is returned and then cast.
                                Chip ch = (Chip) activity.getLayoutInflater().inflate(R.layout.selected_task_chip, null, true);
                                ch.setText(taskName);
                                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Raw pixel margins: 10 above and below, 25 to the right between
                                // chips.
                                lparams.setMargins(0, 10, 25, 10);
                                ch.setLayoutParams(lparams);
                                flexboxLayout.addView(ch);
                            }

                            // Example: four selected tasks give the named chip for the first one
                            // plus a second chip reading "3" and the localized "more" word.
                            if (tasks != null && tasks.length() > 1) {

                                int moreTasks=tasks.length()-1;
                                Chip ch = (Chip) activity.getLayoutInflater().inflate(R.layout.selected_task_morechip, null, true);
                                ch.setText(String.valueOf(moreTasks) +" "+StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small));
                                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lparams.setMargins(0, 10, 25, 10);
                                ch.setLayoutParams(lparams);
                                flexboxLayout.addView(ch);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        // Runs even when chip building failed, so the area can appear empty.
                        flexboxLayout.setVisibility(View.VISIBLE);
                    }

                    // Effectively-final copy so the click lambda below can remove exactly this
                    // card.
                    View finalServiceView = serviceView;
                    // Reads the record when clicked, not when rendered, so removals made through
                    // other cards in the meantime are respected.
                    removeServiceBtn.setOnClickListener(view -> {
                        try {
                            if (record.has("$Service_Line_Items")) {
                                JSONArray selectedIds = record.getJSONArray("$Service_Line_Items");
                                // Works on a copy built from the JSON text so the original can be
                                // indexed while the copy loses an element; the break removes only
                                // the first matching id.
                                JSONArray updatedServiceLineItems = new JSONArray(selectedIds.toString());
                                for (int j = 0; j < selectedIds.length(); j++) {
                                    if (lineItem.getString("id").equals(selectedIds.getString(j))) {
                                        updatedServiceLineItems.remove(j);
                                        break;
                                    }
                                }
                                // Replaces the whole array under the key with the updated copy.
                                record.put("$Service_Line_Items",updatedServiceLineItems);
                            }
                            if (record.has("$Service_Tasks_Line_Items")) {

                                // Task ids that belong to the current service line.
                                ArrayList<String> serviceTaskIds = getTaskIdsForLineItem(lineItem.getString("id"), worksheetObject);

                                JSONArray existingTasks = record.getJSONArray("$Service_Tasks_Line_Items");
                                JSONArray updatedTasks = new JSONArray();

                                for (int k = 0; k < existingTasks.length(); k++) {
                                    if (!serviceTaskIds.contains(existingTasks.getString(k))) {
                                        updatedTasks.put(existingTasks.getString(k));
                                    }
                                }
                                record.put("$Service_Tasks_Line_Items",updatedTasks);
                            }
                            // Only this card leaves the layout; other cards and the "+N more"
                            // label keep their current visibility and text until the next render.
                            serviceDetailLay.removeView(finalServiceView);

                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    });

                    // Positions 0 to 2 stay visible; with five ids, positions 3 and 4 are hidden
                    // and the flag turns on.
                    if (index >= 3) {
                        serviceView.setVisibility(View.GONE);
                        moreIndex = 3;
                    }
                    serviceDetailLay.addView(serviceView);

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            // True only when some card was hidden above, so three or fewer rendered positions
            // never produce a label.
            if (moreIndex>2){
                TextView count= (TextView) activity.getLayoutInflater().inflate(R.layout.service_count_text, null);
                // The number is total ids minus three, counting ids that rendered no card.
                // Example: six ids with the one at index 1 unknown hides positions 3, 4 and 5 and
                // shows "+3"; with the unknown one at index 5 only two cards are hidden but the
                // label still says "+3".
                count.setText("+"+String.valueOf(serviceIds.length() -3)+" "+ StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small));
                // The tag is how the click handler tells the label apart from the cards among the
                // layout's children.
                count.setTag("count");

                // Expands in place: every card becomes visible and the label hides itself; nothing
                // restores the collapsed state short of rendering again.
                count.setOnClickListener(view -> {
                    try {
                        count.setVisibility(View.GONE);
                        for(int k=0;k<serviceDetailLay.getChildCount();k++){
                            View child=serviceDetailLay.getChildAt(k);
                            if(child.getTag()!=null && child.getTag().equals("count"))
                                child.setVisibility(View.GONE);
                            else
                                child.setVisibility(View.VISIBLE);
                        }


                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });
                // Appended last, so the label sits below all cards, hidden ones included.
                serviceDetailLay.addView(count);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Renders the service lines with task chips inside a scroll view placed below headerId.
     * Clicking a service card passes its index to serviceLineLimitListener; removing a line
     * runs editService. The "+N more" label expands the scroll view to half the screen height.
     */
    public static void renderServiceLinesWithLimit(LinearLayout serviceDetailLay, ScrollView serviceScroll, int headerId, JSONObject record, FragmentActivity activity, JSONArray serviceLineItems, JSONObject worksheetObject, Runnable editService, DialogUtil.Callback<Integer> serviceLineLimitListener) {

        // Any failure here, including a record without "$Service_Line_Items", is logged and leaves
        // the layout as the earlier steps left it.
        try {

            // Resets the scroll view to wrap its content below the header, undoing a half-screen
            // height set by an earlier "+N more" click.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These are RelativeLayout parameters, so the scroll view is expected to sit in a
            // RelativeLayout that also contains the view with headerId.
            lp.addRule(RelativeLayout.BELOW, headerId);

            serviceScroll.setLayoutParams(lp);

            // Unlike renderServiceLines there is no has() check; a missing key throws here after
            // the scroll reset and before the old cards are cleared, so they stay.
            JSONArray serviceIds = record.getJSONArray("$Service_Line_Items");
            serviceDetailLay.removeAllViews();
            int moreIndex = 0;
            for (int i = 0; i < serviceIds.length(); i++) {
                try {

                    // Same lookup rule as renderServiceLines: the id must match and the line must
                    // carry a Service object.
                    JSONObject lineItem = findServiceLineItem(serviceIds.getString(i), serviceLineItems);
                    if (lineItem == null) continue;

                    View serviceView = activity.getLayoutInflater().inflate(R.layout.service_selected_item, null);
                    ImageButton removeServiceBtn = serviceView.findViewById(R.id.remove_service);
                    TextView serviceName = serviceView.findViewById(R.id.service_name);
                    TextView status = serviceView.findViewById(R.id.status);


                    FlexboxLayout flexboxLayout = serviceView.findViewById(R.id.tasks_lay);

                    String name = "";
                    JSONObject sj = lineItem.optJSONObject("Service");
                    if (sj != null) {
                        name = sj.getString("name") + " (" + DataFormatter.getStringField(lineItem, "Name", "")+")";
                    }
                    String statusText = DataFormatter.getStringField(lineItem, "Status", "");
                    String qty = DataFormatter.getStringField(lineItem, "Quantity", "");

                    serviceName.setText(name);
                    status.setText(statusText + ", "+ StringUtils.getStringValue(FSM.instance, R.string.common_label_quantity_colon)+ " " + qty);

                    // Same two-chip scheme as renderServiceLines: first selected task by name,
                    // then a count chip for the rest.
                    if (record.has("$Service_Tasks_Line_Items")) {

                        JSONArray tasksIds = record.getJSONArray("$Service_Tasks_Line_Items");

                        try {
                            // Null or empty results are handled by the catch below, which leaves
                            // the chip area empty but visible.
                            JSONArray tasks = getSelectedTasksForLineItem(lineItem.getString("id"), tasksIds, worksheetObject);

                            if (tasks != null && tasks.getJSONObject(0) != null) {
                                String taskName = tasks.getJSONObject(0).getString("ServiceTask_Name") + " (" +tasks.getJSONObject(0).getString("Name")+")";
                                Chip ch = (Chip) activity.getLayoutInflater().inflate(R.layout.selected_task_chip, null, true);
                                ch.setText(taskName);
                                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lparams.setMargins(0, 10, 25, 10);
                                ch.setLayoutParams(lparams);
                                flexboxLayout.addView(ch);
                            }

                            if (tasks != null && tasks.length() > 1) {

                                int moreTasks=tasks.length()-1;
                                Chip ch = (Chip) activity.getLayoutInflater().inflate(R.layout.selected_task_morechip, null, true);
                                ch.setText(String.valueOf(moreTasks) +" "+StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small));
                                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lparams.setMargins(0, 10, 25, 10);
                                ch.setLayoutParams(lparams);
                                flexboxLayout.addView(ch);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        flexboxLayout.setVisibility(View.VISIBLE);
                    }

                    View finalServiceView = serviceView;
                    // Same record update as in renderServiceLines, followed by the editService
                    // callback.
                    removeServiceBtn.setOnClickListener(view -> {
                        try {
                            if (record.has("$Service_Line_Items")) {
                                JSONArray selectedIds = record.getJSONArray("$Service_Line_Items");
                                // The copy lets the original be indexed while one element, the
                                // first match only, is removed from the copy.
                                JSONArray updatedServiceLineItems = new JSONArray(selectedIds.toString());
                                for (int k = 0; k < selectedIds.length(); k++) {
                                    if (lineItem.getString("id").equals(selectedIds.getString(k))) {
                                        updatedServiceLineItems.remove(k);
                                        break;
                                    }
                                }
                                record.put("$Service_Line_Items",updatedServiceLineItems);
                            }
                            if (record.has("$Service_Tasks_Line_Items")) {

                                // Task ids that belong to the current service line.
                                ArrayList<String> serviceTaskIds = getTaskIdsForLineItem(lineItem.getString("id"), worksheetObject);

                                JSONArray existingTasks = record.getJSONArray("$Service_Tasks_Line_Items");
                                JSONArray updatedTasks = new JSONArray();

                                for (int k = 0; k < existingTasks.length(); k++) {
                                    if (!serviceTaskIds.contains(existingTasks.getString(k))) {
                                        updatedTasks.put(existingTasks.getString(k));
                                    }
                                }
                                record.put("$Service_Tasks_Line_Items",updatedTasks);
                            }
                            serviceDetailLay.removeView(finalServiceView);
                            // Runs after the record and layout are updated, so the callback sees
                            // the new id arrays; a null callback is allowed.
                            if(editService!=null)
                                editService.run();

                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    });

                    // Same position-based threshold as in renderServiceLines, so skipped ids still
                    // use up positions.
                    if (i >= 3) {
                        serviceView.setVisibility(View.GONE);
                        moreIndex = 3;
                    }

                    // The listener receives the position in the record's id list, not among
                    // rendered cards. Example: with ids [a, x, b] and x unknown, tapping b's card
                    // reports 2.
                    final int index = i;
                    // Without a listener the card has no click handler of its own; only its remove
                    // button reacts.
                    if(serviceLineLimitListener!=null) {
                        serviceView.setOnClickListener(view1 -> {
                            try {
                                serviceLineLimitListener.onResult(index);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        });
                    }
                    serviceDetailLay.addView(serviceView);

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
            if (moreIndex>2){

                // Same label text rule as renderServiceLines: total ids minus three.
                TextView count= (TextView) activity.getLayoutInflater().inflate(R.layout.service_count_text, null);
                count.setText("+"+String.valueOf(serviceIds.length() -3)+" "+ StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small));
                count.setTag("count");

                count.setOnClickListener(view -> {
                    try {
                        // Instead of growing freely, the scroll view gets a fixed height of half
                        // the display, e.g. 1200 px on a 2400 px tall screen, and scrolls when the
                        // revealed cards need more room.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2);
                        // The BELOW rule has to be repeated because these are fresh parameters
                        // replacing the ones set at the start.
                        lp1.addRule(RelativeLayout.BELOW, headerId);
                        serviceScroll.setLayoutParams(lp1);
                        count.setVisibility(View.GONE);

                        // Reveals every card and keeps the tagged label hidden.
                        for(int k=0;k<serviceDetailLay.getChildCount();k++){
                            View child=serviceDetailLay.getChildAt(k);
                            if(child.getTag()!=null && child.getTag().equals("count"))
                                child.setVisibility(View.GONE);
                            else
                                child.setVisibility(View.VISIBLE);
                        }


                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });
                // Appended after the cards, inside the scrolling layout.
                serviceDetailLay.addView(count);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Renders the service lines listed in record["$Service_Line_Items"] without tasks.
     */
    public static void renderServiceLinesSimple(LinearLayout serviceDetailLay, JSONObject record, FragmentActivity activity, JSONArray serviceLineItems) {
        // No try per line here: a line that throws ends the rendering there, keeping the cards
        // already added and skipping the "+N more" label.
        try {

            // Missing key leaves the layout untouched, old cards included.
            if (!record.has("$Service_Line_Items")) return;
            JSONArray serviceIds = record.getJSONArray("$Service_Line_Items");

            serviceDetailLay.removeAllViews();
            int moreIndex = 0;
            for (int i = 0; i < serviceIds.length(); i++) {
                JSONObject lineItem = findServiceLineItem(serviceIds.getString(i), serviceLineItems);
                if (lineItem == null) continue;

                View serviceView = activity.getLayoutInflater().inflate(R.layout.service_selected_item, null);
                ImageButton removeServiceBtn = serviceView.findViewById(R.id.remove_service);
                TextView serviceName = serviceView.findViewById(R.id.service_name);
                TextView status = serviceView.findViewById(R.id.status);

                // The text form of "Service" is used only to test that a value is present; the
                // object itself is read with getJSONObject below.
                String servicesArr = DataFormatter.getStringField(lineItem, "Service", "");
                String name ="";

                if (!servicesArr.isEmpty()) {
                    JSONObject s = lineItem.getJSONObject("Service");
                    name = s.getString("name") + " (" + DataFormatter.getStringField(lineItem, "Name", "")+")";
                }

                String statusText = DataFormatter.getStringField(lineItem, "Status", "");
                String qty = DataFormatter.getStringField(lineItem, "Quantity", "");

                status.setText(statusText + ", "+ StringUtils.getStringValue(FSM.instance, R.string.common_label_quantity_colon)+" " + qty);
                serviceName.setText(name);

                // Effectively-final reference for the remove lambda.
                View sv = serviceView;
                // This variant edits only "$Service_Line_Items"; selected task ids in the record
                // are left as they are.
                removeServiceBtn.setOnClickListener(view -> {
                    try {

                        if (record.has("$Service_Line_Items")) {
                            JSONArray selectedIds = record.getJSONArray("$Service_Line_Items");
                            JSONArray updatedServiceLineItems = new JSONArray(selectedIds.toString());
                            for (int k = 0; k < selectedIds.length(); k++) {
                                // optString gives an empty string for a missing id instead of
                                // throwing, so the click never fails on that field.
                                if (lineItem.optString("id").equals(selectedIds.getString(k))) {
                                    updatedServiceLineItems.remove(k);
                                    break;
                                }
                            }
                            record.put("$Service_Line_Items",updatedServiceLineItems);
                            // The card is removed only inside the has() branch; if the key is gone
                            // when clicked, the card stays.
                            serviceDetailLay.removeView(sv);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });

                // Same position-based limit as the other render methods; positions 3 and later
                // start hidden.
                if (i >= 3) {
                    serviceView.setVisibility(View.GONE);
                    moreIndex = 3;
                }
                serviceDetailLay.addView(serviceView);
            }

            if (moreIndex>2){
                TextView count= (TextView) activity.getLayoutInflater().inflate(R.layout.service_count_text, null);
                // Total ids minus three, counting ids that produced no card.
                count.setText("+"+String.valueOf(serviceIds.length() -3)+" "+ StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small));
                count.setTag("count");

                count.setOnClickListener(view -> {
                    try {
                        // Hides the label first, then reveals all other children.
                        count.setVisibility(View.GONE);
                        for(int k=0;k<serviceDetailLay.getChildCount();k++){
                            View child=serviceDetailLay.getChildAt(k);
                            if(child.getTag()!=null && child.getTag().equals("count"))
                                child.setVisibility(View.GONE);
                            else
                                child.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });
                serviceDetailLay.addView(count);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Renders the service lines without tasks inside a scroll view placed below headerId.
     * Removing a line runs editService. The "+N more" label is shown when there are more
     * than three ids and expands the scroll view to half the screen height.
     */
    public static void renderServiceLinesWithScroll(LinearLayout serviceDetailLay, ScrollView serviceScroll, int headerId, JSONObject record, FragmentActivity activity, JSONArray serviceLineItems, Runnable editService) {

        // A record without "$Service_Line_Items" throws below after the scroll reset and is logged
        // here.
        try {

            // Same reset as in renderServiceLinesWithLimit, so each render starts collapsed below
            // the header.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, headerId);

            serviceScroll.setLayoutParams(lp);

            JSONArray serviceIds = record.getJSONArray("$Service_Line_Items");
            // Decided from the id count up front, unlike the other render methods that flag a
            // hidden card. Example: ids [a, b, c, x] with x unknown still shows "+1" although no
            // card is hidden.
            boolean showMore = serviceIds.length() > 3;
            serviceDetailLay.removeAllViews();
            for (int i = 0; i < serviceIds.length(); i++) {

                JSONObject lineItem = null;
                // Inline lookup that, unlike findServiceLineItem, does not require a Service
                // object and uses optString, so entries without "id" are simply not matched.
                for (int l = 0; l < serviceLineItems.length(); l++) {
                    lineItem = serviceLineItems.getJSONObject(l);
                    if (serviceIds.getString(i).equals(lineItem.optString("id"))) {
                        break;
                    }
                    // Reset after each miss so a failed scan ends with null rather than the last
                    // entry tried.
                    lineItem = null;
                }
                if (lineItem == null) continue;

                View serviceView = activity.getLayoutInflater().inflate(R.layout.service_selected_item, null);
                ImageButton removeServiceBtn = serviceView.findViewById(R.id.remove_service);
                TextView serviceName = serviceView.findViewById(R.id.service_name);
                TextView status = serviceView.findViewById(R.id.status);

                String name = "";
                // A Service value that is not an object, or lacks "name", leaves the title empty
                // while the card is still rendered.
                try {
                    if (!DataFormatter.getStringField(lineItem, "Service", "").isEmpty()) {
                        JSONObject sj = lineItem.getJSONObject("Service");
                        name = sj.getString("name") + " (" + DataFormatter.getStringField(lineItem, "Name", "")+")";
                    }
                } catch (JSONException e) {
                    name = "";
                }

                String statusText = DataFormatter.getStringField(lineItem, "Status", "");
                String qty = DataFormatter.getStringField(lineItem, "Quantity", "");
                serviceName.setText(name);
                status.setText(statusText + ", "+ StringUtils.getStringValue(FSM.instance, R.string.common_label_quantity_colon)+ " " + qty);

                View finalServiceView = serviceView;
                // Effectively-final copy of the loop variable for the lambda.
                JSONObject finalLineItem = lineItem;
                removeServiceBtn.setOnClickListener(view -> {
                    try {
                        JSONArray selectedIds = record.getJSONArray("$Service_Line_Items");
                        // Rebuilds the list without this id, so every occurrence is dropped, not
                        // just the first as in the other remove handlers; tasks in the record are
                        // not touched.
                        JSONArray updatedServiceLineItems = new JSONArray();
                        for (int k = 0; k < selectedIds.length(); k++) {
                            if (!finalLineItem.optString("id").equals(selectedIds.getString(k))) {
                                updatedServiceLineItems.put(selectedIds.getString(k));
                            }
                        }
                        record.put("$Service_Line_Items",updatedServiceLineItems);
                        serviceDetailLay.removeView(finalServiceView);
                        if(editService!=null)
                            editService.run();

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });
                // Hidden purely by position; whether the label appears was settled by showMore.
                if (i >= 3) {
                    serviceView.setVisibility(View.GONE);
                }
                serviceDetailLay.addView(serviceView);
            }
            if (showMore){

                TextView count= (TextView) activity.getLayoutInflater().inflate(R.layout.service_count_text, null);
                count.setText("+"+String.valueOf(serviceIds.length() -3)+" "+ StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small));
                count.setTag("count");
                count.setOnClickListener(view -> {
                    try {
                        // Hidden before the loop, which then reveals only the untagged children;
                        // the null-safe equals copes with untagged cards.
                        count.setVisibility(View.GONE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        // Half the display height, the same rule as renderServiceLinesWithLimit.
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2);
                        lp1.addRule(RelativeLayout.BELOW, headerId);
                        serviceScroll.setLayoutParams(lp1);
                        for(int k=0;k<serviceDetailLay.getChildCount();k++){
                            View child=serviceDetailLay.getChildAt(k);
                            if(!"count".equals(child.getTag())) {
                                child.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                });
                // Added after all cards, inside the scrolling layout.
                serviceDetailLay.addView(count);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows a popup listing the available service lines with their tasks. On completion the
     * selected task ids and the service line ids derived from them are stored in the record
     * and the service lines are rendered again.
     */
    public static void showMultiSelectDropdown(HashMap<JSONObject, JSONArray> availableServiceList, JSONObject record, FragmentActivity activity, LinearLayout serviceDetailLay, JSONArray serviceLineItems, JSONObject worksheetObject) {
        // A failure while building rows, for example a line without "Name", is logged here and no
        // dialog is shown.
        try {

            // Runs in a fixed order: clear the shared selection, build one row per line, create
            // the dialog, wire the complete button, show it, then cap the scroll height.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View layerView = activity.getLayoutInflater().inflate(R.layout.multi_dropdown_popup, null);

            LinearLayout containerView = layerView.findViewById(R.id.service_container);
            ScrollView mainScroll = layerView.findViewById(R.id.lay);
            AppCompatButton completeBtn = layerView.findViewById(R.id.complete);
            // Cleared before any adapter binds; binding then adds back the task ids already in the
            // record, so the buffer starts as the record's current selection.
            getSelectedTaskIds().clear();

            // Total number of tasks, used to limit the height of the scroll.
            int taskCount = 0;

            // HashMap iteration order is unspecified, so rows do not follow any particular order
            // of the service lines.
            for (Map.Entry<JSONObject, JSONArray> entry : availableServiceList.entrySet()) {
                JSONObject lineItem = entry.getKey();
                JSONArray tasks = entry.getValue();

                View view = activity.getLayoutInflater().inflate(R.layout.dropdown_item, null);
                CheckBox checkBox = view.findViewById(R.id.service_checkbox);
                TextView item = view.findViewById(R.id.service_name);
                TextView status = view.findViewById(R.id.status);
                ImageButton arrow = view.findViewById(R.id.arrow);
                RecyclerView recyclerView = view.findViewById(R.id.tasks_lay);
                FrameLayout divider= view.findViewById(R.id.divider);

                // Starts expanded with the up arrow, matching the task list made visible below.
                arrow.setVisibility(View.VISIBLE);
                arrow.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.up_arrow_filled, null));

                String name = "";

                String servicesArr = DataFormatter.getStringField(lineItem, "Service", "");

                if (!servicesArr.isEmpty()) {
                    // The Service value is read as text and parsed again as JSON; text that is not
                    // a JSON object throws and ends the whole dialog through the outer catch.
                    JSONObject s = new JSONObject(servicesArr);
                    name = DataFormatter.getStringField(s, "name", "") + " (" + lineItem.getString("Name")+")";
                }

                String statusText = DataFormatter.getStringField(lineItem, "Status", "");
                String qty = DataFormatter.getStringField(lineItem, "Quantity", "");

                status.setText(statusText + ", "+ StringUtils.getStringValue(FSM.instance, R.string.common_label_quantity_colon)+" " + qty);
                item.setText(name);

                // Lines are not selectable here; selection happens per task through the adapter's
                // checkboxes.
                checkBox.setVisibility(View.GONE);

                // Lines with no tasks get no adapter and add nothing to the count that sizes the
                // scroll.
                if (tasks.length() > 0) {
                    taskCount = taskCount + tasks.length();
                    TaskSelectionAdapter projectLoaderAdapter = new TaskSelectionAdapter(activity, record, tasks);
                    recyclerView.setAdapter(projectLoaderAdapter);
                }

                recyclerView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // Tapping anywhere on the row acts like tapping the arrow.
                view.setOnClickListener(view14 -> {
                    arrow.performClick();
                });

                // Toggles the task list and swaps the arrow between the up and down drawables.
                arrow.setOnClickListener(view2 -> {
                    if (recyclerView.getVisibility() == View.GONE) {
                        arrow.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.up_arrow_filled, null));
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        arrow.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.down_arrow_filled, null));
                        recyclerView.setVisibility(View.GONE);
                    }
                });

                containerView.addView(view);
            }

            builder.setView(layerView);
            AlertDialog alertdialog = builder.create();

            // Dismisses first, then writes the record and re-renders the cards.
            completeBtn.setOnClickListener(view -> {
                alertdialog.dismiss();
                try {

                    // Selected tasks
                    if (record.has("$Service_Tasks_Line_Items")) {
                        JSONArray selectedTaskIds = new JSONArray();
                        if (getSelectedTaskIds().size() > 0) {
                            for (int i = 0; i < getSelectedTaskIds().size(); i++) {
                                selectedTaskIds.put(getSelectedTaskIds().get(i));
                            }
                        }
                        record.put("$Service_Tasks_Line_Items", selectedTaskIds);
                    } else if (getSelectedTaskIds().size() > 0) {
                        JSONArray selectedTaskIds = new JSONArray();
                        for (int i = 0; i < getSelectedTaskIds().size(); i++) {
                            selectedTaskIds.put(getSelectedTaskIds().get(i));
                        }
                        record.put("$Service_Tasks_Line_Items", selectedTaskIds);
                    }

                    //Updating service line item ids from the selected task ids.
                    record.put("$Service_Line_Items",buildServiceLineIdsFromTasks(record.getJSONArray("$Service_Tasks_Line_Items"), worksheetObject));

                    // Re-renders with the updated record, which clears the old cards first.
                    renderServiceLines(serviceDetailLay, record, activity, serviceLineItems, worksheetObject);

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            });
            // Applied before show so the dialog's window draws without its default background.
            ViewUtils.clearWindowBackground(alertdialog);
            alertdialog.show();

            // Sized after show; more than four tasks in total fix the scroll at half the display
            // height, e.g. five tasks on a 2000 px screen give 1000 px.
            if (taskCount > 4) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2);
                // Positions the scroll below the popup's own header view, so the popup layout is
                // expected to place both in a RelativeLayout.
                lp.addRule(RelativeLayout.BELOW, R.id.header);
                mainScroll.setLayoutParams(lp);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows a popup with a checkbox per service line. On completion the checked ids are
     * stored in record["$Service_Line_Items"] and the service lines are rendered again.
     */
    public static void showTaskSelectionDialog(JSONArray services, ArrayList<String> checkSelected, JSONObject record, FragmentActivity activity, LinearLayout serviceDetailLay, JSONArray serviceLineItems) {
        // A failure while building rows is logged here and the dialog is not shown.
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View layerView = activity.getLayoutInflater().inflate(R.layout.multi_dropdown_popup, null);

            LinearLayout containerView = layerView.findViewById(R.id.service_container);
            AppCompatButton completeBtn = layerView.findViewById(R.id.complete);
            ScrollView mainScroll = layerView.findViewById(R.id.lay);

            // In this dialog the shared buffer holds service line ids, not task ids.
            getSelectedTaskIds().clear();

            // services and checkSelected are parallel lists: checkSelected.get(i) is the id stored
            // for services[i], and a shorter checkSelected throws and aborts the dialog.
            for (int i = 0; i < services.length(); i++) {
                JSONObject obj = services.getJSONObject(i);

                View view = activity.getLayoutInflater().inflate(R.layout.dropdown_item, null);
                CheckBox checkBox = view.findViewById(R.id.service_checkbox);
                TextView item = view.findViewById(R.id.service_name);
                TextView status = view.findViewById(R.id.status);

                String name = "";

                String servicesArr = DataFormatter.getStringField(obj, "Service", "");

                // Same text-then-parse step as in showMultiSelectDropdown; a value that is not a
                // JSON object aborts the dialog.
                if (!servicesArr.isEmpty()) {
                    JSONObject s = new JSONObject(servicesArr);
                    name = DataFormatter.getStringField(s, "name", "") + " (" + obj.getString("Name")+")";
                }

                String statusText = DataFormatter.getStringField(obj, "Status", "");
                String qty = DataFormatter.getStringField(obj, "Quantity", "");

                status.setText(statusText + ", "+ StringUtils.getStringValue(FSM.instance, R.string.common_label_quantity_colon)+" " + qty);
                item.setText(name);

                // Captured per row and used by the listener below as the value to add or remove.
                String selected = checkSelected.get(i);

                // Checking the checkbox based on whether it was selected previously.
                if (record.has("$Service_Line_Items")) {

                    // Pre-checking happens before the listener is attached, so the id is added to
                    // the buffer directly here rather than through the callback.
                    JSONArray selectedServices = record.getJSONArray("$Service_Line_Items");
                    for (int j = 0; j < selectedServices.length(); j++) {

                        if (selected.equals(selectedServices.getString(j))) {
                            checkBox.setChecked(true);
                            getSelectedTaskIds().add(selected);

                        }
                    }
                }

                // Toggling the checkbox when the row is clicked.
                view.setOnClickListener(view12 -> {
                    checkBox.setChecked(!checkBox.isChecked());

                });
                checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    try {
                        // Both branches add only on check and remove only on uncheck; the contains
                        // test keeps the buffer free of duplicates.
                        if (getSelectedTaskIds().size() > 0) {
                            if (!isChecked) {
                                getSelectedTaskIds().remove(selected);
                            } else {
                                if (!getSelectedTaskIds().contains(selected))
                                    getSelectedTaskIds().add(selected);
                            }
                        } else {
                            if (isChecked)
                                getSelectedTaskIds().add(selected);
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }
                });
                containerView.addView(view);
            }

            builder.setView(layerView);
            AlertDialog alertdialog = builder.create();

            // Dismisses first, then writes the checked ids to the record and renders again.
            completeBtn.setOnClickListener(view -> {
                alertdialog.dismiss();
                try {
                    // Same overwrite rule as the task dialog: an existing key is replaced even by
                    // an empty list; without the key and with nothing checked, the record stays as
                    // it was.
                    if (record.has("$Service_Line_Items")) {
                        JSONArray selectedServices = new JSONArray();
                        if (getSelectedTaskIds().size() > 0) {
                            for (int i = 0; i < getSelectedTaskIds().size(); i++) {
                                selectedServices.put(getSelectedTaskIds().get(i));
                            }
                        }
                        record.put("$Service_Line_Items", selectedServices);
                    } else if (getSelectedTaskIds().size() > 0) {
                        JSONArray selectedServices = new JSONArray();
                        for (int i = 0; i < getSelectedTaskIds().size(); i++) {
                            selectedServices.put(getSelectedTaskIds().get(i));
                        }
                        record.put("$Service_Line_Items", selectedServices);
                    }

                    // Renders without task chips, since this dialog edits only service line ids.
                    renderServiceLinesSimple(serviceDetailLay, record, activity, serviceLineItems);

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            });
            ViewUtils.clearWindowBackground(alertdialog);
            alertdialog.show();

            // More than three services cap the scroll at a third of the display height, e.g. 800
            // px on a 2400 px screen.
            if (services.length() > 3) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/3);
                lp.addRule(RelativeLayout.BELOW, R.id.header);
                mainScroll.setLayoutParams(lp);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);        }
    }

    // Lists the tasks of a service line with a checkbox each; checked ids go to getSelectedTaskIds().
    public static class TaskSelectionAdapter extends RecyclerView.Adapter<TaskSelectionAdapter.TaskViewHolder> {
        /**
         * Used only to inflate rows.
         */
        public FragmentActivity activity;
        /**
         * Read during bind to pre-check tasks already saved on the record; the adapter itself
         * never writes to it.
         */
        public JSONObject record;
        /**
         * One row per entry; each entry needs an "id", read when the row binds.
         */
        public JSONArray tasks;

        public TaskSelectionAdapter(FragmentActivity activity, JSONObject record, JSONArray tasks) {
            this.activity = activity;
            this.record = record;
            this.tasks = tasks;
        }

        @Override
        public int getItemCount() {
            // Row count follows the tasks array length, so tasks must be non-null.
            return tasks.length();
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated against the RecyclerView without attaching, so the row layout's own size
            // attributes are applied.
            View view = activity.getLayoutInflater().inflate(R.layout.task_selection_item, parent, false);
            TaskViewHolder vh = new TaskViewHolder(view);
            return vh;
        }

        /**
         * Inner class so each holder can read the adapter's tasks and record.
         */
        public class TaskViewHolder extends BaseViewHolder {
            public CheckBox checkBox;
            public TextView item, status;


            public TaskViewHolder(@NonNull View view) {
                super(view);
                checkBox = view.findViewById(R.id.service_task_checkbox);
                item = view.findViewById(R.id.service_task_name);
                status = view.findViewById(R.id.task_status);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                try {

                    JSONObject obj = null;

                    obj = tasks.getJSONObject(position);
                    String name = "";
                    // The title comes from the Service_Task object's "name", else from
                    // ServiceTask_Name, and gets the task's Name in brackets when present, e.g.
                    // "Inspect (Task 2)".
                    String servicesArr = DataFormatter.getStringField(obj, "Service_Task", "");
                    String tname = DataFormatter.getStringField(obj, "Name", "");
                    String statusText = DataFormatter.getStringField(obj, "Status", "");
                    status.setText(statusText);
                    if (!servicesArr.isEmpty()) {
                        JSONObject s = new JSONObject(servicesArr);
                        name += s.getString("name");
                    } else if (obj.has("ServiceTask_Name")) {
                        name += obj.getString("ServiceTask_Name");
                    }

                    if (!tname.isEmpty()) {
                        name += " (" + tname + ")";
                    }
                    item.setText(name);

                    // Checking the checkbox based on whether it was selected previously.
                    checkBox.setOnCheckedChangeListener(null);
                    // The previous listener was detached just above, so setting the state of a
                    // recycled holder does not fire the listener of the row it showed before and
                    // edit the wrong id.
                    checkBox.setChecked(getSelectedTaskIds().contains(obj.getString("id")));

                    // Tasks already saved on the record are checked and merged into the shared
                    // buffer, without duplicates.
                    if (record.has("$Service_Tasks_Line_Items")) {
                        JSONArray selectedServices = record.getJSONArray("$Service_Tasks_Line_Items");
                        for (int i = 0; i < selectedServices.length(); i++) {
                            if (obj.getString("id").equals(selectedServices.getString(i))) {
                                checkBox.setChecked(true);
                                if (!getSelectedTaskIds().contains(obj.getString("id")))
                                    getSelectedTaskIds().add(obj.getString("id"));

                            }
                        }
                    }

                    // Toggling the checkbox when the row is clicked.
                    itemView.setOnClickListener(this::toggleChecked);

                    JSONObject finalObj = obj;
                    // Attached only after the state is set, so binding itself never triggers it;
                    // later user toggles update the shared buffer.
                    checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        try {
                            // An uncheck removes the id; a check adds it only when missing, so the
                            // buffer holds each task id once.
                            if (getSelectedTaskIds().size() > 0) {
                                if (!isChecked) {
                                    getSelectedTaskIds().remove(finalObj.getString("id"));
                                } else {
                                    if (!getSelectedTaskIds().contains(finalObj.getString("id")))
                                        getSelectedTaskIds().add(finalObj.getString("id"));
                                }
                            } else {
                                if (isChecked)
                                    getSelectedTaskIds().add(finalObj.getString("id"));
                            }
                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }
                    });


                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }


            }

            @Override
            public void clear() {

            }

            /**
             * Flipping the checkbox goes through the listener above, so a row tap updates the
             * shared buffer just like a direct tap on the box.
             */
            public final void toggleChecked(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }

        }
    }
}
