package com.zoho.desk.platform.sdk.ui.classic.mapview

/** Builds the views of a marker's info window (InfoWindowViewFactory); the map's adapter holds it. */
interface InfoWindowProvider
