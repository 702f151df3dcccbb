/*
 * Location callback shaped for Kotlin callers: neither method returns a value, and each hands its
 * Location result to a Kotlin Function1 that returns Unit.
 */
package com.example.dynamicfields.callbacks;

import android.location.Location;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface LocationCallback {


    void getCurrentLocation(@NotNull Function1<? super Location, Unit> callback);

    void openMap(@NotNull Location location, @NotNull Function1<? super Location, Unit> callback);

}
