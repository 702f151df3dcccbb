/*
 * Notification with no arguments that a value changed; callers pass no details about the change.
 */
package com.example.dynamicfields.callbacks;

public interface ValueChangeCallback {

    void valueChanged();

}
