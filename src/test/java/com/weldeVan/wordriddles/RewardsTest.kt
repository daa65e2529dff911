/*
 * Robolectric test of finishing level 1 with its twelfth puzzle: the solve pays 5 coins and plays
 * the unlock animation, whose end pays 25 more and plays the level-complete animation, whose end
 * hides it and the message without paying again.
 */
package com.weldeVan.wordriddles

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    @Test
    fun theTwelfthPuzzleUnlocksAndCompletesTheLevelOnce() {
        // Puzzles 0 to 10 solved, so puzzle 11 is the twelfth.
        saveProgress(*IntArray(11) { it })
        val play = startPlay(11)
        play.type(answers[11].replace(" ", ""))
        assertEquals(205, play.coins())
        assertEquals(View.VISIBLE, play.view("nextLevelUnlockedTV").visibility)
        assertEquals("3", play.button("levelBtn").text.toString()) // 12 solved open level 3

        finishAnimation(play.unlockAnimation)
        assertEquals(View.INVISIBLE, play.unlockAnimation.visibility)
        // 205 + 25 for completing the level.
        assertEquals(230, play.coins())
        assertEquals(View.VISIBLE, play.correctLevelCompleteAnimation.visibility)
        assertEquals("Level 1 Complete!\n + 25 coins!", play.text("nextLevelUnlockedTV"))

        finishAnimation(play.correctLevelCompleteAnimation)
        assertEquals(View.INVISIBLE, play.correctLevelCompleteAnimation.visibility)
        assertEquals(View.INVISIBLE, play.view("nextLevelUnlockedTV").visibility)
        assertEquals(230, play.coins())
    }
}
