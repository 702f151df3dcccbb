/*
 * Publishes an overdue-appointments load into overdueAppointments the same way the dispatched
 * callback does: success passes the response through, error publishes an empty
 * AppointmentResponse.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import com.zoho.platform.fsm.data.model.responses.AppointmentResponse;
import com.zoho.platform.fsm.usecase.LoadAppointments;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;

public class OverdueAppointmentsCallback implements UseCase.UseCaseCallback<LoadAppointments.LoadAppointmentsResponse> {
    public final ScheduleViewModel viewModel;

    public OverdueAppointmentsCallback(final ScheduleViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(ZennonixTracker errorResponse) {
        viewModel.getOverdueAppointments().setValue(new AppointmentResponse());
    }

    @Override
    public void onSuccess(LoadAppointments.LoadAppointmentsResponse response) {
        AppointmentResponse appointmentResponse = response.getResponse();
        // The response is not checked, so a null body is published as null.
        viewModel.getOverdueAppointments().setValue(appointmentResponse);
    }
}
