package com.weldeVan.wordriddles

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Index i is the answer of puzzle i.
 */
val answers = QuestionsIntoList().getQues().map { it.answer }

fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

// Saves the progress list in the form the game keeps it, with these puzzles solved.
fun saveProgress(vararg solved: Int) {
    // Puzzles not listed stay unsolved. Numbers outside 0 until answers.size are ignored.
    prefs().edit().putString("actualAL3", Gson().toJson(BooleanArray(answers.size) { it in solved })).commit()
}

fun <T : Activity> start(type: Class<T>, intent: Intent): T {
    // Robolectric's MediaPlayer needs media info for each source it plays. This gives every source
    // a 100 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    // setup() takes the activity through create, start and resume.
    return Robolectric.buildActivity(type, intent).setup().get()
}

// Opens a puzzle the way the level menu does.
fun startPlay(puzzle: Int): PlayScreen = start(PlayScreen::class.java,
    Intent(RuntimeEnvironment.getApplication(), PlayScreen::class.java).putExtra("puzzle", puzzle).putExtra("level", puzzle / 12 + 1))

fun Activity.view(name: String): View = findViewById(resources.getIdentifier(name, "id", packageName))

fun Activity.button(name: String) = view(name) as Button

fun Activity.text(name: String) = (view(name) as TextView).text.toString()

/**
 * btn1 to btn21 are the letter buttons.
 */
fun PlayScreen.inputButtons() = (1..21).map { button("btn$it") }

// Taps the letter buttons that spell these letters.
fun PlayScreen.type(letters: String) {
    for (letter in letters) {
        // Uses the first enabled button with that letter, and throws NoSuchElementException if
        // there is none.
        inputButtons().first { it.isEnabled && it.text.toString() == letter.toString() }.performClick()
    }
}

// The answer slots in order, "_" for an empty one.
fun PlayScreen.slots() = completeAnsBtnList.joinToString("") { if (it.ansBtn.text.isEmpty()) "_" else it.ansBtn.text }

fun PlayScreen.coins() = text("coinsTV").toInt()

// Lets a Lottie animation load its composition and play to its end.
fun finishAnimation(view: LottieAnimationView) {
    // The composition loads off the main thread, so this waits in real time while running
    // main-looper tasks.
    while (view.composition == null) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    while (view.isAnimating) {
        // Runs one task at a time until the animation stops, so its end listeners run.
        shadowOf(Looper.getMainLooper()).runOneTask()
    }
}
