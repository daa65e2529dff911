/*
 * Robolectric tests of one level's menu: its title, solved count, ticks for solved puzzles and the
 * unlock hint, and where its puzzle and back taps lead. Progress is saved before the menu starts
 * with the level extra.
 */
package com.weldeVan.wordriddles

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelMenuScreenTest {

    private fun startLevel(level: Int) = start(LevelMenuScreen::class.java,
        Intent(RuntimeEnvironment.getApplication(), LevelMenuScreen::class.java).putExtra("level", level))

    @Test
    fun showsTheLevelsProgressAndOpensItsPuzzles() {
        // Puzzles 12 and 14 are the 1st and 3rd of level 2, so ticks 1 and 3 show.
        saveProgress(12, 14)
        val menu = startLevel(2)
        assertEquals("LEVEL 2", menu.text("titleTV"))
        assertEquals("PUZZLES (2/12)", menu.text("scoreTV"))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE),
            (1..4).map { menu.view("tick$it").visibility })
        assertEquals(View.VISIBLE, menu.view("nextUnlockTV").visibility)

        // Puzzle 3 of level 2 opens puzzle 12 + 2 = 14 and closes this menu.
        menu.view("puzzle3IV").performClick()
        val playIntent = shadowOf(menu).nextStartedActivity
        assertEquals(PlayScreen::class.java.name, playIntent.component!!.className)
        assertEquals(14, playIntent.getIntExtra("puzzle", 0))
        assertEquals(2, playIntent.getIntExtra("level", 0))
        assertTrue(menu.isFinishing)

        val again = startLevel(2)
        again.onBackPressed()
        assertEquals(MainMenuScreen::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun theUnlockHintIsHiddenOnceTheLevelIsComplete() {
        saveProgress(*IntArray(12) { it })
        val menu = startLevel(1)
        assertEquals("PUZZLES (12/12)", menu.text("scoreTV"))
        // With all 12 solved the hint is gone, taking no space.
        assertEquals(View.GONE, menu.view("nextUnlockTV").visibility)
    }
}
