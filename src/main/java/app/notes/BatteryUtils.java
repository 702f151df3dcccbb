package app.notes;

import android.content.Context;
import android.os.BatteryManager;

import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;

/**
 * Utility class for checking battery status
 */
public class BatteryUtils {
    /**
     * Gets the current battery level as a percentage.
     * @return Battery level, or 100 if unable to determine
     */
    public static int getBatteryLevel(){
        // Returned when the service lookup or property read throws. A failure therefore reads as a
        // full battery, and isBatteryLow reports false for any threshold up to 100.
        int batteryLevel = 100;
        try {
            BatteryManager bm = (BatteryManager) FSM.instance.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        }catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return batteryLevel;
    }

    /**
     * Checks whether the current battery level is below the given level.
     * @param currentBatteryLevel the level to compare against
     * @return true if the battery level is lower than the given level
     */
    public static boolean isBatteryLow(int currentBatteryLevel){
        // The comparison is strict: a level of 20 with a threshold of 20 is not low.
        if(getBatteryLevel() < currentBatteryLevel){
           return true;
        }
        return false;
    }
}
