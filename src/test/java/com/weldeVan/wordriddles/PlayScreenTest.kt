/*
 * Robolectric tests of playing a puzzle: typing letters into the answer slots and taking them
 * back, red marking of a wrong full answer, solving with its saved coins and progress, moving
 * inside a level, the saved sound setting, and how answers split over two slot rows.
 */
package com.weldeVan.wordriddles

import android.graphics.Color
import android.view.View
import com.google.gson.Gson
import com.microsoft.appcenter.AppCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayScreenTest {

    // The answer slots, top row / bottom row.
    private fun PlayScreen.rows(): String {
        // Top-row slots use ansBtn1 to ansBtn10; e.g. JUST IN TIME has 7 of its slots there, JUST,
        // gap and IN, so it reads JUST_IN/TIME.
        val topRow = (1..10).map { view("ansBtn$it") }
        val top = completeAnsBtnList.count { it.ansBtn in topRow }
        return slots().substring(0, top) + "/" + slots().substring(top)
    }

    @Test
    fun lettersSpellTheAnswer() {
        saveProgress()
        val play = startPlay(0) // LONE WOLF
        assertTrue(AppCenter.isConfigured())
        assertEquals(" \uD83D\uDCB5", play.text("coinsEmojiTV"))

        play.type("L")
        // The one disabled button is the one just pressed.
        val pressed = play.inputButtons().first { !it.isEnabled }
        assertEquals("L_______", play.slots())
        // Tapping a filled slot empties it and enables its letter button again.
        play.completeAnsBtnList[0].ansBtn.performClick()
        assertEquals("________", play.slots())
        assertEquals("L", pressed.text.toString())
        assertTrue(pressed.isEnabled)

        play.type("FLOWENOL")
        assertTrue(play.completeAnsBtnList.all { it.ansBtn.currentTextColor == Color.RED })
        // Every slot is full, so another letter finds no empty slot and nothing changes.
        play.inputButtons().first { it.isEnabled }.performClick()
        assertEquals("FLOWENOL", play.slots())
        assertFalse(play.correctAns)

        play.completeAnsBtnList.forEach { it.ansBtn.performClick() }
        play.type("LONEWOLF")
        assertTrue(play.correctAns)
        assertEquals(View.VISIBLE, play.view("nextQuestionTV").visibility)
        assertTrue(play.text("nextQuestionTV").startsWith("CORRECT!!"))
        // Solving pays 5 on top of the starting 200 and saves the count.
        assertEquals(205, play.coins())
        assertEquals(205, prefs().getInt("coinsNum", 0))
        assertTrue(Gson().fromJson(prefs().getString("actualAL3", null), BooleanArray::class.java)[0])

        // Reopening a solved puzzle shows it answered.
        val again = startPlay(0)
        assertTrue(again.correctAns)
        assertEquals("LONEWOLF", again.slots())
    }

    @Test
    fun nextAndPreviousStayInsideTheLevel() {
        // Puzzle 1 is solved, so next lands on an answered puzzle and prev on an empty one.
        saveProgress(1)
        val play = startPlay(0)
        assertEquals(View.INVISIBLE, play.view("prevBtn").visibility)
        play.button("nextBtn").performClick()
        assertEquals("Puzzle: 2", play.text("levelTV"))
        assertEquals(View.VISIBLE, play.view("prevBtn").visibility)
        assertTrue(play.correctAns)
        assertEquals("FORTUNETELLER", play.slots())
        play.button("prevBtn").performClick()
        assertFalse(play.correctAns)
        assertEquals("________", play.slots())

        // Puzzle 11 ends level 1: no next, and back leads to that level's menu.
        val last = startPlay(11)
        assertEquals(View.INVISIBLE, last.view("nextBtn").visibility)
        last.button("backBtn").performClick()
        val back = shadowOf(last).nextStartedActivity
        assertEquals(LevelMenuScreen::class.java.name, back.component!!.className)
        assertEquals(1, back.getIntExtra("level", 0))
    }

    @Test
    fun theSoundSettingIsSavedAndSilencesTheButtons() {
        saveProgress()
        val play = startPlay(0)
        play.type("L")
        // Sound is on with no saved setting, so a letter tap plays.
        assertTrue(play.mpInput.isPlaying)
        play.view("speakerIcon").performClick()
        assertFalse(prefs().getBoolean("isSound", true))

        val restarted = startPlay(0)
        assertFalse(restarted.isSound)
        restarted.type("L")
        assertFalse(restarted.mpInput.isPlaying)
    }

    @Test
    fun answersAreSplitIntoRowsWithTheirGapsLeftEmpty() {
        saveProgress(*IntArray(144) { it }) // solved puzzles open quick-solved
        // TRIPOD fits the top row, leaving the bottom row empty.
        assertEquals("TRIPOD/", startPlay(58).rows())
        assertEquals("LONE/WOLF", startPlay(0).rows())
        assertEquals("JUST_IN/TIME", startPlay(2).rows())
        assertEquals("PIE_IN/THE_SKY", startPlay(6).rows())
    }
}
