package com.zoho.desk.platform.sdk.ui.classic.mapview

/** What a PlatformMapView tells about its map (ready, marker taps): MapComponentListener. */
interface MapListener
