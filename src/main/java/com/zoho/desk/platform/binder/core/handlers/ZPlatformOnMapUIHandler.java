/*
 * Declares map operations on top of the base UI handler: moving the camera to a latitude,
 * longitude and zoom level, adding and removing content pattern items, clearing them, showing an
 * info window for a marker id, and fitting the view to coordinates.
 */
package com.zoho.desk.platform.binder.core.handlers;

import android.Manifest;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.RequiresPermission;

import java.util.List;

public interface ZPlatformOnMapUIHandler extends ZPlatformOnUIHandler {

    void moveTo(double lat1, double lon1, float zoomLevel);

    void addData(@NotNull List<? extends ZPlatformContentPatternData> data);

    void addData(@NotNull ZPlatformContentPatternData data);

    void removeData(@NotNull List<? extends ZPlatformContentPatternData> data);

    void removeData(@NotNull ZPlatformContentPatternData data);

    void clear();

    void showInfoWindow(@NotNull String markerId, @NotNull ZPlatformContentPatternData data);

    /**
     * The block receives a coordinate builder and an Integer and returns Unit, while padding,
     * animate and zoom are passed alongside it.
     */
    void zoomToBound(int padding, boolean animate, int zoom, @NotNull Function2<? super ZPlatformViewData.Coordinate.CoordinateBuilder, ? super Integer, Unit> block);

    /**
     * Callers must hold coarse or fine location permission first; the annotation lets lint flag
     * calls made without either.
     */
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void enableLocation();


    public static final class DefaultImpls{
        public static void setDrawerLockMode(@NotNull ZPlatformOnMapUIHandler handler,int which){
            ZPlatformOnUIHandler.DefaultImpls.setDrawerLockMode(handler,which);
        }
    }
}
