package com.zoho.desk.platform.sdk.v2.ui.viewmodel

/** Holds the screen view model for the item detail screens that it hosts; nothing reads it yet. */
internal class LineItemDetailHost(internal val viewModel: PlatformScreenViewModel)
