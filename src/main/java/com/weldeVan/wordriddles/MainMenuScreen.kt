/*
 * Builds the start menu from saved progress: the list of solved puzzles is read from the default
 * shared preferences as Gson json under "actualAL3", counted, and turned into one button per level
 * in the grid. The list is written all false first if absent, so the read after it finds a value.
 * Only levels the solved count has reached are enabled, and only those get a listener, which opens
 * the level menu with the level number and closes this screen.
 */
package com.weldeVan.wordriddles

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.GridLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson

class MainMenuScreen : AppCompatActivity() {

    private lateinit var levelsGrid: GridLayout

    // Access sharedPreferences
    private lateinit var prefs: SharedPreferences

    private val questionsList = QuestionsIntoList().getQues()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hides title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Makes full screen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_main_menu_screen)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        levelsGrid = findViewById(R.id.levelsGrid)

        // On the first start, save every puzzle as unsolved, in the json form PlayScreen.saveArrayList writes
        if (!prefs.contains("actualAL3")) {
            prefs.edit().putString("actualAL3", Gson().toJson(BooleanArray(questionsList.size))).apply()
        }
        val isCorrectAL: ArrayList<Boolean> =
            Gson().fromJson(prefs.getString("actualAL3", null), BooleanListType().type)
        val totalScore = isCorrectAL.count { it }

        // Level L is unlocked once 6 * (L - 1) puzzles are solved, as PlayScreen.correctAnswer announces
        for (level in 1..questionsList.size / 12) {
            val levelBtn = Button(this)
            levelBtn.text = level.toString()
            // E.g. 13 solved: level 2 needs 6, level 3 needs 12, level 4 needs 18, so levels 1 to
            // 3 are enabled; level 1 needs 0.
            levelBtn.isEnabled = totalScore >= 6 * (level - 1)
            if (levelBtn.isEnabled) {
                levelBtn.setOnClickListener {
                    val intent = Intent(this@MainMenuScreen, LevelMenuScreen::class.java)
                    intent.putExtra("level", level)
                    startActivity(intent)
                    finish()
                }
            }
            levelsGrid.addView(levelBtn)
        }
    }
}
