/*
 * Holds the observable display state of one keyed item: text, images, color, placeholder, flags,
 * progress, a datasource binder and accessibility settings. Each setter stores the new value first
 * and then calls onDataChangedEvent with a ZPDataChangeEvent naming what changed, so an overriding
 * subclass sees every write with the field already updated. The nested value holders are inner
 * classes so their setters reach the same hook on the owning item. Events fire even when the new
 * value equals the old one.
 */
package com.zoho.desk.platform.binder.core.data

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.zoho.desk.platform.binder.core.util.ZPItemBinder

 open class ZPDataItem(val key: String) {

     /**
      * Being inner, each instance is tied to the item that created it, and its setters send the
      * fine-grained OnValueText, OnValueMaxLength and OnValueDate events through that item's hook.
      */
     inner class ZPValue {
         var text: CharSequence? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnValueTextChanged(value))
            }

         var maxLength: Int? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnValueMaxLengthChanged(value))
            }

         var date: ZPlatformDate? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnValueDateChanged(value))
            }
    }

     /**
      * The four image sources are independent: setting one does not clear the others, and each
      * write sends only its own event.
      */
     inner class ZPImageValue {
         var bitmap: Bitmap? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnImageValueBitmapChanged(value))
            }

         var drawable: Drawable? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnImageValueDrawableChanged(value))
            }

         var uri: Uri? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnImageValueUriChanged(value))
            }

         var url: ZPlatformImageUrl? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnImageValueUrlChanged(value))
            }
    }

    /**
     * Replacing the binder sends OnDatasourceChanged with the new binder, or with null when it is
     * cleared.
     */
    var datasource: ZPItemBinder? = null
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnDatasourceChanged(value))
        }

    /**
     * Has no backing field and reads and writes imageValue.drawable, so setting icon sends
     * OnImageValueDrawableChanged rather than an icon event, and it follows whichever ZPImageValue
     * is current.
     */
    var icon: Drawable?
        get() = imageValue.drawable
        set(value) {
            imageValue.drawable = value
        }

    @ColorInt
    var dataColor: Int? = null
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnDataColorChanged(value))
        }
    var placeholder: String? = null
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnPlaceholderChanged(value))
        }
    var conditionalValue: String? = null
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnConditionalValueChanged(value))
        }

    /**
     * Replacing the holder sends OnValueChanged with the new object; later writes to its text send
     * OnValueTextChanged. A replaced holder stays bound to this item and still sends events if
     * written to.
     */
    var value: ZPValue = ZPValue()
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnValueChanged(value))
        }

    /**
     * Same pattern as value: a replacement sends OnImageValueChanged, and the default instance is
     * created without any event because initializers bypass the setter.
     */
    var imageValue: ZPImageValue = ZPImageValue()
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnImageValueChanged(value))
        }

    /**
     * Declared val, so the object is never swapped; only its properties change.
     */
    val accessibility: ZPAccessibility = ZPAccessibility()

    /**
     * No range check is made; any Int is stored and forwarded as is.
     */
    var progressValue: Int = 0
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnProgressValueChanged(value))
        }

    var isVisible: Boolean = true
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnVisibilityChanged(value))
        }

    var isEnabled: Boolean = true
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnIsEnabledChanged(value))
        }

    var isChecked: Boolean = false
        set(value) {
            field = value
            onDataChangedEvent(ZPDataChangeEvent.OnIsCheckedChanged(value))
        }

     /**
      * One event type per settable property. As data classes they compare by their payload, but
      * OnValueChanged, OnImageValueChanged and OnAccessibilityChanged carry objects that are not
      * data classes, so those compare by identity.
      */
     sealed class ZPDataChangeEvent {
         data class OnValueChanged(val value: ZPValue) : ZPDataChangeEvent()

         data class OnValueTextChanged(val text: CharSequence?) : ZPDataChangeEvent()

         data class OnValueMaxLengthChanged(val maxLength: Int?) : ZPDataChangeEvent()

         data class OnValueDateChanged(val date: ZPlatformDate?) : ZPDataChangeEvent()

         data class OnImageValueChanged(val imageValue: ZPImageValue) : ZPDataChangeEvent()

         data class OnImageValueDrawableChanged(val drawable: Drawable?): ZPDataChangeEvent()

         data class OnImageValueUrlChanged(val url: ZPlatformImageUrl?) : ZPDataChangeEvent()

         data class OnImageValueBitmapChanged(val bitmap: Bitmap?): ZPDataChangeEvent()

         data class OnImageValueUriChanged(val uri: Uri?): ZPDataChangeEvent()

         data class OnDatasourceChanged(val datasource: ZPItemBinder?) : ZPDataChangeEvent()

         data class OnIsEnabledChanged(val isEnabled: Boolean) : ZPDataChangeEvent()

         data class OnIsCheckedChanged(val isChecked: Boolean) : ZPDataChangeEvent()

         data class OnVisibilityChanged(val isVisible: Boolean) : ZPDataChangeEvent()

         data class OnProgressValueChanged(val progressValue: Int) : ZPDataChangeEvent()

         data class OnPlaceholderChanged(val placeholder: String?) : ZPDataChangeEvent()

         data class OnDataColorChanged(@ColorInt val dataColor: Int?) : ZPDataChangeEvent()

         data class OnConditionalValueChanged(val conditionalValue: String?) : ZPDataChangeEvent()

         /**
          * Carries the whole accessibility object rather than the one property that changed, so a
          * receiver must read all of it.
          */
         data class OnAccessibilityChanged(val accessibility: ZPAccessibility) : ZPDataChangeEvent()
    }

    // Called on every change of the item; subclasses override it to react.
    open fun onDataChangedEvent(event: ZPDataChangeEvent) {
    }

    /**
     * Three levels, from enabled through disabled for the view to disabled for its descendants.
     */
    enum class ZPAccessibilityStatus {
        ENABLE_ACCESSIBILITY,
        DISABLE_ACCESSIBILITY,
        DISABLE_ACCESSIBILITY_FOR_DESCENDANTS
    }

    /**
     * All five setters send the same OnAccessibilityChanged event with this object, so the event
     * alone does not tell which field changed.
     */
    inner class ZPAccessibility {
        var contentDescription: String? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnAccessibilityChanged(this))
            }

        var isHapticFeedbackEnabled: Boolean? = null
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnAccessibilityChanged(this))
            }

        /**
         * The annotation is only a lint hint; the setter does no version check and always stores
         * the value and sends the event.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        var isScreenReaderFocusable: Boolean = false
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnAccessibilityChanged(this))
            }

        @RequiresApi(api = Build.VERSION_CODES.O)
        var isKeyboardNavigationCluster: Boolean = false
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnAccessibilityChanged(this))
            }

        /**
         * Starts at ENABLE_ACCESSIBILITY, so an item is accessible unless a caller changes it.
         */
        var accessibilityStatus: ZPAccessibilityStatus = ZPAccessibilityStatus.ENABLE_ACCESSIBILITY
            set(value) {
                field = value
                onDataChangedEvent(ZPDataChangeEvent.OnAccessibilityChanged(this))
            }
    }


}
