package com.zoho.desk.platform.sdk.ui.fragments

/**
 * A form screen, as ScreenNavigator opens it: the edit-list screen (ContentPatternFragment) whose
 * rows come from the form's edit-list binder.
 */
class FormScreenFragment : ContentPatternFragment()
