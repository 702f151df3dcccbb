package com.zoho.desk.platform.sdk.ui.fragments

/**
 * A form screen: its rows come from the edit-list binder (the base picks EditListViewModel for form screens) and render with their patterns.
 * ScreenNavigator opens it for that screen type; the classic screen renders its segments.
 */
class FormScreenFragment : ClassicScreenFragment()
