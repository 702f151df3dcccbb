package com.zoho.desk.asap.common.utils

import android.graphics.Typeface

/** The typefaces the app gives the portal's screens for regular and medium text. */
class ZDPFont(val regular: Typeface?, val medium: Typeface?)
