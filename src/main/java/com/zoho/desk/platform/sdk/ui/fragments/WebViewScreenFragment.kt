package com.zoho.desk.platform.sdk.ui.fragments

/**
 * A web view screen: its segments hold the web view item that the classic item views build and its binder loads.
 * ScreenNavigator opens it for that screen type; the classic screen renders its segments.
 */
class WebViewScreenFragment : ClassicScreenFragment()
