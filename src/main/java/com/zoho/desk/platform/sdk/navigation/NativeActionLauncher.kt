/*
 * Turns a native action type plus the navigation's intent data into an Android Intent and starts
 * it through a system chooser. performNativeAction builds the intent for each type and can pin it
 * to a package checked with matchesResolvedPackage. It then hands the intent to launchWithChooser,
 * which sets the holder's result callback before launching. A RESULT_OK result is reported through
 * onFragmentResult under the navigation request key, with the returned intent in the bundle.
 * Missing required data is logged instead of launched, and exceptions are caught and logged.
 */
package com.zoho.desk.platform.sdk.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.speech.RecognizerIntent
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPNativeAction
import com.zoho.desk.platform.sdk.ActionHolder
import com.zoho.desk.platform.sdk.ActivityResultHolder
import com.zoho.desk.platform.sdk.util.logIfEnabled
import java.util.Locale

/**
 * appId is used only to tag messages passed to logIfEnabled.
 */
class NativeActionLauncher(val appId: String) {

    companion object{

        /**
         * Does nothing when the holder is null. Otherwise it replaces the holder's callback before
         * calling launch, so the callback is in place before any result can arrive. Only RESULT_OK
         * forwards a bundle, with the returned intent under ZPlatformResultIntent; cancelled
         * results reach no one.
         */
        @JvmStatic
        fun launchWithChooser(
            activityResultHolder: ActivityResultHolder?,
            intent: Intent,
            navigationData: ZPlatformNavigationData,
            onFragmentResult: (String, Bundle) -> Unit
        ) {

            activityResultHolder?.apply {
                callback = ActionHolder { result -> val activityResult = result as androidx.activity.result.ActivityResult
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        val bundle = Bundle().apply {
                            putParcelable("ZPlatformResultIntent",activityResult.data)
                        }
                        // A null requestKey becomes an empty key, so the result is still delivered
                        // instead of being skipped.
                        onFragmentResult.invoke(navigationData.requestKey.orEmpty(),bundle)
                    }
                }
                launcher.launch(Intent.createChooser(intent, null))
            }


        }

