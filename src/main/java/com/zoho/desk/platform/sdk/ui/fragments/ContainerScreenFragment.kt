package com.zoho.desk.platform.sdk.ui.fragments

/**
 * A container screen: it hosts its drawer's destination and the child screens that navigate in its container.
 * ScreenNavigator opens it for that screen type; the classic screen renders its segments.
 */
class ContainerScreenFragment : ClassicScreenFragment()
