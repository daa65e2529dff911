package com.weldeVan.wordriddles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

//The listener on the correct answer tick: nothing to do once it has played, so it leaves.
class CorrectAnswerAnimationListener : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this) //Each correct answer adds its own listener.
    }
}
