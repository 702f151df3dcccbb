package com.zoho.desk.platform.sdk.ui.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment
import android.graphics.drawable.GradientDrawable as ImageDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun View.hideKeyboard(clearFocus: Boolean): Boolean {
    if (clearFocus) clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(windowToken, 0)
}

internal fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

internal fun AppBarLayout.isCollapsed(): Boolean {
    // True exactly when the layout's top is not 0, since bottom minus height equals top.
    return height - bottom != 0
}

internal fun FragmentManager.getPlatformFragments(): List<DrawerNavFragment> {
    return fragments.filterIsInstance<DrawerNavFragment>()
}

internal fun FragmentManager.getTopPlatformFragment(): DrawerNavFragment? {
    if (backStackEntryCount > 0) {
        // The top back stack entry's name is used as the fragment tag, so an entry without a
        // matching tag gives null.
        val tag = getBackStackEntryAt(backStackEntryCount - 1).name
        return findFragmentByTag(tag) as? DrawerNavFragment
    }
    return null
}

/** The back stack entry name of a navigation that is added to the back stack; null when it is not. */
internal fun backStackTag(addToBackStack: Boolean): String? =
    if (addToBackStack) java.util.UUID.randomUUID().toString() else null

internal fun Number?.nullToZero(): Number {
    try {
        // Null becomes the Int 0, so the result need not match the receiver's numeric type.
        return this ?: 0
    } catch (e: ClassCastException) {
        throw ClassCastException("This object type is not a Number")
    }
}

internal inline fun <T> Iterable<T>.anyMatch(crossinline predicate: (T) -> Boolean): Boolean {
    for (e in this) if (predicate(e)) return true
    return false
}

internal inline fun ImageDrawable?.applyBuilder(block: ImageDrawable.() -> Unit):
        ImageDrawable {
    // The block edits the given drawable in place, or a new one when the receiver is null.
    val b = this ?: ImageDrawable()
    b.block()
    return b
}

/**
 * Only null and empty strings become null; whitespace-only strings are kept.
 */
internal fun String?.blankToNull(): String? = takeIf { !it.isNullOrEmpty() }
internal fun Float.zeroToNull(): Float? = takeIf { it != 0f }
internal fun Int?.zeroIntToNull(): Int? = this?.takeIf { it != 0 }

internal fun Boolean?.nullToFalse(): Boolean = this ?: false

internal fun launchOnMain(block: suspend CoroutineScope.() -> Unit) {
    // Each call creates a new scope with no parent job, so the launched work is tied to no
    // caller's lifecycle.
    CoroutineScope(Dispatchers.Main).launch { block() }
}

/**
 * The same for a coroutine body written out as a suspend lambda class (its invoke takes the scope
 * and the continuation), as the list adapters' continuations are.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("launchOnMainLambda")
internal fun launchOnMain(block: (Any?, Any?) -> Any?) {
    launchOnMain(block as suspend CoroutineScope.() -> Unit)
}

/**
 * At a density of 2.0, 3 dp gives 6 px; dpToPxInt maps 1.7 to 1 dp and so to 2 px. Whole pixels,
 * as the layout sizes, paddings and minimum heights that take it are.
 */
internal fun Int.dpToPxBoxed(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toInt()

// Truncates to whole dp before converting to pixels
internal fun Float.dpToPxInt(context: Context): Int =
    this.toInt().dpToPxBoxed(context).toInt()

internal fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

@Suppress("DEPRECATION")
internal fun View.vibrate() {
    // API 31 and up takes the default vibrator from VibratorManager, and older versions use the
    // vibrator service. A missing service skips vibration.
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        context.getSystemService(VibratorManager::class.java)?.defaultVibrator
    } else {
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    } ?: return

    // One 100 ms pulse at the device's default strength.
    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
}

/**
 * Null when onDismiss is unset, returns null, or has no view-state bundle.
 */
internal fun ClassicScreenViewModel.getViewState(): Bundle? =
    onDismiss?.invoke()?.getBundle("Z_PLATFORM_VIEW_STATE")
