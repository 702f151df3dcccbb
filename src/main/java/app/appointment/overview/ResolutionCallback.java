/*
 * Continues or recovers a transition after a check whose result is an Exception or null. A null
 * result runs the fragment's transition with the data, partial flag, transition id and blueprint
 * stored at construction. A non-null result is treated as a ResolvableApiException, and its
 * resolution is started from the fragment's activity. An error, or a failed resolution, shows the
 * fragment's error toast instead.
 */
package app.appointment.overview;

import android.content.IntentSender;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

import com.google.android.gms.common.api.ResolvableApiException;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import org.json.JSONObject;

public class ResolutionCallback implements ResultCallback<Exception> {
    public final JSONObject data;
    public final boolean isPartial;
    public final JSONObject transitionId;
    public final JSONObject blueprint;
    public final RalriLorOverviewFragment fragment;

    public ResolutionCallback(RalriLorOverviewFragment fragment, final JSONObject data, final boolean isPartial, final JSONObject transitionId, final JSONObject blueprint) {
        this.fragment = fragment;
        this.data = data;
        this.isPartial = isPartial;
        this.transitionId = transitionId;
        this.blueprint = blueprint;
    }

    @Override
    public void onError(ZennonixTracker e) {
        fragment.showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg));
    }

    @Override
    public void onSuccess(Exception e) {
        if (e == null) {
            this.fragment.runTransitionInternal(this.data, this.isPartial, this.transitionId, this.blueprint);
        } else {
            // The resolution result comes back to the activity's result callback with request code
            // 6.
            try {
                ((ResolvableApiException) e).startResolutionForResult(this.fragment.requireActivity(), 6);
            } catch (IntentSender.SendIntentException sendException) {
                // When the resolution intent cannot be sent, it is logged and the user sees the
                // same toast as for onError.
                ZennonixTracker.logThrowable(sendException);
                fragment.showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg));
            }
        }
    }
}
