/*
 * Forwards deactivate to a BlueprintEvents delegate. For h2, it wraps the given ui.w_2 observer,
 * together with this stub, in a new LifecycleEventCallback and registers that on the same
 * delegate.
 */
package app.maps.bridge;

import maps.internal.y1_2;

public final class LifecycleStub extends y1_2 {
    public final BlueprintEvents delegate;

    public LifecycleStub(GoogleMapWrapper map, BlueprintEvents delegate) {
        super();
        this.delegate = delegate;
    }

    public final void deactivate() {
        this.delegate.deactivate();
    }

    public final void h2(ui.w_2 observer) {
        LifecycleEventCallback callback = new LifecycleEventCallback(this, observer);
        this.delegate.register(callback);
    }
}
