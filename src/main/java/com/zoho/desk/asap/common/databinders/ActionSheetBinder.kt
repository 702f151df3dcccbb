package com.zoho.desk.asap.common.databinders

import android.content.Context

/**
 * The action sheet screen: a bottom sheet that lists the options of "pickListData" and hands the
 * one picked back under the caller's "reqKey", as the pick list does.
 */
class ActionSheetBinder(c: Context) : ZDPBottomSheetPickListBinder(c)
