package com.zoho.desk.platform.binder.core.handlers;

import android.Manifest;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import d80.t2_2;

import d90.p_2;

import de0.l_2;

import j.b1_2;

import java.util.List;

public interface ZPlatformOnMapUIHandler extends ZPlatformOnUIHandler {

    void moveTo(double lat1, double lon1, float zoomLevel);

    void addData(@l_2 List<? extends ZPlatformContentPatternData> data);

    void addData(@l_2 ZPlatformContentPatternData data);

    void removeData(@l_2 List<? extends ZPlatformContentPatternData> data);

    void removeData(@l_2 ZPlatformContentPatternData data);

    void clear();

    void showInfoWindow(@l_2 String markerId, @l_2 ZPlatformContentPatternData data);

    void zoomToBound(int padding, boolean animate, int zoom, @l_2 p_2<? super ZPlatformViewData.Coordinate.CoordinateBuilder, ? super Integer, t2_2> block);

    /**
     * The annotation lists both location permissions under anyOf, so holding either the coarse or
     * the fine one satisfies it.
     */
    @b1_2(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void enableLocation();


    public static final class DefaultImpls{
        /**
         * Forwards to the base interface's default, so map handlers keep the common drawer lock
         * handling.
         */
        public static void setDrawerLockMode(@l_2 ZPlatformOnMapUIHandler handler,int which){
            ZPlatformOnUIHandler.DefaultImpls.setDrawerLockMode(handler,which);
        }
    }
}