        /**
         * Lists the activities that can handle the intent and checks whether any of their package
         * names, lowercased with the default locale, contains packageName. The match is a
         * substring test and only the candidate side is lowercased. For example, "com.app" matches
         * "com.app.pro", while "Com.App" never matches anything.
         */
        @JvmStatic
        fun matchesResolvedPackage(intent: Intent, context: Context, packageName: String): Boolean {
            return context.packageManager.queryIntentActivities(intent, 0).map { resolveInfo ->
                resolveInfo.activityInfo.packageName
            }.any { it.lowercase(Locale.getDefault()).contains(packageName) }
        }
    }

    /**
     * Starts from an empty Intent and fills it per action type. The camera, share, preview and
     * writer branches need intentData and do nothing when it is null. A return inside a branch
     * leaves the whole method, so a failed package check skips the launch.
     */
    fun performNativeAction(

        context: Context,
        nativeActionType: ZPNativeAction.ZPNativeActionType,
        activityResultHolder: ActivityResultHolder?,
        onFragmentResult: (String, Bundle) -> Unit,
        navigationData: ZPlatformNavigationData
    ){

        // Any exception thrown while building or launching ends the action and is logged.
        try {

            val intent = Intent()

            when (nativeActionType) {

                ZPNativeAction.ZPNativeActionType.cameraPicker -> {
                    navigationData.intentData?.apply {
                        // Camera capture needs a target URI; without one the branch only logs.
                        nativeActionFileURI?.let {
                            intent.apply {
                                action = MediaStore.ACTION_IMAGE_CAPTURE
                                // EXTRA_OUTPUT makes the camera app write the image to this URI
                                // instead of returning it inline.
                                putExtra(MediaStore.EXTRA_OUTPUT, it)
                            }

                            nativeActionPackageName?.let {
                                intent.setPackage(it)
                                // setPackage has already narrowed the query to that package, so
                                // this only checks that the named app exists and can handle the
                                // intent. If it can't, the package-not-found callback runs and
                                // nothing is launched.
                                if (!matchesResolvedPackage(intent,context,it)) {
                                    onPackageNonFoundCallback.invoke()
                                    return
                                }
                            }

                            launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                        } ?: run {
                            logIfEnabled(
                                appId,
                                "There is no file uri for the camera picker action perform"
                            )
                        }
                    }
                }

                ZPNativeAction.ZPNativeActionType.share -> {
                    navigationData.intentData?.apply {

                        // takeIf yields null only when isActionView is true, which selects the
                        // VIEW block. A false value builds a SEND with the URI as EXTRA_STREAM,
                        // even when the URI is null.
                        this.isActionView.takeIf {
                            !it
                        }?.apply {
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_STREAM, nativeActionFileURI)
                        } ?: run {

                            intent.action = Intent.ACTION_VIEW
                            nativeActionFileURI?.apply {
                                intent.data = this
                            }
                        }
                        // setDataAndType is used because setting the type alone would clear the
                        // data. For SEND the data is null, so only the type ends up set.
                        nativeActionFileType?.let {
                            intent.setDataAndType(intent.data, it)
                        }
                        nativeActionText?.let {
                            intent.putExtra(Intent.EXTRA_TEXT, it)
                        }
                        // Same package check as the camera branch, run after every extra has been
                        // set.
                        nativeActionPackageName?.let {
                            intent.setPackage(it)
                            if (!matchesResolvedPackage(intent,context,it)) {
                                onPackageNonFoundCallback.invoke()
                                return
                            }
                        }

                        launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                    }
                }

                ZPNativeAction.ZPNativeActionType.documentPreview -> {
                    navigationData.intentData?.apply {
                        nativeActionFileURI?.let {
                            intent.apply {
                                // The type may be null, leaving only the URI. The read-permission
                                // flag lets the receiving viewer open a content URI this app
                                // grants.
                                setDataAndType(it, nativeActionFileType)
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                action = Intent.ACTION_VIEW
                            }
                            nativeActionPackageName?.let {
                                intent.setPackage(it)
                                if (!matchesResolvedPackage(intent,context,it)) {
                                    onPackageNonFoundCallback.invoke()
                                    return
                                }
                            }

                            launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                        } ?: run {
                            logIfEnabled(
                                appId,
                                "There is no file uri for the document preview action perform"
                            )
                        }
                    }
                }

                ZPNativeAction.ZPNativeActionType.documentWriter -> {
                    navigationData.intentData?.apply {
                        // A file name is required and is offered as the suggested title.
                        // CREATE_DOCUMENT with CATEGORY_OPENABLE lets the user pick where to
                        // create the file, and the chosen URI comes back in the result intent.
                        nativeActionName?.let {
                            intent.apply {
                                action = Intent.ACTION_CREATE_DOCUMENT
                                addCategory(Intent.CATEGORY_OPENABLE)
                                type = nativeActionFileType
                                putExtra(Intent.EXTRA_TITLE, it)
                            }
                            nativeActionPackageName?.let {
                                intent.setPackage(it)
                                if (!matchesResolvedPackage(intent,context,it)) {
                                    onPackageNonFoundCallback.invoke()
                                    return
                                }
                            }

                            launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                        } ?: run {
                            logIfEnabled(
                                appId,
                                "There is no file name for the document writer action perform"
                            )
                        }
                    }
                }

                ZPNativeAction.ZPNativeActionType.imagePicker,
                ZPNativeAction.ZPNativeActionType.documentPicker -> {
                    intent.type =
                        if (nativeActionType == ZPNativeAction.ZPNativeActionType.imagePicker) "image/*" else "*/*"
                    intent.apply {
                        action = Intent.ACTION_GET_CONTENT
                        addCategory(Intent.CATEGORY_OPENABLE)
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }

                    launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                }

                ZPNativeAction.ZPNativeActionType.videoPicker -> {
                    intent.apply {
                        action = MediaStore.ACTION_VIDEO_CAPTURE
                        // Unlike the camera branch, no EXTRA_OUTPUT is set, so the capturing app
                        // chooses where to store the video.
                        putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    }

                    launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                }

                ZPNativeAction.ZPNativeActionType.appSetting -> {
                    intent.apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The package URI built from this app's own package name opens this app's
                        // details screen. Assigning flags replaces any earlier flags instead of
                        // adding to them.
                        data = Uri.fromParts("package", context.packageName, null)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                }

                ZPNativeAction.ZPNativeActionType.gpsSetting -> {
                    intent.apply {
                        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                }

                ZPNativeAction.ZPNativeActionType.speechRecognizer -> {
                    intent.apply {
                        action = RecognizerIntent.ACTION_RECOGNIZE_SPEECH
                        // Free-form model capped at one result. EXTRA_LANGUAGE is added only when
                        // both intentData and nativeActionLanguage are present.
                        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
                    }

                    navigationData.intentData?.apply {
                        nativeActionLanguage?.let {
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,it)
                        }
                    }

                    launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)

                }
                else -> {
                    // Any other action type launches the intent as created, with no action or data
                    // set.
                    launchWithChooser(activityResultHolder,intent,navigationData,onFragmentResult)
                }
            }
        }catch (e:Exception){
            // failures while preparing or launching the native action are logged
            logIfEnabled(appId, "Native action $nativeActionType could not be performed: ${e.message}")
        }

    }

}
