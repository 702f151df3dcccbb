/*
 * A RecyclerView adapter for rows of service resources, with a nested adapter for grouped rows. It
 * works in two modes. If mapAgents is set, each row is a map-sheet agent whose tap moves the map.
 * Otherwise each row is a JSON resource: equipment, or a user with avatar and a lead label. For a
 * user row, binding starts a thread that looks up the user's contact details. On the UI thread it
 * then shows a menu button, which opens a popup for call, email or message. The menu button's tag
 * holds the bound user object, so a lookup that finishes after the holder was rebound is dropped.
 */
package app.appointment.overview;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.notes.ActionListAdapter;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.User;
import app.notes.Record;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import kotlin.jvm.functions.Function0;
import app.offline.sync.OfflineModeHelper;
import app.strings.FieldsSingleton;
import app.strings.PickListSingleton;
import app.ui.PhoneListAdapter;
import app.ui.spinner.SpacingItemDecoration;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.widget.ListPopupWindow;

import androidx.core.content.res.ResourcesCompat;

/**
 * The mode is chosen by mapAgents: when it is non-null, onBindViewHolder and getItemCount use it,
 * and dataList is ignored.
 */
public class AgentsAdapter extends RecyclerView.Adapter<AgentsAdapter.AgentViewHolder> {

    public final FragmentActivity activity;
    /**
     * Rows in JSON mode. The first constructor stores the given array itself, and getItemCount
     * treats a null array as zero rows.
     */
    public final JSONArray dataList;
    /**
     * Matched against each row's "id" to mark one row as the lead. It is empty in map mode.
     */
    public final String agentId;

    /**
     * Receives the contact map when a call has both a phone and a mobile number to pick from. It
     * is null in map mode, where the menu button is hidden.
     */
    public final RalriLorViewModel viewModel;

    /**
     * Creates the adapter for the data list.
     *
     * @param data  The data set that needs to be displayed.
     * @param agentId The id of the lead agent
     */

    public AgentsAdapter(JSONArray data, String agentId, FragmentActivity context, RalriLorViewModel viewModel) {
        dataList = data;
        this.activity =context;
        this.agentId=agentId;
        this.viewModel=viewModel;
    }

    /** The appointment's service resources as the view model groups them: one row per resource, group after group. */
    public AgentsAdapter(LinkedHashMap<String, JSONArray> groups, String agentId, FragmentActivity context, RalriLorViewModel viewModel) {
        // Flattens the groups in the map's insertion order into one fresh array. For example,
        // {Agent:[a,b], Crew:[c]} gives rows a, b, c.
        this(new JSONArray(), agentId, context, viewModel);
        for (JSONArray group : groups.values()) {
            // A null group is skipped by the loop condition instead of failing on length().
            for (int i = 0; group != null && i < group.length(); i++) {
                dataList.put(group.opt(i));
            }
        }
    }

    /** The agents of the map sheet; null outside the map sheet. */
    public ArrayList<Record> mapAgents;
    /** The sheet's map, read on each tap: null once the sheet is dismissed. */
    public Function0<GoogleMap> mapProvider;

    /**
     * The agents list of the map sheet: one row per agent, named as the sheet names its marker; a
     * tap centres the map on the agent's position.
     */
    public AgentsAdapter(FragmentActivity context, LinkedHashMap<String, Record> agents) {
        // Map mode has an empty JSON list, an empty agentId and no view model. Setting mapAgents
        // switches binding to bindMapAgent.
        this(new JSONArray(), "", context, null);
        // Copies the records in the map's insertion order, so row positions follow that order. The
        // map must not be null.
        this.mapAgents = new ArrayList<>(agents.values());
    }

    /**
     * The provider is called on each tap rather than read once. If the sheet later yields a null
     * map, taps simply do nothing.
     */
    public void setMapProvider(Function0<GoogleMap> mapProvider) {
        this.mapProvider = mapProvider;
    }

