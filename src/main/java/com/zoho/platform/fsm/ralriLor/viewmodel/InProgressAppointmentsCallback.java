/*
 * Publishes an in-progress appointments load into the view model's inProgressAppointments holder,
 * and on success may first store the list's first appointment as PROGRESS_EVENT in preferences.
 * That happens only when no event is stored yet and the appointment's status appears in the
 * Ongoing_Status array of the stored os_m_custom_view_cg JSON. An error publishes an empty
 * AppointmentResponse.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.data.model.responses.AppointmentResponse;
import com.zoho.platform.fsm.usecase.LoadAppointments;
import com.zoho.platform.fsm.usecase.UseCase;

import app.notes.Pref;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

public class InProgressAppointmentsCallback implements UseCase.UseCaseCallback<LoadAppointments.LoadAppointmentsResponse> {

    public final ScheduleViewModel viewModel;

    public InProgressAppointmentsCallback(ScheduleViewModel scheduleViewModel) {
        this.viewModel = scheduleViewModel;
    }

    @Override
    public void onError(ZennonixTracker errorResponse) {
        viewModel.getInProgressAppointments().setValue(new AppointmentResponse());
    }

    @Override
    public void onSuccess(LoadAppointments.LoadAppointmentsResponse response) {
        AppointmentResponse appointmentResponse = response.getResponse();
        try {
            // An existing non-empty PROGRESS_EVENT is kept; the block runs only while the key is
            // missing or empty.
            String coVal = Pref.getString3("PROGRESS_EVENT", "");
            if ((coVal == null || coVal.isEmpty()) && appointmentResponse != null && !appointmentResponse.saList.isEmpty()) {
                List<AppointmentList> saList = appointmentResponse.saList;
                AppointmentList appointmentList = saList.get(0);
                String sa_name = appointmentList.getName();
                String sa_id = appointmentList.getId();
                String sa_status = appointmentList.getStatus();
                String ia_cg = Pref.getString3("os_m_custom_view_cg", "");
                JSONArray available = new JSONArray();

                // Without stored custom-group JSON, available stays empty and nothing is written;
                // a non-empty object lacking Ongoing_Status throws JSONException, which the outer
                // catch logs.
                if (ia_cg != null && !ia_cg.isEmpty()) {
                    JSONObject customGroup = new JSONObject(ia_cg);
                    if (customGroup.length() > 0) available = customGroup.getJSONArray("Ongoing_Status");
                }

                for (int i = 0; i < available.length(); i++) {
                    String statuses = available.getString(i);
                    // Matching ignores case, so status In Progress matches an entry in progress; a
                    // status listed twice writes the same event twice.
                    if (statuses.equalsIgnoreCase(sa_status)) {
                        JSONObject progress_event = new JSONObject();
                        try {
                            progress_event.put("Start Timer", sa_name);
                            progress_event.put("Id", sa_id);
                        } catch (JSONException jsonException) {
                            ZennonixTracker.logThrowable(jsonException);
                        }
                        // Stored as JSON text holding the appointment name under Start Timer and
                        // its id under Id.
                        Pref.putString("PROGRESS_EVENT", String.valueOf(progress_event));
                    }
                }
            }
        } catch (JSONException exe) {
            ZennonixTracker.logThrowable(exe);
        }
        // Reached after any JSON failure as well, so observers still get the list when the event
        // could not be stored.
        viewModel.getInProgressAppointments().setValue(appointmentResponse);
    }
}
