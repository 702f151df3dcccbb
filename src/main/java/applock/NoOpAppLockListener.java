/*
 * Implements b_2 with empty bodies everywhere, the constructor included. Every callback is
 * accepted and ignored, and the Context passed in is not kept.
 */
package applock;

import android.content.Context;

import gs.b_2;

public class NoOpAppLockListener implements b_2 {

    public NoOpAppLockListener(Context context) {

    }

    @Override
    public void onPasscodeSet() {

    }

    @Override
    public void onPasscodeEnabled() {

    }

    @Override
    public void onPasscodeChanged() {

    }

    @Override
    public void onPinVerified(int i) {

    }

    public void e() {

    }

    @Override
    public void onPasscodeReset(int i) {

    }

    public void g() {

    }

    @Override
    public void onAttemptsLimitReached(int i) {

    }

    public void i(int i) {

    }

    public void j() {

    }
}
