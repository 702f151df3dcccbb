package com.zoho.desk.platform.sdk.provider

import android.graphics.Typeface

/** A resolved font style: the weight's typeface, the size in sp and the Typeface style, each null when not set. */
internal data class FeaturesFragment(val typeface: Typeface?, val textSize: Int?, val textStyle: Int?)
