package app.appointment.overview;

import org.json.JSONObject;

/**
 * A blueprint transition of the appointment that waits for the device location: the location
 * permission was refused and the transition's location task may not be skipped. The overview
 * posts it through RalriLorViewModel.getTransitionLocationTask() for the appointment screen.
 */
public final class TransitionLocationRequest {
    public final RalriLorOverviewFragment fragment;
    public final JSONObject transition;

    public TransitionLocationRequest(RalriLorOverviewFragment fragment, JSONObject transition) {
        this.fragment = fragment;
        this.transition = transition;
    }
}
