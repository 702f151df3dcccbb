/*
 * A listener on the activity's image: when its animation ends, it chains into zoomInAnimation
 * unless a counter shared with another listener has reached 2.
 */
package com.zoho.platform.fsm.syncPage

import android.view.animation.Animation
import kotlin.jvm.internal.Ref

//The shared counter stops the animation once it reaches 2.
class ReverseSpinAnimationListener(private val counter: Ref.IntRef,private val activity: SyncPageActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        // Each start and each end adds one, so from 0 a single animation's start and end reach 2.
        counter.element++
        if(counter.element >= 2){
            activity.image.clearAnimation()
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        counter.element++
        if(counter.element >= 2){
            activity.image.clearAnimation()
            return
        }
        activity.image.startAnimation(activity.zoomInAnimation)
    }

    override fun onAnimationRepeat(animation: Animation) {
        
    }

}
