/*
 * Robolectric test of how the start menu follows progress: the first start writes 144 unsolved
 * puzzles and shows twelve level buttons with only level 1 enabled; solving a sixth puzzle in play
 * enables level 2, whose button opens the level menu, and that menu's back button returns here.
 */
package com.weldeVan.wordriddles

import android.view.View
import android.widget.Button
import android.widget.GridLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainMenuScreenTest {

    // Starts the app as the launcher does.
    private fun startMenu(): MainMenuScreen {
        val app = RuntimeEnvironment.getApplication()
        return start(MainMenuScreen::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /**
     * Level buttons in the order the menu added them to the grid.
     */
    private fun MainMenuScreen.levelButtons() =
        findViewById<GridLayout>(R.id.levelsGrid).let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) as Button } }

    @Test
    fun levelsOpenAsPuzzlesAreSolved() {
        val menu = startMenu()
        assertEquals(Gson().toJson(BooleanArray(144)), prefs().getString("actualAL3", null))
        assertEquals((1..12).map { it.toString() }, menu.levelButtons().map { it.text.toString() })
        assertEquals(listOf(true) + List(11) { false }, menu.levelButtons().map { it.isEnabled })
        menu.levelButtons()[1].performClick()
        // Level 2 is disabled and has no listener, so no activity starts.
        assertNull(shadowOf(menu).nextStartedActivity)

        // The 6th puzzle solved in play announces level 2, and the menu opens it.
        saveProgress(0, 1, 2, 3, 4)
        val play = startPlay(5)
        // Typing the answer without its spaces solves puzzle 5, the sixth solved, unlocking level
        // 2.
        play.type(answers[5].replace(" ", ""))
        assertEquals(View.VISIBLE, play.unlockAnimation.visibility)
        assertEquals("2", play.button("levelBtn").text.toString())

        val menuAfter = startMenu()
        // A new menu reads the saved progress, with 6 solved enabling level 2.
        assertEquals(listOf(true, true) + List(10) { false }, menuAfter.levelButtons().map { it.isEnabled })
        menuAfter.levelButtons()[1].performClick()
        val levelIntent = shadowOf(menuAfter).nextStartedActivity
        assertEquals(LevelMenuScreen::class.java.name, levelIntent.component!!.className)
        assertEquals(2, levelIntent.getIntExtra("level", 0))

        val levelMenu = start(LevelMenuScreen::class.java, levelIntent)
        levelMenu.button("backBtn").performClick()
        assertEquals(MainMenuScreen::class.java.name, shadowOf(levelMenu).nextStartedActivity.component!!.className)
    }
}
