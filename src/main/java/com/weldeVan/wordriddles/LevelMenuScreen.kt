/*
 * Shows the twelve puzzle thumbnails of one level, marking solved ones with a tick, and routes
 * taps to the play screen or back to the main menu. The level number arrives as an intent extra,
 * and solved state comes from a flat Boolean list stored as JSON in the default SharedPreferences
 * under "actualAL3". Each on-screen slot i maps to the global puzzle index (level - 1) * 12 + i,
 * which indexes both that list and questionsList. Every navigation path starts the next activity
 * and then calls finish().
 */
package com.weldeVan.wordriddles

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import java.lang.reflect.Type

class LevelMenuScreen : AppCompatActivity() {

    private lateinit var puzzle1IV: ImageView
    private lateinit var puzzle2IV: ImageView
    private lateinit var puzzle3IV: ImageView
    private lateinit var puzzle4IV: ImageView
    private lateinit var puzzle5IV: ImageView
    private lateinit var puzzle6IV: ImageView
    private lateinit var puzzle7IV: ImageView
    private lateinit var puzzle8IV: ImageView
    private lateinit var puzzle9IV: ImageView
    private lateinit var puzzle10IV: ImageView
    private lateinit var puzzle11IV: ImageView
    private lateinit var puzzle12IV: ImageView

    private lateinit var tick1: LottieAnimationView
    private lateinit var tick2: LottieAnimationView
    private lateinit var tick3: LottieAnimationView
    private lateinit var tick4: LottieAnimationView
    private lateinit var tick5: LottieAnimationView
    private lateinit var tick6: LottieAnimationView
    private lateinit var tick7: LottieAnimationView
    private lateinit var tick8: LottieAnimationView
    private lateinit var tick9: LottieAnimationView
    private lateinit var tick10: LottieAnimationView
    private lateinit var tick11: LottieAnimationView
    private lateinit var tick12: LottieAnimationView

    private lateinit var backBtn: Button
    private lateinit var titleTV: TextView
    private lateinit var scoreTV: TextView
    private lateinit var nextUnlockTV: TextView

    /**
     * Holds the twelve thumbnails in slot order, so position i pairs with tickAL[i] and with
     * global puzzle (level - 1) * 12 + i.
     */
    private lateinit var imageAL: ArrayList<ImageView>
    private lateinit var tickAL: ArrayList<LottieAnimationView>
    /**
     * Holds solved flags for every level in one flat list; it needs at least level * 12 entries or
     * the lookups below go out of range.
     */
    private lateinit var isCorrectAL: ArrayList<Boolean>

    // Access sharedPreferences
    private lateinit var prefs: SharedPreferences
    private lateinit var prefsEdit: SharedPreferences.Editor

    /**
     * Starts at 1 for the first level; set from the "level" extra in onCreate, defaulting to 1
     * when the extra is absent.
     */
    private var level = 0

    /**
     * Counts solved puzzles in the current level while the slots are set up, then feeds the score
     * text.
     */
    private var puzzlesCompleteInLevel = 0

    /**
     * Indexed by the same global puzzle number as isCorrectAL, so its order must match the stored
     * solved flags.
     */
    private val questionsList = QuestionsIntoList().getQues()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hides title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Window features must be requested before any content is added, so the title bar request
        // comes before setContentView.
        super.onCreate(savedInstanceState)
        // Makes full screen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_level_menu_screen)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefsEdit = prefs.edit()
        puzzle1IV = findViewById(R.id.puzzle1IV)
        puzzle2IV = findViewById(R.id.puzzle2IV)
        puzzle3IV = findViewById(R.id.puzzle3IV)
        puzzle4IV = findViewById(R.id.puzzle4IV)
        puzzle5IV = findViewById(R.id.puzzle5IV)
        puzzle6IV = findViewById(R.id.puzzle6IV)
        puzzle7IV = findViewById(R.id.puzzle7IV)
        puzzle8IV = findViewById(R.id.puzzle8IV)
        puzzle9IV = findViewById(R.id.puzzle9IV)
        puzzle10IV = findViewById(R.id.puzzle10IV)
        puzzle11IV = findViewById(R.id.puzzle11IV)
        puzzle12IV = findViewById(R.id.puzzle12IV)
        imageAL = ArrayList()
        imageAL.add(puzzle1IV)
        imageAL.add(puzzle2IV)
        imageAL.add(puzzle3IV)
        imageAL.add(puzzle4IV)
        imageAL.add(puzzle5IV)
        imageAL.add(puzzle6IV)
        imageAL.add(puzzle7IV)
        imageAL.add(puzzle8IV)
        imageAL.add(puzzle9IV)
        imageAL.add(puzzle10IV)
        imageAL.add(puzzle11IV)
        imageAL.add(puzzle12IV)
        titleTV = findViewById(R.id.titleTV)
        backBtn = findViewById(R.id.backBtn)
        scoreTV = findViewById(R.id.scoreTV)
        nextUnlockTV = findViewById(R.id.nextUnlockTV)

