/*
 * An edit text whose typeface comes from the SDK's attachmentProvider. The fontType attribute of
 * the IMTextView styleable is parsed into a style, and the regular style is used when the
 * attribute is missing or empty. It also installs a ChatActionModeCallback for text selection.
 * When there is no provider, this method leaves both the typeface and the callback as they were.
 */
package com.zoho.im.sdk.ui.utils.views

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import attachment.ChatActionModeCallback
import attachment.FontSet.FontStyle
import com.zoho.im.sdk.R
import app.core2.ZohoIMSDK

class IMEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        applyFont(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyFont(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyFont(context, attrs, defStyleAttr)
    }


    /**
     * This reads the same styleable as IMTextView, so both views accept the same fontType
     * attribute in XML.
     */
    fun applyFont(context: Context, attributeSet: AttributeSet?, i: Int) {
        if (ZohoIMSDK.instance.imuiConfiguration.attachmentProvider == null) return
        val fontSize: String?
        val attributeArrays =
            context.obtainStyledAttributes(attributeSet, R.styleable.IMTextView)
        fontSize = attributeArrays.getString(R.styleable.IMTextView_fontType)
        // The string is read before recycle, because the TypedArray must not be used after it is
        // recycled.
        attributeArrays.recycle()
        var typeface: Typeface? = ZohoIMSDK.instance.imuiConfiguration.attachmentProvider?.typefaceFor(FontStyle.REGULAR)
        if (!TextUtils.isEmpty(fontSize)) {
            // parseStyle's result is asserted non-null, so a non-empty fontType for which the
            // provider returns null throws here.
            typeface = ZohoIMSDK.instance.imuiConfiguration.attachmentProvider?.typefaceFor(
                ZohoIMSDK.instance.imuiConfiguration.attachmentProvider?.parseStyle(fontSize!!)!!
            )
        }
        setTypeface(typeface)
        customSelectionActionModeCallback = ChatActionModeCallback()
    }
}
