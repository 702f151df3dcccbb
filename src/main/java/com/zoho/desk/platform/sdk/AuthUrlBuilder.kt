package com.zoho.desk.platform.sdk

/** Where ZPlatformSDK's preparation of the UI data stands. */
internal enum class AuthUrlBuilder { NONE, IN_PROGRESS, SUCCESS, FAILED }
