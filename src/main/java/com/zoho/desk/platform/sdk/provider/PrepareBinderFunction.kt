package com.zoho.desk.platform.sdk.provider

import android.os.Bundle
import com.zoho.desk.platform.binder.core.util.ZPBaseBinder
import com.zoho.desk.platform.proto.ZPlatformUIProto

/** Asks the data provider for the binder of a screen, with the screen's arguments. */
internal typealias PrepareBinderFunction = (ZPlatformUIProto.ZPScreen, Bundle?) -> ZPBaseBinder?
