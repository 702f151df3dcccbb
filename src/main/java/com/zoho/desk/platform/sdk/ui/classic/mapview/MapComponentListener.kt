package com.zoho.desk.platform.sdk.ui.classic.mapview

/** The map listener of a map component: the map's events go to the component's data bridge. */
class MapComponentListener(val mapComponent: MapComponent) : MapListener
