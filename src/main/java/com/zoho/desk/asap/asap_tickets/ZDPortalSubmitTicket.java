package com.zoho.desk.asap.asap_tickets;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPEvents;

import java.util.List;

public class ZDPortalSubmitTicket {

    /**
     * This method is used to preselect the form to be loaded for ticket creation
     * based on the department ID and layout ID. It configures the submit ticket form
     * without updating the form title.
     *
     * @param departmentId The ID of the department.
     * @param layoutId     The ID of the layout.
     */
    public static void configureFormToLoad(String departmentId, String layoutId) {
        configureFormToLoad(departmentId, layoutId, null);

    }

    /**
     * This method is used to preselect the form to be loaded for ticket creation
     * based on the department ID, layout ID, and desired form title. It configures
     * the submit ticket form with the provided title.
     *
     * @param departmentId The ID of the department.
     * @param layoutId     The ID of the layout.
     * @param title        The title to be set for the form.
     */
    public static void configureFormToLoad(String departmentId, String layoutId, String title) {
        DeskCommonUtil util = DeskCommonUtil.getInstance();
        util.configureFormForSubmitTicket(departmentId,layoutId,title);
    }

    /**
     * Starts the submit ticket flow after checking whether the user may submit a ticket.
     *
     * @param activity   The parent activity.
     * @param initSynced Whether the ASAP configuration has already been synced.
     */
    public static void launchSubmitTicket(Activity activity, boolean initSynced) {
        // This public entry skips the initialized and init-fetch checks that show() performs.
        startSubmitTicketAfterCheck(activity, initSynced);
    }

    /**
     * This method initializes the synchronization and starts the submit ticket flow.
     * It checks and syncs the ASAP configuration.
     *
     * @param activity The parent activity.
     */
    private static void initSyncAndStartSubmitTicket(final Activity activity) {
        ZohoDeskAPIImpl.getInstance(activity.getApplicationContext()).checkAndSyncASAPConfig(new ErrorReporter(activity));
    }

    /**
     * Pre-fills the values of ticket fields during ticket creation specifically for the given department and layout.
     *
     * @param preFillTicketFiledList The list of {@link PreFillTicketField} holding the values to be pre-filled.
     * @param departmentId           The ID of the department.
     * @param layoutId               The ID of the layout.
     */
    public static void preFillTicketFields(List<PreFillTicketField> preFillTicketFiledList, String departmentId, String layoutId) {
        // The last argument 2 marks the list as pre-fill values. setTicketsFieldsListTobeShown
        // passes 1 to the same method for visible fields.
        TicketUtil.getInstance().configureFields(preFillTicketFiledList, departmentId, layoutId, 2);
    }

    /**
     * Sets the CreateTicketCallback for listening the ticket creation events.
     *
     * @param callback The {@link ZDPortalCallback.CreateTicketCallback} instance to handle ticket creation callbacks.
     */
    public static void setCreateTicketCallback(ZDPortalCallback.CreateTicketCallback callback) {
        // Kept on the shared TicketUtil instance, so a later call replaces the earlier callback.
        TicketUtil.getInstance().createTicketCallback = callback;
    }

    /**
     * Sets the fields to be shown during ticket creation specifically for the given department and layout.
     *
     * @param ticketFieldsList The list of string indicating the fields to be shown.
     * @param departmentId     The ID of the department.
     * @param layoutId         The ID of the layout.
     */
    public static void setTicketsFieldsListTobeShown(List<String> ticketFieldsList, String departmentId, String layoutId) {
        TicketUtil.getInstance().configureFields(ticketFieldsList, departmentId, layoutId, 1);
    }

    /**
     * This method launches the Submit Ticket screen.
     */
    public static void show(Activity activity) {
        startSubmitTicket(activity);
    }

    /**
     * This method starts the submit ticket flow. It checks if the SDK is initialized
     * and decides whether to proceed with the submit ticket flow or perform
     * synchronization and then start the flow based on the initialization status.
     *
     * @param activity The parent activity.
     */
    private static void startSubmitTicket(Activity activity) {
        TicketUtil instance = TicketUtil.getInstance();
        // When the Tickets SDK is not initialized, this only logs. Nothing is launched or synced.
        if (!instance.initialized) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Zoho Desk Portal Tickets SDK is not yet initDesk.");
        }
        if (instance.initialized) {
            ZohoDeskPrefUtil instance1 = ZohoDeskPrefUtil.getInstance(activity.getApplicationContext());
            // After the initial fetch, the check runs with initSynced false, so a failed check
            // still syncs the configuration once.
            if (instance1.isInitFetchDone()) {
                startSubmitTicketAfterCheck(activity,false);
            } else {
                initSyncAndStartSubmitTicket(activity);
            }
        }


    }

    /**
     * This method checks if the user is signed in and if submitting a ticket for
     * guests is allowed. If the conditions are met, it starts the submit ticket
     * activity; otherwise it syncs the configuration unless that was already done.
     *
     * @param activity   The parent activity.
     * @param initSynced Whether the ASAP configuration has already been synced.
     */
    private static void startSubmitTicketAfterCheck(Activity activity, boolean initSynced) {
        ZohoDeskPrefUtil instance = ZohoDeskPrefUtil.getInstance(activity.getApplicationContext());
        // Launch needs a signed-in user or guest submission allowed, and add-ticket enabled in the
        // portal configuration.
        if ((instance.isUserSignedIn() || instance.showSubmitTicketForGuest()) && ZDPCommonUtil.Companion.getInstance(activity).isAddTicketAvailable()) {
            Intent intent = new Intent(activity.getApplicationContext(), ZDPBaseActivity.class);
            intent.putExtra("onLangChanged", "submitTicket");
            Pair<String, String> formToLoad = DeskCommonUtil.getInstance().getFormToLoad();
            // Department, layout and title extras are sent only when getFormToLoad returns a pair.
            // Otherwise none of the three is added.
            if(formToLoad!=null){
                intent.putExtra("departmentId",formToLoad.first);
                intent.putExtra("layoutId",formToLoad.second);
                intent.putExtra("submitTicketTitle", DeskCommonUtil.getInstance().getSubmitTicketTitle());
            }
            activity.startActivity(intent);
            // The event is raised after startActivity. The return keeps a successful launch from
            // reaching the sync below.
            DeskCommonUtil.getInstance().checkAndTriggerEvent(ZDPEvents.EventName.TICKETS_ADD_TICKET_LAUNCH, ZDPEvents.EventScreen.TICKET_DEPARTMENTS_LIST, null, null);
            return;
        } else if (!ZDPCommonUtil.Companion.getInstance(activity).isAddTicketAvailable()) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Submit Ticket is disabled in ZDPortal Configuration.");
        } else if (!instance.showSubmitTicketForGuest()) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Submit Ticket is restricted for Guest users in your portal.");
        }
        // A failed check triggers a sync. Callers that pass true have already synced, so no repeat
        // sync happens.
        if (!initSynced) {
            initSyncAndStartSubmitTicket(activity);
        }
    }
}
