package com.weldeVan.wordriddles

import android.view.View

class CheatClickListener(private val typeOfCheat: Int, private val activity: PlayScreen) : View.OnClickListener {

    override fun onClick(v: View?) {
        //Opening the cheat menu, unless one is already up or the puzzle is solved.
        if (!activity.inCheatMenu && !activity.correctAns) {
            activity.cheatButtonPressed(typeOfCheat)
        }
    }
}
