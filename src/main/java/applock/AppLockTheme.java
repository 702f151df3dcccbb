/*
 * Supplies fixed values for the hooks of c_2. a returns colorAccent, b and g return colorPrimary,
 * and h returns white. c, d and n return 0, and l returns no typeface. The colours are looked up
 * through the application context on every call rather than stored.
 */
package applock;

import android.graphics.Typeface;

import com.zoho.applock.c_2;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.core.content.ContextCompat;

public class AppLockTheme extends c_2 {
    @Override
    public int a() {
        // Resolved through the application context each time, so any theme on an activity has no
        // effect on the result.
        return ContextCompat.getColor(FSM.instance.getApplicationContext(), R.color.colorAccent);
    }

    @Override
    public int b() {
        return ContextCompat.getColor(FSM.instance.getApplicationContext(), R.color.colorPrimary);
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public int d() {
        return 0;
    }

    @Override
    public int g() {
        return ContextCompat.getColor(FSM.instance.getApplicationContext(), R.color.colorPrimary);
    }

    @Override
    public int h() {
        return ContextCompat.getColor(FSM.instance.getApplicationContext(), com.zoho.im.sdk.R.color.white);
    }

    @Override
    public Typeface l() {
        return null;
    }

    @Override
    public int n() {
        return 0;
    }
}
