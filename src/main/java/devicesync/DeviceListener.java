/*
 * Callback carrying no data; implementers learn only that the device changed.
 */
package devicesync;

public interface DeviceListener {
    void onDeviceChanged();
}
