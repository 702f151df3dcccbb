/*
 * Fragment helpers for screen fragments: picking a vibrator, routing fragment results through
 * nested ScreenFragments, checking or requesting runtime permissions, moving focus between
 * keyboard clusters and rebuilding a fragment's view. Result routing starts in registerRequestKey.
 * It records the key in the screen view model and makes the fragment listen for it. For a nested
 * screen, it also installs forwarders on each ScreenFragment ancestor through
 * forwardResultListener. A permission request takes two steps: requestMultiplePermissions stores
 * the request and starts the launcher, and onPermissionsResult later turns the returned map into
 * ZPlatformPermissionResult values.
 */
@file:JvmName("FragmentUtils")

package com.zoho.desk.platform.sdk.v2.ui.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.sdk.ui.util.showKeyboard
import com.zoho.desk.platform.sdk.util.AppPermission
import com.zoho.desk.platform.sdk.util.PermissionCheck
import com.zoho.desk.platform.sdk.util.PermissionRequest
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * On API 31 and later, returns the vibrator with the given id, or the default vibrator when the id
 * is null. Below API 31 the id is ignored and the single system vibrator is returned.
 */
internal fun getVibrator(fragment: Fragment, integer: Int?): Vibrator {

    val sdk31 = Build.VERSION_CODES.S

    if (Build.VERSION.SDK_INT >= sdk31) {
        val vibratorManager =
            fragment.requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        return (integer?.let { vibratorManager.getVibrator(it) } ?: vibratorManager.defaultVibrator)
    } else {
        return fragment.requireContext()
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}

/**
 * Walks up nested ScreenFragments. Each ScreenFragment parent listens for requestKey in its own
 * parent manager and re-sends it to its children, then repeats the step for itself. The walk ends
 * at a fragment that is not nested, or whose parent is null or not a ScreenFragment.
 */
internal fun ScreenFragment.forwardResultListener(requestKey: String) {

    if (isNested.value) {
        parentFragment?.let {
            val parentScreen = it as? ScreenFragment

            parentScreen?.let { _parentFragment ->

                _parentFragment.setFragmentResultListener(requestKey, FragmentResultForwarder(_parentFragment))
                _parentFragment.forwardResultListener(requestKey)
            }
        }
    }
}

/**
 * A PermissionCheck is answered at once with each permission's current grant state and rationale
 * flag. A PermissionRequest is answered later, after the system dialog. Any other AppPermission is
 * ignored.
 */
internal fun ScreenFragment.checkPermissions(appPermission: AppPermission) {
    when (appPermission) {
        is PermissionCheck -> {
            appPermission.permissionsResult(appPermission.permissions.map { permission ->
                ZPlatformPermissionResult(
                    permission,
                    requireContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED,
                    androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
                )
            })
        }

        is PermissionRequest -> requestMultiplePermissions(appPermission)
        else -> {}
    }
}

/**
 * Finds the next keyboard navigation cluster from the activity's focused view, searching inside
 * this fragment's root view, then focuses it. The root view must be a ViewGroup, or the cast
 * throws. When no cluster is found, nothing gets focus and no keyboard is shown.
 */
internal fun Fragment.moveFocus(focusDirection: ZPFocusDirection) {
    val heroFocusFinder = FocusFinder.getInstance()
    val focusedView = requireActivity().currentFocus
    // The when covers all four ZPFocusDirection values, so no else branch is needed.
    val direction = when (focusDirection) {
        ZPFocusDirection.FOCUS_UP -> View.FOCUS_UP
        ZPFocusDirection.FOCUS_DOWN -> View.FOCUS_DOWN
        ZPFocusDirection.FOCUS_LEFT -> View.FOCUS_LEFT
        ZPFocusDirection.FOCUS_RIGHT -> View.FOCUS_RIGHT

    }
    val nextFocusView = heroFocusFinder.findNextKeyboardNavigationCluster(requireView() as ViewGroup, focusedView, direction)
    nextFocusView?.requestFocus()

    // Give the focus change a moment to settle before showing the keyboard.
    lifecycleScope.launch {
        delay(300)

        nextFocusView?.let { it.showKeyboard() }
    }
}

/**
 * The view model must be a ScreenViewModel, or the cast throws. When it holds no screen, the
 * result is dropped.
 */
internal fun ScreenFragment.deliverResult(requestKey: String, result: Bundle?) {
    (screenViewModel.value as ScreenViewModel).screen?.onResultData(requestKey, result)
}

/**
 * The saved state is put into the view model before the detach, so it outlives the view that the
 * detach and attach tear down and rebuild.
 */
internal fun ScreenFragment.recreateFragment() {
    val fragmentManager = parentFragmentManager
    val savedState = Bundle()
    onSaveInstanceState(savedState)
    (screenViewModel.value as ScreenViewModel).restoredState = savedState
    // Detach and attach again so the fragment rebuilds its view.
    fragmentManager.beginTransaction().detach(this).commit()
    fragmentManager.beginTransaction().attach(this).commit()
}

/**
 * The launcher is the one the fragment registered when it was created (a fragment cannot register
 * later); the request waits in pendingPermissionRequest for its result.
 */
private fun ScreenFragment.requestMultiplePermissions(appPermission: PermissionRequest) {
    pendingPermissionRequest = appPermission
    val permissionRequested = appPermission.permissions
    permissionLauncher.launch(permissionRequested)
}

/**
 * Builds one result for each map entry, in the map's order. Each result pairs the grant flag with
 * whether a rationale should be shown at this moment.
 */
internal fun onPermissionsResult(appPermission: PermissionRequest, ctx: Fragment, permissions: Map<String, Boolean>) {
    appPermission.permissionsResult(permissions.entries.map { permission ->
        val shouldShowRequestPermissionRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(ctx.requireActivity(), permission.key)
        ZPlatformPermissionResult(permission.key, permission.value, shouldShowRequestPermissionRationale)
    })
}

internal fun ScreenFragment.registerRequestKey(requestKey: String) {
    // screenActions holds each key once. setFragmentResultListener replaces any earlier listener
    // for the same key, so repeated calls do not stack listeners.
    if (!(screenViewModel.value as ScreenViewModel).screenActions.contains(requestKey)) {
        (screenViewModel.value as ScreenViewModel).screenActions.add(requestKey)
    }

    if (isNested.value) {

        // A nested screen listens on a separate derived key, so forwarded results stay apart from
        // requestKey itself. For example, key "save" becomes
        // "save_Z_PLATFORM_CHILD_FRAGMENT_REQUEST_KEY_SUFFIX".
        val childRequestKey = "${requestKey}_Z_PLATFORM_CHILD_FRAGMENT_REQUEST_KEY_SUFFIX"

        parentFragment?.let {

            val parentScreen = it as? ScreenFragment

            parentScreen?.let { _parentFragment ->

                _parentFragment.setFragmentResultListener(childRequestKey, FragmentResultForwarder(_parentFragment))
                _parentFragment.forwardResultListener(childRequestKey)
            }
        }

        // The nested fragment listens for the derived key in its parent manager, which is the
        // parent's childFragmentManager, where FragmentResultForwarder re-sends it.
        setFragmentResultListener(
            childRequestKey,
            ChildFragmentResultListener(this)
        )
    }

    // Every screen, nested or not, also listens for the plain requestKey and sends those results
    // to deliverResult.
    setFragmentResultListener(requestKey, ChildResultListener(this))
}
