/*
 * Hides the level-complete animation once it finishes and detaches itself, so repeated completions
 * don't stack listeners.
 */
package com.weldeVan.wordriddles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LevelCompleteListener(private val activity: PlayScreen) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this) //Each level completion adds its own listener.
        activity.makeNextLevelInvisible(activity.correctLevelCompleteAnimation)
    }
}
