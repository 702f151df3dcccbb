/*
 * Relays onFinish and onCancel from the internal cancelable-callback stub to the wrapped
 * GoogleMapWrapper.CancelableCallback, one call each with no extra logic.
 */
package app.maps.bridge;

import maps.internal.CancelableCallbackStub;

public final class CancelableCallbackAdapter extends CancelableCallbackStub {
    public final GoogleMapWrapper.CancelableCallback callback;

    public CancelableCallbackAdapter(GoogleMapWrapper.CancelableCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        this.callback.onFinish();
    }

    @Override
    public final void onCancel() {
        this.callback.onCancel();
    }
}
