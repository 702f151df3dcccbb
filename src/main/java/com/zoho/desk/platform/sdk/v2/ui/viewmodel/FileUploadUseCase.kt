package com.zoho.desk.platform.sdk.v2.ui.viewmodel

/** Holds the screen view model for the uploads that it starts; nothing reads it yet. */
internal class FileUploadUseCase(internal val viewModel: PlatformScreenViewModel)
