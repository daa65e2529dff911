/*
 * Robolectric tests of the play screen's cheats: exposing a letter, removing letters and solving,
 * paid with coins or by a rewarded ad. Each test saves empty progress, opens a puzzle, opens a
 * cheat's menu with its button and pays from that menu, then checks coins, menu visibility, the
 * answer slots and the letter buttons.
 */
package com.weldeVan.wordriddles

import android.graphics.Color
import android.view.View
import com.google.android.gms.ads.rewarded.RewardedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheatTest {

    /**
     * Slots a cheat has filled, marked with posInInputBtn -3.
     */
    private fun PlayScreen.revealed() = completeAnsBtnList.filter { it.posInInputBtn == -3 }

    private fun PlayScreen.enabledLetters() = inputButtons().filter { it.isEnabled }.map { it.text.single() }

    @Test
    fun coinCheatsTakeTheirPriceAndDoTheirWork() {
        saveProgress()
        val play = startPlay(2) // JUST IN TIME
        play.button("exposeBtn").performClick()
        assertEquals(View.VISIBLE, play.view("cheatMenu").visibility)
        assertEquals("EXPOSE A\nLETTER", play.button("cheatMenu").text.toString())
        play.button("cheatWithCoinsBtn").performClick()
        // Exposing took 15 of the starting 200 coins and closed the menu.
        assertEquals(185, play.coins())
        assertEquals(View.INVISIBLE, play.view("cheatMenu").visibility)
        val slot = play.completeAnsBtnList.indexOf(play.revealed().single())
        // The string lines up with the slots: the gap after JUST is a slot of its own but the row
        // break before TIME is not, so index 4 is the space.
        assertEquals("JUST INTIME"[slot], play.completeAnsBtnList[slot].ansBtn.text.single())

        play.button("removeBtn").performClick()
        play.button("cheatWithCoinsBtn").performClick()
        // Removing cost 25: 185 - 25.
        assertEquals(160, play.coins())
        assertFalse(play.button("removeBtn").isEnabled)
        // Only answer letters stay clickable, and with the revealed one there are still enough of
        // each to spell JUSTINTIME.
        val left = play.enabledLetters() + play.revealed().map { it.ansBtn.text.single() }
        assertTrue(left.all { it in "JUSTINTIME" })
        "JUSTINTIME".groupBy { it }.forEach { (letter, times) -> assertTrue(left.count { it == letter } >= times.size) }

        play.button("solveBtn").performClick()
        // Solving has no ad option, only coins.
        assertEquals(View.INVISIBLE, play.view("cheatWithAdVidBtn").visibility)
        play.button("cheatWithCoinsBtn").performClick()
        assertTrue(play.correctAns)
        assertEquals(115, play.coins()) // 50 paid, 5 won
        assertEquals("JUST_INTIME", play.slots())
    }

    @Test
    fun shortOfCoinsNothingIsDone() {
        saveProgress()
        prefs().edit().putInt("coinsNum", 10).commit()
        val play = startPlay(2)
        play.button("exposeBtn").performClick()
        // Red price text marks a cheat the 10 coins can't pay for.
        assertEquals(Color.RED, play.button("cheatWithCoinsBtn").currentTextColor)
        play.button("cheatWithCoinsBtn").performClick()
        assertEquals(10, play.coins())
        assertTrue(play.revealed().isEmpty())
        // A failed purchase leaves the menu open; exit closes it and clears inCheatMenu.
        assertEquals(View.VISIBLE, play.view("cheatMenu").visibility)
        play.button("exitBtn").performClick()
        assertEquals(View.INVISIBLE, play.view("cheatMenu").visibility)
        assertFalse(play.inCheatMenu)
    }

    @Test
    fun exposeNeverPicksAGapOrARevealedLetter() {
        saveProgress()
        // Enough coins for eleven exposes at 15 each.
        prefs().edit().putInt("coinsNum", 1000).commit()
        val play = startPlay(6) // PIE IN THE SKY: two gap slots
        // Eleven letter slots, so every expose must hit a new letter slot, and the eleventh
        // completes the answer.
        for (times in 1..11) {
            play.button("exposeBtn").performClick()
            play.button("cheatWithCoinsBtn").performClick()
            assertEquals(times, play.revealed().size)
        }
        assertEquals("PIE_INTHE_SKY", play.slots())
        assertTrue(play.correctAns)
    }

    @Test
    fun exposeOverAFilledSlotGivesThePlayersLetterBack() {
        saveProgress()
        val play = startPlay(0) // LONE WOLF
        play.type("FLOWENOL") // a full wrong answer: each slot holds a letter of the player's, none the right one
        // Which input button each slot took its letter from, saved before the expose overwrites
        // that link with -3.
        val links = play.completeAnsBtnList.map { it.posInInputBtn }
        play.button("exposeBtn").performClick()
        play.button("cheatWithCoinsBtn").performClick()
        val slot = play.completeAnsBtnList.indexOf(play.revealed().single())
        val givenBack = play.inputButtons()[links[slot]]
        assertTrue(givenBack.isEnabled)
        assertEquals("FLOWENOL"[slot], givenBack.text.single())
    }

    @Test
    fun theAdCheatIsDoneForFree() {
        saveProgress()
        val play = startPlay(0)
        val watched = play.rewardedAd
        play.button("exposeBtn").performClick()
        play.button("cheatWithAdVidBtn").performClick()
        // Still the starting 200: the ad paid.
        assertEquals(200, play.coins())
        assertEquals(1, play.revealed().size)
        assertEquals(View.INVISIBLE, play.view("cheatMenu").visibility)
        // Once shown, the ad was replaced by a new, loaded one.
        assertNotSame(watched, play.rewardedAd)
        assertTrue(play.rewardedAd.isLoaded)

        // No ad ready: the player is told, a new one is asked for, and no cheat is done.
        play.rewardedAd = RewardedAd(play, "unit")
        play.button("removeBtn").performClick()
        play.button("cheatWithAdVidBtn").performClick()
        assertEquals("The ad hasn't loaded yet, try again soon.", ShadowToast.getTextOfLatestToast())
        // The tap asked for a new ad, which is loaded; the removal was not done.
        assertTrue(play.rewardedAd.isLoaded)
        assertTrue(play.button("removeBtn").isEnabled)
    }
}
