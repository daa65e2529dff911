/*
 * When the unlock animation ends, this hides it and detaches the listener; if it was built with
 * isLevelComplete true, it then starts the level-complete step.
 */
package com.weldeVan.wordriddles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class NextLevelUnlockedListener(private val activity: PlayScreen, private val isLevelComplete: Boolean) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this) //Each unlock adds its own listener.
        activity.makeNextLevelInvisible(activity.unlockAnimation)
        if (isLevelComplete) {
            activity.levelComplete()
        }
    }
}