    /**
     * Binds a map-sheet row with the record's label and the default avatar, and hides the action
     * menu.
     */
    private void bindMapAgent(AgentViewHolder holder, Record record) {
        holder.nameView.setText(record.getLabel());
        holder.iconView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.no_user_img, null));
        holder.menuButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // A missing provider or a null map turns the tap into a no-op.
            GoogleMap map = mapProvider == null ? null : mapProvider.invoke();
            // Only Latitude is checked; a missing Longitude falls back to "0". For example,
            // Latitude "12.97" and Longitude "77.59" animate the camera to (12.97, 77.59) at zoom
            // 12.
            if (map != null && record.hasValue("Latitude")) {
                double lat = Double.parseDouble(DataFormatter.getRecordString(record, "Latitude", "0"));
                double lng = Double.parseDouble(DataFormatter.getRecordString(record, "Longitude", "0"));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12f));
            }
        });
    }

    @NonNull
    @Override
    public AgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // because RecyclerView attaches the row itself.
        View view = activity.getLayoutInflater().inflate(R.layout.agents_line_item, parent, false);
        return new AgentViewHolder(view);
    }

    /**
     * Binds the data to view holder.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull AgentViewHolder holder, int position) {
        try {
            // Clearing the tag first means a contact lookup still running for this recycled holder
            // no longer matches and is dropped. Equipment and map rows keep the tag null.
            holder.menuButton.setTag(null);
            if (mapAgents != null) {
                bindMapAgent(holder, mapAgents.get(position));
                return;
            }
            // An empty list binds nothing, so the holder keeps whatever it last showed.
            if (dataList != null && dataList.length() > 0) {
                JSONObject record = dataList.getJSONObject(position);
                // The Type is passed through PickListSingleton.getEngValue and then compared,
                // ignoring case, with the EQUIPMENT resource type. Anything else is handled as a
                // user row.
                String typeObj = PickListSingleton.getEngValue(record.optString("Type"));
                if (typeObj.equalsIgnoreCase(AppointmentStatus.ResourceType.EQUIPMENT.getValue())) {
                    holder.nameView.setText(record.optString("Name"));
                    holder.iconView.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.equipment_icon, null));
                    holder.menuButton.setVisibility(View.GONE);
                } else {
                    // The default avatar is set first, so it stays whenever no user avatar is
                    // found below.
                    holder.iconView.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.no_user_img, null));
                    // A row without a "User" object keeps the placeholder icon and gets no contact
                    // lookup.
                    JSONObject agentData = record.optJSONObject("User");
                    if (agentData != null) {
                        String agentName = DataFormatter.getStringField(agentData, "name", "");
                        // getString throws if the row has no "id". The catch below logs it,
                        // leaving the row partly bound.
                        if (agentId.equals(record.getString("id"))) {
                            // The name is HTML-encoded before Html.fromHtml parses it, so "A&B"
                            // becomes "A&amp;B" and still shows as A&B. The lead label follows in
                            // colour #55617A.
                            holder.nameView.setText(Html.fromHtml((agentName != null ? TextUtils.htmlEncode(agentName) : agentName) + "  <font color=#55617A>" + " (" + FieldsSingleton.getFieldLabel("Service_Appointments", "Lead") + ")</font>"));
                        } else {
                            // Rows other than the lead show the name as plain text, with no HTML
                            // parsing.
                            holder.nameView.setText(agentName);
                        }
                        // Replaces the placeholder only when an avatar is available for the user's
                        // id.
                        RoundedBitmapDrawable userImage = DataFormatter.getOwnerAvatarMedium(agentData.optString("id"));
                        if (userImage != null) {
                            holder.iconView.setImageDrawable(userImage);
                        }
                        // The tag is this exact object. loadAgentAsync compares by identity, so
                        // only the binding that started a lookup can apply its result.
                        holder.menuButton.setTag(agentData);
                        // Each user-row bind starts its own thread, which keeps the local user
                        // lookup off the UI thread.
                        Thread thread = new Thread(() -> loadAgentAsync(agentData, holder, agentName));
                        thread.start();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while binding is logged instead of crashing the list.
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public int getItemCount() {
        // Map mode counts the agents and ignores dataList.
        if (mapAgents != null) {
            return mapAgents.size();
        }
        if (dataList != null) {
            return dataList.length();
        }
        return 0;
    }

    /**
     * Caches the name, menu button and icon views of one agents_line_item row.
     */
    public static class AgentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageButton menuButton;
        public ImageView iconView;

        /**
         * Constructor of AgentViewHolder.
         *
         * @param itemView The item view.
         */
        public AgentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.participant_name);
            menuButton = itemView.findViewById(R.id.agent_menu);
            iconView = itemView.findViewById(R.id.participant_icon);
        }
    }

    /**
     * One row per map entry. The key is a resource type and the value is that type's resources.
     * Each row shows a header and a nested list backed by its own AgentsAdapter in JSON mode.
     */
    public static class CrewGroupAdapter extends RecyclerView.Adapter<CrewGroupAdapter.CrewGroupViewHolder> {

        public final FragmentActivity activity;
        /**
         * Insertion order of this map is the row order.
         */
        public final LinkedHashMap<String, JSONArray> dataList;
        public final String agentId;
        public final RalriLorViewModel viewModel;

        public CrewGroupAdapter(LinkedHashMap<String, JSONArray> data, String agentId, FragmentActivity context, RalriLorViewModel viewModel) {
            dataList = data;
            this.activity =context;
            this.agentId=agentId;
            this.viewModel=viewModel;
        }

        @NonNull
        @Override
        public CrewGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = activity.getLayoutInflater().inflate(R.layout.sa_crew_view_item, parent, false);
            return new CrewGroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CrewGroupViewHolder holder, int position) {
            try {
                // The entries are copied into a list on every bind to reach the one at this
                // position, in insertion order.
                Map.Entry entry = (Map.Entry) new ArrayList<>(dataList.entrySet()).get(position);
                String typeName = (String) entry.getKey();
                JSONArray resources = (JSONArray) entry.getValue();
                // A null or empty key hides the whole header row.
                if (typeName != null && !typeName.isEmpty()) {
                    // The key goes through PickListSingleton.getEngValue before it is compared,
                    // ignoring case, with the EQUIPMENT and AGENT values.
                    typeName = PickListSingleton.getEngValue(typeName);
                    String equipmentType = AppointmentStatus.ResourceType.EQUIPMENT.getValue();
                    String agentType = AppointmentStatus.ResourceType.AGENT.getValue();
                    if (typeName.equalsIgnoreCase(equipmentType)) {
                        holder.typeName.setText(StringUtils.getStringValue(FSM.instance, R.string.equipments));
                        holder.typeName.setVisibility(View.VISIBLE);
                        holder.typeHeader.setVisibility(View.GONE);
                    } else if (typeName.equalsIgnoreCase(agentType)) {
                        holder.typeName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_agents));
                        holder.typeName.setVisibility(View.VISIBLE);
                        holder.typeHeader.setVisibility(View.GONE);
                    } else {
                        holder.typeHeader.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_crew));
                        holder.typeHeader.setVisibility(View.VISIBLE);
                        String cName = "";
                        if (resources != null && resources.length() > 0) {
                            // Only the first resource is read for the crew name.
                            JSONObject item = resources.getJSONObject(0);
                            JSONObject crew = item.optJSONObject("Crew");
                            if (crew != null) {
                                cName = DataFormatter.getStringField(crew, "name", "");
                            }
                        }
                        if (!cName.isEmpty()) {
                            holder.typeName.setText(" - " + cName);
                            holder.typeName.setVisibility(View.VISIBLE);
                        } else {
                            // With no crew name, only the "Crew" header shows.
                            holder.typeName.setVisibility(View.GONE);
                        }
                    }
                    holder.header.setVisibility(View.VISIBLE);
                } else {
                    holder.header.setVisibility(View.GONE);
                }

                // The nested list gets an adapter only when the group has resources.
                if (resources != null && resources.length() > 0) {
                    SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(activity);
                    // Holders are recycled, so the decoration is added only once per holder;
                    // otherwise the spacing would stack on each bind.
                    if (holder.usersList.getItemDecorationCount() == 0) {
                        holder.usersList.addItemDecoration(spacingItemDecoration);
                    }
                    // A new inner adapter is made on every bind, sharing the lead id and view
                    // model with the rows.
                    AgentsAdapter adapter = new AgentsAdapter((JSONArray) entry.getValue(), agentId, activity, viewModel);
                    holder.usersList.setAdapter(adapter);
                }

            } catch (Exception e) {
                // Failures in one group row are logged, and that row stays as far as it was bound.
                ZennonixTracker.logThrowable(e);
            }
        }

        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        /**
         * Caches the header container, the two header texts and the nested list of one
         * sa_crew_view_item row.
         */
        public static class CrewGroupViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout header;
            public TextView typeName;
            public TextView typeHeader;
            public RecyclerView usersList;
            public CrewGroupViewHolder (View itemView) {
                super(itemView);
                typeName = itemView.findViewById(R.id.type_name);
                typeHeader = itemView.findViewById(R.id.type_header);
                header = itemView.findViewById(R.id.header);
                usersList = itemView.findViewById(R.id.users_list);
            }
        }
    }

    /**
     * Runs on the thread started while binding. It fetches the user by the agent's "id" and reads
     * the contact fields and the inactive flag there, then posts only view changes to the UI
     * thread.
     */
    public final void loadAgentAsync(JSONObject agentData, AgentViewHolder holder, String agentName) {
        try {
            User user = LocalDataSourceImpl.INSTANCE.getTimesheetDetail(agentData.getString("id"));
            if (user != null) {
                String email = user.getEmail();
                String phone = user.getPhone();
                String mobile = user.getMobile();

                boolean isUserInactive = ApplicationUtil.isUserInactive();
                activity.runOnUiThread(() -> {
                    // The identity check drops the result if the holder was rebound to another
                    // agent, or to a row with a null tag, in the meantime.
                    if (holder.menuButton.getTag() == agentData) {
                        bindActionButton(phone, mobile, email, holder, isUserInactive, agentName);
                    }
                });

            } else {
                // With no stored user, the menu button is hidden, again only if the holder still
                // shows this agent.
                activity.runOnUiThread(() -> {
                    if (holder.menuButton.getTag() == agentData) {
                        holder.menuButton.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            // Errors such as a missing "id" are logged, and the button keeps its earlier state.
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the UI thread. The button is shown when at least one of phone, mobile or email is
     * non-empty.
     */
    public final void bindActionButton(String phone, String mobile, String email,AgentViewHolder holder, boolean isUserInactive, String agentName) {
        if (((phone != null && !phone.isEmpty()) || (mobile != null && !mobile.isEmpty()) || ((email != null && !email.isEmpty())))) {
            holder.menuButton.setVisibility(View.VISIBLE);
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }

        // The listener captures this lookup's values, so a tap uses the contact data of the agent
        // last bound with a matching tag.
        holder.menuButton.setOnClickListener(v -> showActionMenu(isUserInactive, holder, phone, mobile, agentName, email, v));
    }

    /**
     * An inactive user gets the offline message instead of the menu.
     */
    public final void showActionMenu(boolean isUserInactive, AgentViewHolder holder, String phone, String mobile, String agentName, String email, View v) {
        if (isUserInactive) {
            OfflineModeHelper.showOfflineNotSupported(activity);
            return;
        }
        try {
            // Shows the selected menu icon. The dismiss listener below switches it back.
            holder.menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));
            ListPopupWindow actionPopupMenu = new ListPopupWindow(activity);
            // ListPopupWindow takes this width in pixels.
            actionPopupMenu.setWidth(400);
            ArrayList<String> actionItems = new ArrayList<>();
            // Keyed by the localized "Phone" and "Mobile" labels, which onActionSelected looks up
            // again.
            HashMap<String, String> contactMap = new HashMap<>();
            if (phone != null && !phone.isEmpty()) {
                contactMap.put(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone), phone);
            }
            if (mobile != null && !mobile.isEmpty()) {
                contactMap.put(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile), mobile);
            }
            // "name" is added only when there is a number, so the map size counts the numbers plus
            // one. Phone and mobile give 3 entries, while only one of them gives 2.
            if (!contactMap.isEmpty()) {
                contactMap.put("name", agentName);
                actionItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_call));
            }
            if (email != null && !email.isEmpty()) {
                actionItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_email));
            }
            // Message is offered only for a mobile number. Items appear in the order Call, Email,
            // Message, each only when its data exists.
            if (mobile != null && !mobile.isEmpty()) {
                actionItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_msg));
            }
            actionPopupMenu.setOnItemClickListener((parent, view, position, id) -> onActionSelected(actionItems, contactMap, agentName, email, mobile, actionPopupMenu, parent, view, position, id));
            actionPopupMenu.setAnchorView(holder.menuButton);
            actionPopupMenu.setDropDownGravity(Gravity.END);
            actionPopupMenu.setAdapter(new ActionListAdapter(activity, actionItems, R.layout.sheet_action_popup));
            actionPopupMenu.setOnDismissListener(() -> holder.menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_not_selected, null)));
            actionPopupMenu.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Items are matched by their localized label text, so these strings must match the ones
     * showActionMenu added.
     */
    public final void onActionSelected(ArrayList<String> items, HashMap<String, String> tempContactMap, String agentName, String email, String mobile, ListPopupWindow bottomSheetDialog, AdapterView<?> parent, View view, int position, long id) {
        try {
            String item = items.get(position);
            if (item.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_call))) {
                // More than two entries means both numbers exist. The map, tagged with type
                // "call", is handed to the view model's labels instead of dialling.
                if (tempContactMap.size() > 2) {
                    tempContactMap.put("name", agentName);
                    tempContactMap.put("type", "call");
                    viewModel.getLabels().setValue(tempContactMap);

                } else {
                    // With one number, the dialler opens directly; the phone number is preferred
                    // over the mobile one.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    if (tempContactMap.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone))) {
                        intent.setData(Uri.parse("tel:" + tempContactMap.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone))));

                    } else if (tempContactMap.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile))) {
                        intent.setData(Uri.parse("tel:" + tempContactMap.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile))));
                    }
                    PhoneListAdapter.startIntentChooser(intent,activity);
                }
            } else if (item.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_email))) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                PhoneListAdapter.startIntentChooser(emailIntent,activity);
            } else if (item.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_msg))) {
                // Opens the messaging chooser with an "sms:" URI for the mobile number.
                Intent msgIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobile));
                PhoneListAdapter.startIntentChooser(msgIntent,activity);
            }
            // The popup closes after any choice, but not when an exception skips this line.
            bottomSheetDialog.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
