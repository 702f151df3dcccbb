/*
 * Keeps a trip card's stop controls in step with the running trip's state. RUNNING shows the stop
 * area, label and icon; UPLOADING keeps the area but replaces label and icon with a loading
 * indicator. bindTripCard registers one instance per emission for a running trip, passing the
 * fragment and card binding.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.zoho.platform.fsm.application.FSM;

import app.trip.session.TripGlobalViewModel;

import app.ui.binding2.TripOverviewCardBinding;

public class RunningTripObserver implements Observer<TripGlobalViewModel.RunningTripDetail> {
    public final RecordDetailFragment fragment;
    public final TripOverviewCardBinding cardBinding;

    public RunningTripObserver(RecordDetailFragment fragment, TripOverviewCardBinding b) {
        this.fragment = fragment;
        this.cardBinding = b;
    }

    @Override
    public void onChanged(TripGlobalViewModel.RunningTripDetail runningTripDetail) {
        if (runningTripDetail != null) {
            // A null detail or any other state leaves the views unchanged.
            switch (runningTripDetail.getState()) {
                case RUNNING:
                    cardBinding.stopTrip.setVisibility(View.VISIBLE);
                    cardBinding.stop.setVisibility(View.VISIBLE);
                    cardBinding.stopIcon.setVisibility(View.VISIBLE);
                    cardBinding.stopTripLoading.setVisibility(View.GONE);
                    break;
                case UPLOADING:
                    cardBinding.stopTrip.setVisibility(View.VISIBLE);
                    cardBinding.stop.setVisibility(View.GONE);
                    cardBinding.stopIcon.setVisibility(View.GONE);
                    cardBinding.stopTripLoading.setVisibility(View.VISIBLE);
                    break;
                case COMPLETED:
                    cardBinding.stopTrip.setVisibility(View.GONE);
                    // COMPLETED hides the stop area and removes this observer from the
                    // running-trip detail.
                    FSM.requireTripGlobalViewModel().getRunningTripDetail().removeObserver(this);
                    break;
                default:
                    break;
            }
        }
    }
}
