/*
 * Describes one navigation request as a snapshot that outside code can read but not change. It is
 * made only through its nested Builder, which callers get by writing ZPlatformNavigationData() via
 * the companion invoke operator. Each Builder setter returns the builder for chaining. The setters
 * record screen flags (add, finish, pass on), a pop-up target, navigation and request keys, a
 * Bundle to pass, and native intent settings kept in a ZPlatformIntentData. build copies the
 * builder's current state into a fresh instance.
 */
package com.zoho.desk.platform.binder.core.data

import android.net.Uri
import android.os.Bundle

/**
 * The private constructor plus private setters mean only Builder.build assigns these properties.
 */
class ZPlatformNavigationData private constructor() {

    var navigationKey: String? = null
        private set

    var requestKey: String? = null
        private set

    var isAdd: Boolean = false
        private set

    var isFinish: Boolean = false
        private set

    var isPassOn: Boolean = false
        private set

    var intentData: ZPlatformIntentData? = null
        private set

    var passData: Bundle? = null
        private set

    var popUpTo: String? = null
        private set

    class Builder {
        /**
         * Built instances hold this same object by reference, so setter calls made on the builder
         * after build also change their intent data.
         */
        private val zPlatformIntentData = ZPlatformIntentData()
        private var navigationKey: String? = null
        private var requestKey: String? = null
        private var isFinish: Boolean = false
        private var isAdd: Boolean = false
        private var passData: Bundle? = null
        private var isPassOn: Boolean = false
        private var popUpTo: String? = null

        fun setPackageName(packageName: String) = apply {
            zPlatformIntentData.nativeActionPackageName = packageName
        }

        /**
         * View form: turns isActionView on and keeps any file type set earlier.
         */
        fun setShareIntentData(uri: Uri) = apply {
            zPlatformIntentData.nativeActionFileURI = uri
            zPlatformIntentData.isActionView = true
        }

        /**
         * Send form with an explicit MIME type; turns isActionView off.
         */
        fun setShareIntentData(uri: Uri, fileType: String) = apply {
            zPlatformIntentData.nativeActionFileURI = uri
            zPlatformIntentData.nativeActionFileType = fileType
            zPlatformIntentData.isActionView = false
        }

        /**
         * Text share; any file URI set by an earlier call stays in place.
         */
        fun setShareIntentData(text: String, fileType: String = "text/*") = apply {
            zPlatformIntentData.isActionView = false
            zPlatformIntentData.nativeActionFileType = fileType
            zPlatformIntentData.nativeActionText = text
        }

        /**
         * Stores only the URI, so isActionView and the file type keep whatever earlier calls set.
         */
        fun setCameraIntentData(fileURI: Uri) = apply {
            zPlatformIntentData.nativeActionFileURI = fileURI
        }

        fun setDocumentPreviewData(path:Uri, type:String = "*/*") = apply {
            zPlatformIntentData.nativeActionFileURI = path
            zPlatformIntentData.nativeActionFileType = type
        }

        fun setDocumentWriterData(name:String, type:String = "*/*") = apply {
            zPlatformIntentData.nativeActionName = name
            zPlatformIntentData.nativeActionFileType = type
        }

        fun setNavigationKey(navigationKey: String?) = apply {
            this.navigationKey = navigationKey
        }

        /**
         * Setting a request key also turns on isAdd, just as add() does.
         */
        fun setRequestKey(requestKey: String) = apply {
            this.requestKey = requestKey
            this.isAdd = true
        }

        fun add() = apply { this.isAdd = true }

        fun finishCurrentScreen() = apply { this.isFinish = true }

        fun onPackageNotFound(callback: () -> Unit) = apply {
            zPlatformIntentData.onPackageNonFoundCallback = callback
        }

        fun setSpeechIndentLanguage(locale: String) = apply {
            zPlatformIntentData.nativeActionLanguage = locale
        }

        fun passData(data: Bundle) = apply {
            this.passData = data
        }

        fun passOn() = apply {
            this.isPassOn = true
        }

        fun popUpTo(screen: String) = apply {
            this.popUpTo = screen
        }

        /**
         * Each call makes a new instance from the builder's current state, so one builder can
         * produce several.
         */
        fun build(): ZPlatformNavigationData {
            val navigationData = ZPlatformNavigationData()
            navigationData.isAdd = isAdd
            navigationData.isFinish = isFinish
            navigationData.isPassOn = isPassOn
            navigationData.navigationKey = navigationKey
            navigationData.requestKey = requestKey
            navigationData.intentData = zPlatformIntentData
            navigationData.passData = passData
            navigationData.popUpTo = popUpTo
            return navigationData
        }
    }

    companion object {
        /**
         * Gives callers a fresh Builder through ZPlatformNavigationData(), since the class's own
         * constructor is private.
         */
        operator fun invoke(): Builder {
            return Builder()
        }
    }
}
