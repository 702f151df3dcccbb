package com.zoho.desk.platform.sdk.util

/** A permission step a screen asks its fragment for: a check of the grant state, or a request. */
sealed class AppPermission