        // Reads the level from the intent
        level = intent.getIntExtra("level", 1)
        // Retrieve arrayList<Boolean> from sharedPrefs
        isCorrectAL = getArrayList("actualAL3")

        tick1 = findViewById(R.id.tick1)
        tick2 = findViewById(R.id.tick2)
        tick3 = findViewById(R.id.tick3)
        tick4 = findViewById(R.id.tick4)
        tick5 = findViewById(R.id.tick5)
        tick6 = findViewById(R.id.tick6)
        tick7 = findViewById(R.id.tick7)
        tick8 = findViewById(R.id.tick8)
        tick9 = findViewById(R.id.tick9)
        tick10 = findViewById(R.id.tick10)
        tick11 = findViewById(R.id.tick11)
        tick12 = findViewById(R.id.tick12)


        // Added in the same order as imageAL so that hiding tickAL[i] affects the tick over the
        // matching thumbnail.
        tickAL = ArrayList()
        tickAL.add(tick1)
        tickAL.add(tick2)
        tickAL.add(tick3)
        tickAL.add(tick4)
        tickAL.add(tick5)
        tickAL.add(tick6)
        tickAL.add(tick7)
        tickAL.add(tick8)
        tickAL.add(tick9)
        tickAL.add(tick10)
        tickAL.add(tick11)
        tickAL.add(tick12)

        // Hide the unlock hint once all 12 puzzles of the level are solved
        var count = 0
        // For level 2 this checks flat indexes 12 through 23.
        for (i in 0 until 12) {
            if (isCorrectAL[(level - 1) * 12 + i]) {
                count++
            }
        }
        if (count==12) {
            nextUnlockTV.visibility=View.GONE
        }


        // Set up each puzzle image and hide the ticks of unsolved puzzles
        for (i in 0 until imageAL.size) {
            // For example, level 3 and slot 4 give (3 - 1) * 12 + 4 = 28, the 29th entry overall.
            val puzzleNum = ((level - 1) * 12 + i)
            // Each pass declares puzzleNum anew, so each listener keeps its own puzzle number
            // rather than the last one.
            imageAL[i].setOnClickListener {
                val intent = Intent(this@LevelMenuScreen, PlayScreen::class.java)
                intent.putExtra("puzzle", puzzleNum)
                intent.putExtra("level", level)
                startActivity(intent)
                // Finishing here keeps this menu off the back stack while the puzzle is played.
                finish()
            }
            // The thumbnail comes from the question's drawable resource id, so each slot shows its
            // own puzzle's image.
            imageAL[i].setImageDrawable(getDrawable(questionsList[puzzleNum].drawableInt))
            if (isCorrectAL[puzzleNum]) {
                puzzlesCompleteInLevel++
            } else {
                // INVISIBLE rather than GONE keeps the tick's layout space, so the grid does not
                // shift for unsolved puzzles.
                tickAL[i].visibility = View.INVISIBLE
            }
        }

        // Backbtn click
        backBtn.setOnClickListener {
            val intent = Intent(this@LevelMenuScreen, MainMenuScreen::class.java)
            startActivity(intent)
            finish()
        }

        titleTV.text = "LEVEL $level"
        // Shows the count gathered in the loop above, for example "PUZZLES (7/12)".
        scoreTV.text = "PUZZLES (${puzzlesCompleteInLevel}/12)"

        // Define a DisplayMetrics instance
        val displayMetrics = DisplayMetrics()

        // Get the display metrics of the screen
        windowManager.defaultDisplay.getMetrics(displayMetrics)

    }

    /**
     * Reads the JSON string stored under key and has Gson rebuild it as a Boolean list, with the
     * target generic type taken from BooleanListType; the key is expected to hold a JSON array of
     * booleans.
     */
    fun getArrayList(key: String): ArrayList<Boolean> {
        val gson = Gson()
        val json = prefs.getString(key, null)
        val type: Type = BooleanListType().type
        return gson.fromJson(json, type)
    }

    /**
     * Sends the system back action to the main menu the same way backBtn does, instead of
     * returning to whatever screen opened this one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainMenuScreen::class.java)
        startActivity(intent)
        finish()
    }

}
