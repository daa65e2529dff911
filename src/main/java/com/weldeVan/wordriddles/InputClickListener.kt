package com.weldeVan.wordriddles

import android.view.View

class InputClickListener(private val inputButton: InputButton, private val position: Int, private val activity: PlayScreen) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        //Checking that the answer isn't displayed as correct and no cheat menu is up.
        if (activity.correctAns || activity.inCheatMenu) return

        //The first empty letter slot (-1); -2 is a space, -3 a letter revealed by a cheat.
        val emptyAnsBtn = activity.completeAnsBtnList.firstOrNull { it.posInInputBtn == -1 } ?: return
        emptyAnsBtn.ansBtn.text = inputButton.btn.text
        emptyAnsBtn.posInInputBtn = position //So that clicking the answer btn gives the letter back.
        emptyAnsBtn.ansBtn.setBackgroundResource(R.drawable.buttonshape)
        activity.inputButtonPressed(inputButton)
        inputButton.isClicked = true
        if (activity.isSound) activity.mpInput.start()

        activity.answerGuessed = ""
        for (el in activity.completeAnsBtnList) {
            activity.answerGuessed += el.ansBtn.text
        }
        if (activity.answerGuessed == activity.questionWithoutSpaces) {
            activity.correctAnswer()
        }
        activity.checkIfWrongAnswerEntered(activity.answerGuessed)
    }
}
