package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPCheckBoxStyle.ZPCheckBoxType

/** The view a check box item takes: 1 a radio button, 2 a switch, else a check box. */
object CheckBoxTypeMappings {
    fun indexOf(type: ZPCheckBoxType): Int = when (type) {
        ZPCheckBoxType.radio -> 1
        ZPCheckBoxType.toggle -> 2
        else -> 0
    }
}
