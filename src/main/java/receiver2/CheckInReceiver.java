/*
 * Reacts to any broadcast by starting LocationService with the CHECKIN_START action, but only when
 * PricingUtil reports the User_Locations feature enabled; otherwise it does nothing.
 */
package receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zoho.platform.fsm.locationService.LocationService;
import com.zoho.platform.fsm.pricing.PricingUtil;

public class CheckInReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")){
            Intent locationServiceIntent = new Intent(context, LocationService.class);
            locationServiceIntent.setAction("CHECKIN_START");
            context.startService(locationServiceIntent);
        }
    }
}
