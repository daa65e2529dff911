package com.weldeVan.wordriddles

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.emoji.widget.EmojiTextView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

import es.dmoral.toasty.Toasty

import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Random

class PlayScreen : AppCompatActivity() {

    private var screenWidth = 0
    private var screenHeight = 0
    private var margin = 0

    private var posInLetterList = 0 //Position in lettersList
    internal var posInQuestions = 0
    private var level = 0 // The level of the game, eg level 1 = puzzles 1-12, level 2 = puzzles 13-24 etc.
    private var posLetter = 0 // position in allLettersList
    private var ranLetterToReveal = 0

    internal lateinit var rewardedAd: RewardedAd //The rewarded video ad

    internal lateinit var correctLevelCompleteAnimation: LottieAnimationView
    internal lateinit var unlockAnimation: LottieAnimationView
    private lateinit var lottieAnimation: LottieAnimationView
    internal lateinit var mpInput: MediaPlayer
    private lateinit var mpAns: MediaPlayer
    private lateinit var horMid: Button
    private lateinit var mpCorrect: MediaPlayer
    private lateinit var mpWrong: MediaPlayer
    private lateinit var mpDisappear: MediaPlayer

    private lateinit var questionImg: ImageView

    private lateinit var prevBtn: Button
    private lateinit var nextBtn: Button

    private lateinit var coverScreenBtn: Button
    private lateinit var coverScreenBtnUnlock: Button
    private lateinit var coverWholeScreenBeginBtn: Button
    private lateinit var backBtn: Button
    private lateinit var cheatMenuBtn: Button
    private lateinit var instructionsMenu: Button

    private lateinit var removeBtn: Button
    private lateinit var exitBtn: Button
    private lateinit var exposeBtn: Button
    private lateinit var solveBtn: Button
    private lateinit var levelBtn: Button

    private lateinit var coinsTV: TextView
    private lateinit var nextLevelUnlockTV : TextView
    private lateinit var lvlTV: TextView //TextView of what puzzle number we are on.
    private lateinit var coinsEmoji: EmojiTextView

    private lateinit var soundIV: ImageView

    internal var isSound = true
    private var hasReviewed = false //For asking user if they've reviewed the game
    private var twoMiddles = false //For padding

    internal var questionWithoutSpaces = ""
    private var questionInAnsBtns = ""
    private var questionText = ""

    private lateinit var isCorrectAL: ArrayList<Boolean>

    internal var answerGuessed = "" //Word guessed by player
    private var tempQuesWithoutSpaces = ""

    /**
     * Must match the 21 input buttons added in addBtnsToList.
     */
    private val numOfLetterBtns = 21 //number of clickable buttons at any one time

    /**
     * Replaced in onCreate by the saved value (default 200).
     */
    private var coinsNum = 500
    private var coinsNumStr = ""
    private var totalScore = 0 //To test if next level is unlocked.
    private var totalPuzzles = 0 //To test if whole level is completed.

    /**
     * The 20 answer buttons form two rows of 10. Bottom-row buttons are taken from index 10 on.
     */
    private val rowLength = 10 //Number of buttons in one row when answer is displayed.

    private val allLettersList = arrayListOf<Char>('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
    'U', 'V', 'W', 'X', 'Y', 'Z')//List of all alapbet letters for randomly generating.

    internal lateinit var cheatWithAdVidBtn: Button //The cheat which shows if the ad for rewards is loaded,
    //and plays the ad if clicked on.
    internal lateinit var cheatWithCoinsBtn: Button // Cheat with coins
    private lateinit var cheatDescriptionTV: Button // Description of the cheat (eg "reveal all letters")

    private lateinit var correctAnswerEnteredTV:TextView
    private lateinit var prefs: SharedPreferences
    private lateinit var prefsEdit: SharedPreferences.Editor

    private var inputBtnList = ArrayList<InputButton>() //List of all clickable input letter buttons
    private val ansBtnList = ArrayList<AnswerButton>() //List of all buttons in answer display, regardless of whether they are
    //displayed or not.
    private val questionsList = QuestionsIntoList().getQues() // List of all the questions/puzzles.
    private val lettersList = ArrayList<Char>() // All the clickable letters in a puzzle.
    private val posOfSpacesList = ArrayList<Int>() // The positions of all spaces in answer
    // (to give the impression of spaces with buttons)

    private val cheatBtnList = ArrayList<Button>()
    private val topAnsBtnList = ArrayList<AnswerButton>() //Answer buttons that are displayed in top row
    private val bottomAnsBtnList = ArrayList<AnswerButton>() //Answer buttons that are displayed in bottom row
    /**
     * Top row first, then bottom row, the same order as questionInAnsBtns, so both can be indexed
     * together.
     */
    internal val completeAnsBtnList = ArrayList<AnswerButton>() //Contains list of topAnsBtnList plus bottomAnsBtnList,
    //to reduce calculation when looping through.
    internal var correctAns = false

    private val random = Random()

    internal var inCheatMenu = false //To prevent certain things from happening when we have a cheat menu up on the screen.

    internal var properties = HashMap<String, String>() //The hashmap/dictionary of properties that are passed to the analytics collector.

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        EmojiCompat.init(BundledEmojiCompatConfig(this))
        setContentView(R.layout.activity_play_screen)

        AppCenter.start(
            application, "<APPCENTER_APP_SECRET>",
            Analytics::class.java, Crashes::class.java
        )

        //=========================ADMOD====================================================================================
        //The video ad
        rewardedAd = RewardedAd(this, "<ADMOB_REWARDED_AD_UNIT_ID>")

        //Setting up the load of the video ad.
        MobileAds.initialize(this) {}
        // Kept in a local so the ad cheat listener below reuses the same callback.
        val adLoadCallback = OnCreateAdLoadCallback()
        rewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)

        //Setting the current score to 0, for later determining if the next level is unlocked.
        totalScore = 0

        //============================================================================================
        //For sound icon at top-right
        val soundBM = BitmapFactory.decodeResource(resources, R.drawable.on_speaker)
        val noSoundBM = BitmapFactory.decodeResource(resources, R.drawable.no_speaker)

        //Mediaplayers for the sounds for interaction with buttons.
        mpInput = MediaPlayer.create(this, R.raw.input_btn_pressed)
        mpAns = MediaPlayer.create(this, R.raw.ans_btn_pressed)
        mpCorrect = MediaPlayer.create(this, R.raw.correct)
        mpWrong = MediaPlayer.create(this, R.raw.wrong)
        mpDisappear = MediaPlayer.create(this, R.raw.disappear)

        //Preferences
        //Used to save the sound setting, which puzzles are solved, coins, current puzzle etc.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefsEdit = prefs.edit()

        //================================PREFERENCES===================================================================
        //Getting what the value is of these booleans, arrays etc.
        isCorrectAL = getArrayList("actualAL3")
        // The 200 default applies on first launch. The value is written back below so the key
        // always exists afterwards.
        coinsNum = prefs.getInt("coinsNum", 200)
        // Global index into questionsList and isCorrectAL, not a position within the level.
        posInQuestions = intent.getIntExtra("puzzle", 1)
        isSound = prefs.getBoolean("isSound", true)
        hasReviewed = prefs.getBoolean("hasReviewed", false)
        //============================================================================================
        questionImg = findViewById(R.id.questionImg)
        horMid = findViewById(R.id.horMid)
        removeBtn = findViewById(R.id.removeBtn)
        exposeBtn = findViewById(R.id.exposeBtn)
        solveBtn = findViewById(R.id.solveBtn)
        exitBtn = findViewById(R.id.exitBtn)
        coinsEmoji = findViewById(R.id.coinsEmojiTV)
        coinsTV = findViewById(R.id.coinsTV)
        cheatMenuBtn = findViewById(R.id.cheatMenu)
        lvlTV = findViewById(R.id.levelTV)
        coverScreenBtn = findViewById(R.id.coverWholeScreen)
        coverScreenBtnUnlock = findViewById(R.id.coverWholeScreenNextLevelUnlock)
        nextLevelUnlockTV = findViewById(R.id.nextLevelUnlockedTV)
        cheatWithCoinsBtn = findViewById(R.id.cheatWithCoinsBtn)
        cheatWithAdVidBtn = findViewById(R.id.cheatWithAdVidBtn)
        cheatDescriptionTV = findViewById(R.id.cheatDescriptionTV)
        correctAnswerEnteredTV = findViewById(R.id.nextQuestionTV)
        nextBtn = findViewById(R.id.nextBtn)
        prevBtn = findViewById(R.id.prevBtn)
        soundIV = findViewById(R.id.speakerIcon)
        instructionsMenu = findViewById(R.id.instructionsBG)
        coverWholeScreenBeginBtn = findViewById(R.id.coverWholeScreenBegin)
        backBtn = findViewById(R.id.backBtn)
        levelBtn = findViewById(R.id.levelBtn)
        unlockAnimation = findViewById(R.id.unlockAnimation)
        correctLevelCompleteAnimation = findViewById(R.id.correctLevelCompleteAnimation)
        lottieAnimation = findViewById(R.id.lottie)

        if (isSound) {
            soundIV.setImageBitmap(soundBM) } else {
            soundIV.setImageBitmap(noSoundBM) }

        makeThingsInvisible()

        // The +5 shown matches the reward added in correctAnswer.
        correctAnswerEnteredTV.text = "CORRECT!!\n+5 ${getEmojiByUnicode(0x1F4B5)}"

        prefsEdit.putInt("coinsNum", coinsNum).apply()
        coinsNumStr = coinsNum.toString()

        EmojiCompat.get().registerInitCallback(InitCallbackStr(coinsEmoji, "\uD83D\uDCB5", ""))
        coinsTV.text = coinsNumStr
        // Number within the current level of 12. posInQuestions 13 shows "Puzzle: 2".
        lvlTV.text = "Puzzle: ${posInQuestions % 12 + 1}"
        correctAnswerEnteredTV.visibility = View.INVISIBLE
        sortOutVisOfBtns()

        //Placing the "exit" button on the top-right corner of the cheat menu.
        val exitBtnLp = exitBtn.layoutParams as RelativeLayout.LayoutParams
        exitBtnLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.cheatMenu)
        exitBtnLp.addRule(RelativeLayout.ALIGN_TOP, R.id.cheatMenu)
        // Negative margins of half the button's width and height push the exit button half outside
        // the menu's top-right corner.
        exitBtnLp.setMargins(0, -exitBtnLp.width / 2, -exitBtnLp.height / 2, 0)

        cheatBtnList.add(exposeBtn) //The reveal letter cheat button.
        cheatBtnList.add(removeBtn) //The remove letters cheat button.
        cheatBtnList.add(solveBtn) //The solve puzzle cheat button.

        //Getting the screenwidth and screenheight
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // For a screen 1080 px wide this gives 7 px.
        margin = screenWidth / 150 //Margin used for formatting answer buttons.

        //Adding all the input and answer buttons to their respective lists
        addBtnsToList()


        // All 20 answer buttons start hidden. The row setup below shows only those the answer
        // uses.
        for (el in ansBtnList) {
            //Initially, keep the buttons displayed as invisible/ "gone".
            el.ansBtn.visibility = View.INVISIBLE
        }

        //Shuffling the letters and getting all the meta-data about the answer, and splitting up the buttons into
        //rows of ten each (unless there's a space in the middle of the answer, in
        //which case some rows will have 20 and some 0, for if the word is contained on one row.
        shuffleLetters()
        createPosOfSpacesList()
        sepIntoTwoRows()

        //Adding all the buttons from the top and bottom rows to completeAnsBtnList, as starting placement of them doesn't matter.
        for (i in topAnsBtnList) {
            completeAnsBtnList.add(i) }

        for (i in bottomAnsBtnList) {
            completeAnsBtnList.add(i) }

        //For padding out the left side, if needed:
        if (bottomAnsBtnList.size == 0) {
            removeExtraSquaresFromTopAndBottom(completeAnsBtnList) }

        else {
            removeExtraSquaresFromTopAndBottom(topAnsBtnList)
            removeExtraSquaresFromTopAndBottom(bottomAnsBtnList) }

        //OnClick listener for all the cheat buttons.
        cheatBtnList.forEachIndexed { i, button -> //Setting OnClickListener for all cheat buttons.
            button.setOnClickListener(CheatClickListener(i, this))
        }

        level = intent.getIntExtra("level", 1)

        //Functionality for the back button
        backBtn.setOnClickListener {
            val intent1 = Intent(this, LevelMenuScreen::class.java)
            intent1.putExtra("level", level)
            startActivity(intent1)
            finish()
        }

        //Toggling the sound
        soundIV.setOnClickListener {
            if (!isSound) { //If not isSound, then change to soundIcon
                soundIV.setImageBitmap(soundBM)
                isSound = true
                // commit() writes synchronously, unlike the apply() calls elsewhere.
                prefsEdit.putBoolean("isSound", isSound).commit() } //Save the isSound boolean in preference
            else {
                soundIV.setImageBitmap(noSoundBM)
                isSound = false
                prefsEdit.putBoolean("isSound", isSound).commit() } //Save the isSound boolean in preference
        }

        cheatWithAdVidBtn.setOnClickListener(CheatWithAdClickListener(this, adLoadCallback))

        cheatWithCoinsBtn.setOnClickListener {
            // The coins button also serves as the review prompt: askForReview sets its text to
            // start with "YEAH", and a tap then opens the store page.
            if (cheatWithCoinsBtn.text.subSequence(0, 4).toString() == "YEAH") {
                val intent1 = Intent(Intent.ACTION_VIEW)
                intent1.data = Uri.parse("https://play.google.com/store/apps/details?id=com.weldevan.wordriddles")
                intent1.setPackage("com.android.vending")
                startActivity(intent1)
            } else {
                // Cheat costs are read from the first two characters of the button text, e.g. "15
                // …", so every cost must be two digits.
                val costOfCheat = Integer.parseInt(cheatWithCoinsBtn.text.subSequence(0, 2) as String) //Gets
                //the cost of the cheat from the text.
                properties.clear()
                properties["Level"] = posInQuestions.toString()
                // The text "00", set on solved puzzles, matches no branch, so tapping does
                // nothing.
                when (cheatWithCoinsBtn.text.subSequence(0, 2) as String) {
                    "15" -> {
                        revealLetterCheat(costOfCheat)
                        Analytics.trackEvent("Reveal Letter (Coins paid)", properties)
                    }

                    "25" -> {
                        removeLettersCheat(costOfCheat)
                        Analytics.trackEvent("Remove Letters (Coins paid)", properties)
                    }
                    "50" -> {
                        solveAnswerCheat(costOfCheat)
                        Analytics.trackEvent("Solve Level (Coins paid)", properties)
                    }
                }
            }
        }

        exitBtn.setOnClickListener { //Closing the cheat menu
            makeThingsInvisible()
            inCheatMenu = false
        }

        inputBtnList.forEachIndexed { i, button -> //Setting OnClickListener for all input answer buttons.
            button.btn.setOnClickListener(InputClickListener(button, i, this))

            // Input button i gets lettersList[i], so the 21 buttons show the shuffled letters in
            // order.
            button.btn.text = lettersList[posInLetterList].toString()
            posInLetterList++ //Increment posInLetterList
        }


        //Functionality for the "next" button, for changing to the next puzzle.
        nextBtn.setOnClickListener {
            posInQuestions += 1
            changeQuestion()
        }

        //Functionality for the "previous" button, for changing to the previous puzzle.
        prevBtn.setOnClickListener {
            posInQuestions -= 1
            changeQuestion()
        }


        for (ansBtnEl in ansBtnList) {
            ansBtnEl.ansBtn.setOnClickListener { //Resetting the input letters to its one right hand side, and the answer letters to ""

                //Checking that the answer isn't displayed as correct
                //and the ansBtnEl is a "selected"
                if ((!correctAns) && (ansBtnEl.posInInputBtn != -1)) {
                    //Changing answer button in inputBtn  to answer btn's text
                    inputBtnList[ansBtnEl.posInInputBtn].btn.text = ansBtnEl.ansBtn.text
                    inputBtnList[ansBtnEl.posInInputBtn].btn.isEnabled = true
                    // Clears any red wrong-answer styling from all filled buttons. Cheat-revealed
                    // ones (-3) get their revealed look back.
                    for (el in completeAnsBtnList) { //Loop through all the answer buttons in the final version
                        if (el.ansBtn.text != "") { //If the answer btn is not empty.
                            if (isSound) { mpAns.start() } //Play the answer btn sound.
                            el.ansBtn.setTextColor(Color.BLACK) //Reset the answer btn to have normal color and background.
                            el.ansBtn.setBackgroundResource(R.drawable.buttonshape)

                            //If this particular answer button was revealed from using a cheat
                            //(and thus posInInputBtn is -3),
                            //Then disable this answer button and make the answer button color green with white letters,
                            //instead of func needing to resetting color.
                            if (el.posInInputBtn == -3) {
                                el.ansBtn.isEnabled = false
                                el.ansBtn.setBackgroundResource(R.drawable.revealed_button)
                                el.ansBtn.setTextColor(Color.parseColor("#248f24"))
                            }
                        }
                    }

                    //Setting inputBtnList at ansBtnEl's pos
                    inputBtnList[ansBtnEl.posInInputBtn].btn.setBackgroundResource(R.drawable.buttonshape)
                    inputBtnList[ansBtnEl.posInInputBtn].btn.visibility = View.VISIBLE
                    ansBtnEl.ansBtn.text = ""
                    ansBtnEl.posInInputBtn = -1 //Setting posInRegularBtn to -1, so that it's re-clickable.
                    ansBtnEl.ansBtn.setBackgroundResource(R.drawable.empty_buttonshape)
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The themed getDrawable overload exists from API 21.
            questionImg.setImageDrawable(resources.getDrawable(questionsList[posInQuestions].drawableInt, applicationContext.theme))
        } else {
            questionImg.setImageDrawable(resources.getDrawable(questionsList[posInQuestions].drawableInt))
        }

        // isCorrectAL is indexed by the global puzzle position. A solved puzzle is shown filled in
        // at no cost, and the coin button text becomes "00" so no cheat can be bought.
        if (isCorrectAL[posInQuestions]) { //If puzzle is already completed then solve it automatically.
            solveAnswerCheat(0)
            cheatWithCoinsBtn.text = "00"
            lottieAnimation.visibility = View.VISIBLE
            lottieAnimation.playAnimation()
        }



    }

    private fun getEmojiByUnicode(unicode: Int): String {
        return String(Character.toChars(unicode))
    }

    /**
     * List order matters. An input button's index is what AnswerButton.posInInputBtn stores, and
     * answer buttons 0–9 and 10–19 are split into rows by index in sepIntoTwoRows.
     */
    private fun addBtnsToList() {
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn1), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn2), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn3), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn4), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn5), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn6), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn7), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn8), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn9), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn10), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn11), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn12), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn13), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn14), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn15), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn16), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn17), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn18), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn19), -1))
        ansBtnList.add(AnswerButton(findViewById(R.id.ansBtn20), -1))

        inputBtnList.add(InputButton(findViewById(R.id.btn1), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn2), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn3), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn4), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn5), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn6), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn7), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn8), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn9), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn10), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn11), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn12), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn13), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn14), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn15), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn16), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn17), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn18), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn19), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn20), false))
        inputBtnList.add(InputButton(findViewById(R.id.btn21), false))
    }

    private fun changeQuestion() {
        removeBtn.alpha = 1f //Setting the remove button to be re-clickable
        questionInAnsBtns = ""
        lottieAnimation.visibility = View.INVISIBLE
        answerGuessed = ""
        correctAns = false
        for (el in ansBtnList) { //Hide all the answer buttons and restore the width of former space buttons
            el.ansBtn.visibility = View.INVISIBLE
            // Space buttons were narrowed to a third in removeExtraSquaresFromTopAndBottom. Their
            // width is restored here, while posInInputBtn still reads -2. resetAnsBtns below
            // overwrites that marker with -1.
            if (el.posInInputBtn == -2)  { el.ansBtn.layoutParams.width *= 3 }
        }
        // Runs on the previous question's completeAnsBtnList, so it must come before the clear
        // below.
        resetAnsBtns() //Resets the answer buttons to have nothing in them.

        // Must run before sepIntoTwoRows, which reads posOfSpacesList, questionText and
        // questionWithoutSpaces.
        createPosOfSpacesList() //Sorts out cases for if ans like "gold coins" etc
        shuffleLetters()
        sepIntoTwoRows() //Sorts out formatting too.
        // Cleared only after resetAnsBtns has used the old buttons. It is rebuilt below from the
        // new rows.
        completeAnsBtnList.clear()
        if (bottomAnsBtnList.size != 0)  {
            removeExtraSquaresFromTopAndBottom(topAnsBtnList)
            removeExtraSquaresFromTopAndBottom(bottomAnsBtnList)
        } else {
            removeExtraSquaresFromTopAndBottom(topAnsBtnList)
        }

        //Adding all the buttons from the top and bottom rows to completeAnsBtnList, as starting placement of them doesn't matter.
        for (i in topAnsBtnList) {
            completeAnsBtnList.add(i) }

        for (i in bottomAnsBtnList) {
            completeAnsBtnList.add(i) }

        correctAnswerEnteredTV.visibility = View.INVISIBLE

        //If puzzle is already completed then solve it automatically.
        if (isCorrectAL[posInQuestions]) {
            solveAnswerCheat(0)
            cheatWithCoinsBtn.text = "00"
            lottieAnimation.visibility = View.VISIBLE
            lottieAnimation.progress = 0f
            lottieAnimation.playAnimation()
        } else {
            removeBtn.isEnabled = true
            // The position is saved only when the puzzle is not yet solved.
            prefsEdit.putInt("posInQuestions", posInQuestions).apply()
            posInLetterList = 0
            for (el in cheatBtnList) { el.visibility = View.VISIBLE }

            //Filling all the input btns with the default letters.
            for (el in inputBtnList) {
                el.btn.setBackgroundResource(R.drawable.buttonshape)
                el.btn.isEnabled = true
                el.btn.text = (lettersList[posInLetterList]).toString()
                el.btn.visibility = View.VISIBLE
                posInLetterList++
            }

            //Iterating through all possible answer buttons
            for (el in completeAnsBtnList) {
                el.ansBtn.isEnabled = true //Enabling
                el.ansBtn.setTypeface(null, Typeface.BOLD)
                el.ansBtn.setTextColor(Color.BLACK)
            }
        }

        sortOutVisOfBtns()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            questionImg.setImageDrawable(resources.getDrawable(questionsList[posInQuestions].drawableInt, applicationContext.theme))
        } else {
            questionImg.setImageDrawable(resources.getDrawable(questionsList[posInQuestions].drawableInt))
        }

        lvlTV.text = "Puzzle: ${posInQuestions % 12 + 1}"
    }

    private fun resetAnsBtns() { //Resets the text of all answer btns to "", posInInputBtn to -1 and sets the button to have colorless background.
        for (el in completeAnsBtnList) {
            el.ansBtn.text = "" //Default txt of ansBtns.
            el.posInInputBtn = -1
            el.ansBtn.setBackgroundResource(R.drawable.empty_buttonshape) //Default bg of ansBtns.
        }
    }

    private fun removeSpaces(list: String) : String {
        //Given an string with space(s), create a version without the space(s)
        val sb = StringBuilder()
        for (i in list) {
            if (i != ' ') {
                sb.append(i)
            }
        }
        return sb.toString()
    }

    private fun makeThingsVisible() {
        //For making the cheat menu appear

        coverScreenBtn.visibility = View.VISIBLE
        cheatMenuBtn.visibility = View.VISIBLE
        exitBtn.visibility = View.VISIBLE
        cheatWithCoinsBtn.visibility = View.VISIBLE
        cheatWithAdVidBtn.visibility = View.VISIBLE
        cheatDescriptionTV.visibility = View.VISIBLE
    }

    internal fun makeThingsInvisible() {
        //For hiding the cheat menu

        coverScreenBtn.visibility = View.INVISIBLE
        cheatMenuBtn.visibility = View.INVISIBLE
        exitBtn.visibility = View.INVISIBLE
        cheatWithCoinsBtn.visibility = View.INVISIBLE
        cheatWithAdVidBtn.visibility = View.INVISIBLE
        cheatDescriptionTV.visibility = View.INVISIBLE
        coverWholeScreenBeginBtn.visibility = View.INVISIBLE
        instructionsMenu.visibility = View.INVISIBLE
    }

    internal fun cheatButtonPressed(typeOfCheat: Int) { //Following code when one of the 3 main cheat buttons is selected
        makeThingsVisible()
        inCheatMenu = true
        cheatWithAdVidBtn.text = "Watch Ad" //So the player knows by the watch ad button which button they're watching the ad for

        // Fills the menu for one cheat and colours the price red when coinsNum is below it.
        fun cheatSelected(cost: Int, cheatMenuTxt: String, description: String) {
            cheatMenuBtn.text = cheatMenuTxt
            cheatDescriptionTV.text = description
            cheatWithCoinsBtn.text = "$cost ${getEmojiByUnicode(0x1F4B5)}" //Dollar banknote emoji

            uGotDaMoney(cheatWithCoinsBtn)
        }
        when (typeOfCheat) {
            0 -> cheatSelected(15, "EXPOSE A\nLETTER", "This will reveal a random letter.")
            1 -> cheatSelected(25, "REMOVE\nLETTERS", "This will remove all letters not in the answer.")
            2 -> {
                cheatSelected(50, "QUICK SOLVE", "This will complete the answer for you.")
                // makeThingsVisible shows this button again the next time the menu opens.
                cheatWithAdVidBtn.visibility = View.INVISIBLE //Reason for not having the quickSolveCheat in the function,
                //so we can hide this button.
            }
            else -> { println("Shouldn't hit this.")}
        }
    }

    private fun shuffleLetters() {
        lettersList.clear()
        val tempStr = questionsList[posInQuestions].answer

        // Adding all the letters of the answer into lettersList
        for (i in tempStr.toCharArray()) {
            if (i != ' ') {
                lettersList.add(i)
            }
        }

        //Adding on random letters from the alphabet, until all input buttons have a letter
        while (lettersList.size < numOfLetterBtns) {
            posLetter = random.nextInt(allLettersList.size)
            lettersList.add(allLettersList[posLetter])
        }

        // Shuffled so the answer letters do not appear in order.
        lettersList.shuffle();
    }

    private fun createPosOfSpacesList() {

        questionText = questionsList[posInQuestions].answer
        posOfSpacesList.clear() //For making a new list as default

        // Stays equal to the full answer when it has no spaces.
        questionWithoutSpaces = questionText
        when {
            questionText.contains(' ') -> {
                questionText.forEachIndexed { i: Int, c: Char ->
                    if (c == ' ') {
                        // Indices are in the text with spaces. "GOLD COINS" gives [4].
                        posOfSpacesList.add(i)
                    }
                }
                questionWithoutSpaces = removeSpaces(questionsList[posInQuestions].answer)
            }
        }
    }

    internal fun revealLetterCheat(costInt: Int) {
        if (coinsNum >= costInt) { //Only proceed with cheat if player has enough coins
            inCheatMenu = false
            payForCheat(costInt)

            var isBtnFound = true
            while (isBtnFound) {
                // Picks a random button position. The loop repeats until it lands on one that is
                // neither a space (-2) nor already revealed (-3).
                ranLetterToReveal = random.nextInt(questionInAnsBtns.length) //Generating a random integer (x) where  0 <= x < questionInAnsBtns.length,
                //i.e. x is a position of all possible answer btns.

                if ((completeAnsBtnList[ranLetterToReveal].posInInputBtn != -3) && //If this btn isn't already revealed
                    (completeAnsBtnList[ranLetterToReveal].posInInputBtn != -2)) { //If this btn isn't a space
                    val filledFrom = completeAnsBtnList[ranLetterToReveal].posInInputBtn
                    if (filledFrom >= 0) { //The player filled this btn: give the letter back to its input btn first.
                        inputBtnList[filledFrom].btn.text = completeAnsBtnList[ranLetterToReveal].ansBtn.text
                        inputBtnList[filledFrom].btn.isEnabled = true
                        inputBtnList[filledFrom].btn.setBackgroundResource(R.drawable.buttonshape)
                    }
                    completeAnsBtnList[ranLetterToReveal].ansBtn.text =
                        questionInAnsBtns[ranLetterToReveal].toString()
                    completeAnsBtnList[ranLetterToReveal].posInInputBtn = -3 //-3 means it was revealed from using a cheat.

                    fun revealLetter() {
                        completeAnsBtnList[ranLetterToReveal].ansBtn.setBackgroundResource(R.drawable.revealed_button)
                        completeAnsBtnList[ranLetterToReveal].ansBtn.isEnabled =
                            false
                        completeAnsBtnList[ranLetterToReveal].ansBtn.setTextColor(Color.parseColor("#248f24"))
                        completeAnsBtnList[ranLetterToReveal].ansBtn.setTypeface(
                            null,
                            Typeface.BOLD
                        )
                    }

                    revealLetter()

                    // Clears the first input button showing the revealed letter, so the board
                    // offers that letter one fewer time.
                    for (el in inputBtnList) {
                        if (el.btn.text == completeAnsBtnList[ranLetterToReveal].ansBtn.text.toString()) {
                            el.btn.text = ""
                            el.isClicked = true
                            el.btn.isEnabled = false
                            el.btn.setBackgroundResource(R.drawable.input_button_pressed)
                            break
                        }
                    }
                    // Rebuilds the guess from every answer button. Space buttons hold "" and add
                    // nothing, so it can equal questionWithoutSpaces.
                    answerGuessed = ""
                    for (el in completeAnsBtnList) {
                        answerGuessed += el.ansBtn.text
                    }


                    if (answerGuessed == questionWithoutSpaces) {
                        correctAnswer()
                    }
                    // Runs even after a correct answer. There the guess equals the answer, so
                    // nothing turns red.
                    checkIfWrongAnswerEntered(answerGuessed)
                    isBtnFound = false
                }
            }
        }
    }

    internal fun removeLettersCheat(costInt: Int){
        if (coinsNum >= costInt) { //Only proceed with cheat if player has enough coins

            removeBtn.alpha = 0.3f
            inCheatMenu = false

            removeBtn.isEnabled = false
            if (isSound) mpDisappear.start()
            tempQuesWithoutSpaces = questionWithoutSpaces
            for (el in inputBtnList) {
                // Input buttons whose letter does not appear in the answer are emptied and
                // disabled. Letters that do appear are kept, including extra copies. Already-used
                // buttons have empty text, which every string contains, so they are skipped.
                if (!tempQuesWithoutSpaces.contains(el.btn.text)) {
                    tempQuesWithoutSpaces = tempQuesWithoutSpaces.replaceFirst(el.btn.text.toString(), "")
                    inputButtonPressed(el)
                }
            }
            payForCheat(costInt)
        }
    }

    internal fun solveAnswerCheat(costInt: Int){
        if (coinsNum >= costInt) { //Only proceed with cheat if player has enough coins
            inCheatMenu = false
            // correctAnswer runs before payment. For an already solved puzzle its reward block is
            // skipped, and with cost 0 the coin count stays the same.
            correctAnswer()
            payForCheat(costInt)
            var posDiff = 0
            // posDiff counts space buttons passed, so the index into the space-free answer stays
            // aligned. For buttons [A, B, space, C, D], button 3 reads questionWithoutSpaces[2],
            // 'C'.
            completeAnsBtnList.forEachIndexed { i, it ->
                if ((i < questionText.length) && (it.posInInputBtn != -2)){
                    it.ansBtn.text = questionWithoutSpaces[i - posDiff].toString()
                    it.ansBtn.setBackgroundResource(R.drawable.revealed_button)
                    it.ansBtn.setTextColor(Color.parseColor("#248f24"))
                } else if (it.posInInputBtn == -2) { posDiff += 1}
            }
        }
    }

    /**
     * Also closes the cheat menu and recolours the price for the new balance.
     */
    private fun payForCheat(costInt: Int) {
        coinsNum -= costInt
        prefsEdit.putInt("coinsNum", coinsNum).apply()
        coinsNumStr = coinsNum.toString()
        coinsTV.text = coinsNumStr

        uGotDaMoney(cheatWithCoinsBtn)
        makeThingsInvisible()
    }


    /**
     * Also hides the input and cheat buttons and locks the answer buttons, whether or not the
     * reward block ran.
     */
    internal fun correctAnswer() {
        // The reward, sound and animation happen once per puzzle. Re-solving a puzzle already
        // marked in isCorrectAL gives no coins. The lines after the if run every time.
        if (!isCorrectAL[posInQuestions]) {
            if (isSound) mpCorrect.start()
            lottieAnimation.visibility = View.VISIBLE
            lottieAnimation.playAnimation()
            lottieAnimation.addAnimatorListener(CorrectAnswerAnimationListener())

            coinsNum += 5
            prefsEdit.putInt("coinsNum", coinsNum).apply()
            correctAnswerEnteredTV.visibility = View.VISIBLE
            coinsNumStr = coinsNum.toString()
            coinsTV.text = coinsNumStr
            isCorrectAL[posInQuestions] = true
            saveArrayList(isCorrectAL, "actualAL3")


            // Counts solved puzzles across all levels, not just this one.
            totalScore = 0
            for (el in isCorrectAL) {
                if(el) { totalScore += 1 }
            }
            totalPuzzles = 0
            for (i in 0..11) {
                // Index range of this level's 12 puzzles. Level 2 covers isCorrectAL[12..23].
                if (isCorrectAL[(level - 1)*12 + i]) {
                totalPuzzles += 1 }
            }
            // Every 6th solved puzzle overall, up to 66, unlocks a level, and a full level of 12
            // is passed along as complete. A full level that does not land on a multiple of 6 only
            // shows the level-complete screen.
            if ((totalScore % 6 == 0) && (totalScore < 67) && (totalPuzzles == 12)) {
                nextLevelUnlocked(true)
            } else if ((totalScore % 6 == 0) && (totalScore < 67)) {
                nextLevelUnlocked(false)
            } else if (totalPuzzles == 12){
                levelComplete()
            }

            for (el in completeAnsBtnList) {
                el.ansBtn.setBackgroundResource(R.drawable.revealed_button)
                el.ansBtn.setTextColor(Color.parseColor("#248f24"))
            }
        }
        for (el in inputBtnList) {
            el.btn.visibility = View.INVISIBLE
        }

        for (el in cheatBtnList) { el.visibility = View.INVISIBLE }
        // While true, taps on answer buttons are ignored (see the answer button listener).
        correctAns = true
    }

    /**
     * Colours the price red when coinsNum is below the two-digit cost read from the text.
     */
    private fun uGotDaMoney(cheatWithCoinsBtn: Button) {
        val costOfCheat = Integer.parseInt(cheatWithCoinsBtn.text.subSequence(0, 2) as String) //Gets
        //The cost of the cheat from the text.

        //"uGotDaMoney" means "If player has enough money to use the cheat, so is "clickable"
        if (coinsNum < costOfCheat) { cheatWithCoinsBtn.setTextColor(Color.RED) }
        else { cheatWithCoinsBtn.setTextColor(Color.BLACK) }
    }

    internal fun inputButtonPressed(i :InputButton) {
        i.btn.setBackgroundResource(R.drawable.input_button_pressed)
        i.btn.text = ""
        i.btn.isEnabled = false
    }

    private fun sepIntoTwoRows() { //Seperating question buttons into two rows, with 10 buttons per row.

        //===================INITIALIZATION===========================
        bottomAnsBtnList.clear() //Clearing these in case we're changing question mid-way through
        topAnsBtnList.clear()
        //===========================================================

        fun regularTwoRowSetup() {

            //Iterating through the letters in the answer and categorising the answer buttons into the top row.
            val topRowEndPos = questionWithoutSpaces.length
            for ((i, p) in ansBtnList.withIndex()) {
                if ((i < topRowEndPos) && (p.posInInputBtn == -1)) {
                    topAnsBtnList.add(p)
                }
            }
        }

        // -1 when there are no spaces. It is only read in the one-space case.
        val firstSpacePos = if (posOfSpacesList.size > 0) {posOfSpacesList[0]} else {
            -1
        }

        val numOfSpaces = posOfSpacesList.size

        when (numOfSpaces) {
            0 -> regularTwoRowSetup() //For when there's no spaces.
            1 -> {
                // Length of the second word. For "GOLD COINS" the first space is at 4 and the
                // answer without spaces has 9 letters, giving 5.
                val secondWordLen = questionWithoutSpaces.length - firstSpacePos
                var bottomRowCount = 0
                // One space: the top row takes the buttons before the space, and the bottom row
                // takes secondWordLen buttons starting at index rowLength (10).
                for ((i, p) in ansBtnList.withIndex()) { //Adding the first however many letters to the first row,
                    // and remaining to bottom row.
                    if ((i < firstSpacePos) && (p.posInInputBtn == -1)) {
                        topAnsBtnList.add(p)
                    }
                    //Adding the remaining original amount of letters after rowLength to the bottom row.
                    else if (i >= rowLength) {
                        if (bottomRowCount < secondWordLen) {
                            p.ansBtn.visibility = View.VISIBLE
                            bottomAnsBtnList.add(p)
                            bottomRowCount++
                        }
                    }
                }
            }
            2 -> {
                val secondSpacePos = posOfSpacesList[1] //The position of the second space.
                val textLen = questionText.length //The original length of the text/answer including spaces.
                // For "AB CD EFG" (length 9, second space at 5) this is 4. The bottom row then
                // takes 4 - 1 = 3 buttons.
                val endAns = textLen - secondSpacePos //Length of the third word, plus its leading space.
                // True when the second space falls at or before index 10, so the first two words
                // and the space between them fit on the top row. In that case only the third word
                // goes below.
                val perfectOverflow = posOfSpacesList[1] <= rowLength

                var tempIndex = 0
                for ((i, p) in ansBtnList.withIndex()) {

                    when {
                        perfectOverflow -> { //According to the logic, if we get to here, the first line definitely
                            //has two whole words that fit perfectly on.
                            when {
                                i < secondSpacePos -> {
                                    //Adding the first however many letters to the first row,
                                    // and remaining to bottom row.
                                    if (posOfSpacesList.contains(i)) {
                                        // Buttons at a space index become space buttons (-2). They
                                        // stay in the row but are hidden and narrowed later.
                                        p.posInInputBtn = -2
                                    }
                                    topAnsBtnList.add(p)
                                }
                                i >= rowLength -> {
                                    if (tempIndex < (endAns - 1)) {
                                        if (i != secondSpacePos) { //If the space btn isn't added to any of the rows.
                                            bottomAnsBtnList.add(p)
                                            tempIndex++
                                        }
                                    }
                                }
                            }
                        }

                        // The second space is past index 10: only the first word stays on top. The
                        // bottom row takes buttons 10 up to the text length, and any button whose
                        // index equals a space position becomes a space button.
                        !perfectOverflow -> {
                            if (i < posOfSpacesList[0] ) { //Adding the first however many letters to the first row,
                                // and remaining to bottom row.
                                topAnsBtnList.add(p) //Meaning the line has failed to overflow.
                            }

                            //Adding the remaining original amount of letters after rowLength to the bottom row.
                            else if (i >= rowLength) {
                                if (i < questionText.length) {
                                    if (i != posOfSpacesList[0]) { //If the space btn isn't added to any of the rows.
                                        if (posOfSpacesList.contains(i)) {
                                            p.posInInputBtn = -2
                                        }
                                        bottomAnsBtnList.add(p)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                val secondSpacePos = posOfSpacesList[1] //The position of the second space.
                val thirdSpacePos = posOfSpacesList[2] //The position of the third space.
                val textLen = questionText.length //The original length of the text/answer including spaces.
                // For "AB CD EF GH" the spaces are at 2, 5 and 8, so this is 2 and fourthWordLen
                // is 11 - 8 = 3.
                val thirdWordLen = thirdSpacePos - secondSpacePos - 1 //Length of the third word
                val fourthWordLen = textLen - thirdSpacePos //Length of 4th word, plus its leading space
                val perfectOverflow = posOfSpacesList[1] <= rowLength

                //If else is to check if the bottom row has all stuff on or whether the stuff is only on the top row and then overflows
                var bottomRowCount = 0
                for ((i, p) in ansBtnList.withIndex()) {
                    //Adding the first however many letters to the first row,
                    // and remaining to bottom row.
                    when {
                        perfectOverflow -> {
                            when {
                                (i < posOfSpacesList[1]) -> { //Pos of ActualAnsBtns (original pos).
                                    if (posOfSpacesList.contains(i)) {
                                        p.posInInputBtn = -2
                                    }
                                    topAnsBtnList.add(p) }

                                (i >= rowLength) && (bottomRowCount < (thirdWordLen + fourthWordLen)) -> {

                                    if (i != secondSpacePos) { //If the space btn isn't added to any of the rows.
                                        if (thirdWordLen == bottomRowCount) {
                                            p.posInInputBtn = -2
                                        }
                                        bottomAnsBtnList.add(p)
                                        bottomRowCount++
                                    }

                                }
                            }
                        }
                        !perfectOverflow -> {
                            if (i < posOfSpacesList[0] ) { //Adding the first however many letters to the first row,
                                // and remaining to bottom row.
                                topAnsBtnList.add(p) //Meaning the line has failed to overflow.
                            }

                            //Adding the remaining original amount of letters after rowLength to the bottom row.
                            else if (i >= rowLength) {
                                if (i < questionText.length) {
                                    if (i != posOfSpacesList[0]) { //If the space btn isn't added to any of the rows.
                                        if (posOfSpacesList.contains(i)) {
                                            p.posInInputBtn = -2
                                        }
                                        bottomAnsBtnList.add(p)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Four or more spaces: the letters alone go on the top row, with no space buttons
                // and no bottom row.
                for ((i, p) in ansBtnList.withIndex()) {
                    if ((i < questionWithoutSpaces.length) && (p.posInInputBtn == -1)) {
                        topAnsBtnList.add(p)
                    }
                }
            }
        }

        // Builds questionInAnsBtns so that it lines up character for character with
        // completeAnsBtnList (top row, then bottom row). The bottom row skips one character, the
        // space between the rows. For "GOLD COINS" the top row has 4 buttons and gets "GOLD", and
        // the bottom row has 5 and gets text indices 5..9, "COINS". The string is appended to, so
        // it must be "" before this runs.
        for (j in 0 until topAnsBtnList.size) {
            questionInAnsBtns += questionText[j]
        }
        for (i in 0 until bottomAnsBtnList.size) {
            questionInAnsBtns += questionText[i + topAnsBtnList.size + 1]
        }
    }

    private fun removeExtraSquaresFromTopAndBottom(btnsInRowAL : List<AnswerButton>) {

        //Pad out the BEGINNING of the word
        var lastHiddenPos = -1 //Index of the last hidden (space) button in the row, -1 if none.
        // The row must hold at least one button, since index 0 and the middle indices are read
        // below.
        fun setVisVals() {

            for ((i, j) in btnsInRowAL.withIndex()) {

                if ((i < btnsInRowAL.size) && (btnsInRowAL[i].posInInputBtn != -2)) {
                    j.ansBtn.visibility = View.VISIBLE
                } else {
                    j.ansBtn.visibility = View.INVISIBLE
                    lastHiddenPos = i


                }
            }
        }

        setVisVals()
        twoMiddles = false
        var leftMiddlePos: Double = 0.0
        var rightMiddlePos: Double = 0.0
        var createFirstEmptySpace = false
        var createLastEmptySpace = false

        // If there is an odd number of buttons, then have one button at the exact middle.
        var middleElement = ((btnsInRowAL.size).toDouble() + 1) / 2 - 1

        // A fractional middleElement means an even button count, so two buttons straddle horMid.
        if (middleElement * 2 % 2 != 0.0) {
            twoMiddles = true
        }
        if (twoMiddles) {
            leftMiddlePos = middleElement - 0.5
            val middleBtnToLeft = (leftMiddlePos).toInt()
            removeRules(btnsInRowAL[middleBtnToLeft])
            btnsInRowAL[middleBtnToLeft].layoutParams.addRule(RelativeLayout.LEFT_OF, horMid.id)
            btnsInRowAL[middleBtnToLeft].layoutParams.leftMargin = 0

            rightMiddlePos = middleElement + 0.5
            val middleBtnToRight = (rightMiddlePos).toInt()
            removeRules(btnsInRowAL[middleBtnToRight])
            btnsInRowAL[middleBtnToRight].layoutParams.addRule(RelativeLayout.RIGHT_OF, horMid.id)
            btnsInRowAL[middleBtnToRight].layoutParams.rightMargin = 0

            // When the row's space lies left of the middle pair, the pair shifts by a third of a
            // button width to balance the narrowed space. A space on the right shifts it the other
            // way.
            if (lastHiddenPos.toDouble() <= leftMiddlePos && lastHiddenPos != -1) {
                btnsInRowAL[middleBtnToLeft].layoutParams.rightMargin = margin / 2 + (btnsInRowAL[0].layoutParams.width / 3)
                btnsInRowAL[middleBtnToRight].layoutParams.leftMargin = margin / 2 - (btnsInRowAL[0].layoutParams.width / 3)

            } else if (lastHiddenPos >= rightMiddlePos) {
                //Creating an empty space.
                btnsInRowAL[middleBtnToLeft].layoutParams.rightMargin = margin / 2 - (btnsInRowAL[0].layoutParams.width / 3)
                btnsInRowAL[middleBtnToRight].layoutParams.leftMargin = margin / 2 + (btnsInRowAL[0].layoutParams.width / 3)

            } else {
                btnsInRowAL[middleBtnToLeft].layoutParams.rightMargin = margin / 2
                btnsInRowAL[middleBtnToRight].layoutParams.leftMargin = margin / 2
            }
        }
        else {

            //Manage for LayoutParams who only have one element -> thus need to keep margins.
            val oneBtnInMiddle = middleElement.toInt() //i.e there is only one button in the middle,
            //as there are an odd number of ansButtons.
            removeRules(btnsInRowAL[oneBtnInMiddle])
            if (lastHiddenPos < middleElement && lastHiddenPos != -1) { //If word starts after the middle:
                btnsInRowAL[oneBtnInMiddle].layoutParams.addRule(RelativeLayout.RIGHT_OF, horMid.id)
                btnsInRowAL[oneBtnInMiddle].layoutParams.rightMargin = 0
                //Enforcing formatting for if an odd number of elements:
                btnsInRowAL[oneBtnInMiddle].layoutParams.leftMargin = (btnsInRowAL[oneBtnInMiddle].layoutParams.width * -(0.8333333f)).toInt()
                createFirstEmptySpace = true

            } else if (lastHiddenPos > middleElement){
                //Creating an empty space.
                btnsInRowAL[oneBtnInMiddle].layoutParams.addRule(RelativeLayout.LEFT_OF, horMid.id)
                btnsInRowAL[oneBtnInMiddle].layoutParams.rightMargin = (btnsInRowAL[oneBtnInMiddle].layoutParams.width * -(0.8333333f)).toInt()
                btnsInRowAL[oneBtnInMiddle].layoutParams.leftMargin = 0
                createLastEmptySpace = true
            } else { btnsInRowAL[oneBtnInMiddle].layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                btnsInRowAL[oneBtnInMiddle].layoutParams.rightMargin = 0
                btnsInRowAL[oneBtnInMiddle].layoutParams.leftMargin = 0
            }
        }

        //With a single middle button, both sides are laid out from the middle element.
        if ((leftMiddlePos == 0.0) && (rightMiddlePos == 0.0)) {
            rightMiddlePos = middleElement
            leftMiddlePos = rightMiddlePos
        }
        // Each button left of the middle is placed LEFT_OF its right neighbour, and each button
        // right of the middle is placed RIGHT_OF its left neighbour. The row therefore grows
        // outward from the middle button(s) anchored to horMid.
        btnsInRowAL.forEachIndexed { index, it ->

            //Dividing the padding related width to 1/3
            if (it.posInInputBtn == -2) { it.layoutParams.width /= 3 }


            //Setting the layout for padding at BEGINNING of text.
            if ((createFirstEmptySpace) && (index == (middleElement - 1).toInt())) {
                removeRules(it)
                it.layoutParams.rightMargin = (margin + btnsInRowAL[0].layoutParams.width * (0.8333333f)).toInt()
                it.layoutParams.leftMargin = 0
                it.layoutParams.addRule(RelativeLayout.LEFT_OF, btnsInRowAL[index + 1].ansBtn.id)
            } else if (index < leftMiddlePos.toInt()) {
                removeRules(it)
                it.layoutParams.rightMargin = margin
                it.layoutParams.leftMargin = 0
                it.layoutParams.addRule(RelativeLayout.LEFT_OF, btnsInRowAL[index + 1].ansBtn.id)
                //Setting the layout for padding at END of text.
            } else if ((createLastEmptySpace) && (index == (middleElement + 1).toInt())) {
                removeRules(it)
                it.layoutParams.leftMargin = (margin + btnsInRowAL[0].layoutParams.width * (0.8333333f)).toInt()
                it.layoutParams.rightMargin = 0
                it.layoutParams.addRule(RelativeLayout.RIGHT_OF, btnsInRowAL[index - 1].ansBtn.id)

            } else if (index > rightMiddlePos.toInt()) {

                removeRules(it)
                it.layoutParams.leftMargin = margin
                it.layoutParams.rightMargin = 0
                it.layoutParams.addRule(RelativeLayout.RIGHT_OF, btnsInRowAL[index - 1].ansBtn.id)
            }
        }
    }

    /**
     * Same as the back button: it reopens the level menu at this level and finishes this screen.
     */
    override fun onBackPressed() {
        val intent1 = Intent(this, LevelMenuScreen::class.java)
        intent1.putExtra("level", level)
        startActivity(intent1)
        finish()
    }

    /**
     * Releases the five players created in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        //Releasing the mediaplayers made in onCreate.
        mpInput.release()
        mpAns.release()
        mpCorrect.release()
        mpWrong.release()
        mpDisappear.release()
    }

    private fun askForReview() {
        hasReviewed = true
        prefsEdit.putBoolean("hasReviewed", true).commit()

        cheatWithCoinsBtn.setTextColor(Color.CYAN)
        cheatMenuBtn.text = "REVIEW APP"
        cheatDescriptionTV.text = "Hey you! If you're enjoying the game, wanna leave a review?"
        cheatWithCoinsBtn.text = "YEAH! ${getEmojiByUnicode(0x1F600)}"
        coinsTV.text = coinsNumStr
        makeThingsVisible()
    }

    /**
     * Returns straight away. The load completes in the background and reports to
     * CreateAdLoadCallback.
     */
    fun createAndLoadRewardedAd(): RewardedAd {
        val rewardedAd = RewardedAd(this, "<ADMOB_REWARDED_AD_UNIT_ID>")
        val adLoadCallback = CreateAdLoadCallback()
        rewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)
        return rewardedAd
    }

    private fun sortOutVisOfBtns() { //Chooses whether the prevBtn and nextBtn are visible.
        // Hides "next" on the last puzzle of a level. For example, posInQuestions 11 or 23.
        if((posInQuestions + 1) % 12 == 0) { // "12" since each level has 12 puzzles.
            nextBtn.visibility = View.INVISIBLE
        } else { nextBtn.visibility = View.VISIBLE }

        // Hides "previous" on the first puzzle of a level. For example, posInQuestions 0 or 12.
        if((posInQuestions + 12) % 12 == 0) { // "+12" to avoid issues of the mod of a negative number being a negative
            // number
            prevBtn.visibility = View.INVISIBLE
        } else { prevBtn.visibility = View.VISIBLE }
    }

    /**
     * Stored as a JSON array such as [true,false].
     */
    fun saveArrayList(list: ArrayList<Boolean>, key: String){
        val gson = Gson()
        val json = gson.toJson(list)
        prefsEdit.putString(key, json)
        prefsEdit.apply()
    }

    fun getArrayList(key: String): ArrayList<Boolean> {
        val gson = Gson()

        //We Save Array in Shared Preferences but in the form of json
        //so we have to retrieve the json and convert it into array again.
        val json: String? = prefs.getString(key, null)

        // With no saved list, a "NULL" toast is shown and an empty list is returned.
        return if (json == null) {
            Toasty.error(this@PlayScreen, "NULL", Toast.LENGTH_SHORT, true).show()
            booleanArrayOf().toCollection(ArrayList<Boolean>())
        }
        //if not null
        else {

            //Converting our json into the type of array that it was before
            //means converting into ArrayList<Boolean>.

            //Now as we don't have any array to specify the type so we
            //will tell the type to gson. So that it will recreate the same type (ArrayList<Boolean>)
            val type: Type = object : TypeToken<ArrayList<Boolean?>?>() {}.type
            gson.fromJson(json, type)
        }
    }

    /**
     * Clears every horizontal rule before a new one is added, so a leftover LEFT_OF cannot fight a
     * new RIGHT_OF.
     */
    private fun removeRules(cleanBtn: AnswerButton) {
        cleanBtn.layoutParams.removeRule(RelativeLayout.ALIGN_LEFT)
        cleanBtn.layoutParams.removeRule(RelativeLayout.LEFT_OF)

        cleanBtn.layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT)
        cleanBtn.layoutParams.removeRule(RelativeLayout.RIGHT_OF)
    }

    internal fun checkIfWrongAnswerEntered(answerGuessed : String) {
        // Only a fully entered guess is judged. Partial guesses are never coloured.
        if ((answerGuessed != questionWithoutSpaces) && (answerGuessed.length == questionWithoutSpaces.length)) {

            //Only a fully entered answer is marked as wrong.
            if (isSound) mpWrong.start()
            for (el in completeAnsBtnList) {
                if (el.ansBtn.text != "") {
                    el.ansBtn.setBackgroundResource(R.drawable.wrong_ans)
                    el.ansBtn.setTextColor(Color.RED)
                }
            }
        }
    }

    private fun nextLevelUnlocked(isLevelComplete: Boolean) {
        properties.clear()
        properties["Level Unlocked: "] = (level + 1).toString()
        Analytics.trackEvent("Level Unlocked ", properties)

        coverScreenBtnUnlock.visibility = View.VISIBLE
        levelBtn.visibility = View.VISIBLE
        nextLevelUnlockTV.visibility = View.VISIBLE
        unlockAnimation.visibility = View.VISIBLE
        coverScreenBtn.visibility = View.VISIBLE
        // The level just unlocked. totalScore 12 shows "3".
        levelBtn.text = (totalScore / 6 + 1).toString()
        unlockAnimation.playAnimation()
        unlockAnimation.addAnimatorListener(NextLevelUnlockedListener(this, isLevelComplete))
    }

    internal fun makeNextLevelInvisible(animationView: LottieAnimationView) {
        coverScreenBtnUnlock.visibility = View.INVISIBLE
        levelBtn.visibility = View.INVISIBLE
        nextLevelUnlockTV.visibility = View.INVISIBLE
        coverScreenBtn.visibility = View.INVISIBLE
        animationView.visibility = View.INVISIBLE
    }

    internal fun levelComplete() {
        properties.clear()
        properties["Level complete: "] = level.toString()
        Analytics.trackEvent("Level Complete ", properties)
        coinsNum += 25
        prefsEdit.putInt("coinsNum", coinsNum).apply()
        coinsNumStr = coinsNum.toString()
        coinsTV.text = coinsNumStr

        coverScreenBtnUnlock.visibility = View.VISIBLE
        levelBtn.visibility = View.VISIBLE
        nextLevelUnlockTV.visibility = View.VISIBLE
        correctLevelCompleteAnimation.visibility = View.VISIBLE
        coverScreenBtn.visibility = View.VISIBLE
        levelBtn.text = (level).toString()
        nextLevelUnlockTV.text = "Level $level Complete!\n + 25 coins!"
        correctLevelCompleteAnimation.playAnimation()
        correctLevelCompleteAnimation.addAnimatorListener(LevelCompleteListener(this))
    }

    private class InitCallbackStr(emojiTextView: TextView, emojis: CharSequence, prefix: CharSequence) :
        EmojiCompat.InitCallback() {
        /**
         * Weak references keep this callback from holding the text view after the screen is gone.
         * The text is only set if the view still exists.
         */
        val emojiTextViewRef: WeakReference<TextView> = WeakReference(emojiTextView)
        val emojisRef: WeakReference<CharSequence> = WeakReference(emojis)
        val prefixText: CharSequence = prefix

        override fun onInitialized() {
            val textView: TextView? = emojiTextViewRef.get()
            if (textView != null) {
                textView.text = " $prefixText${
                    EmojiCompat.get().
                    process(emojisRef.get()!!)
                }"
            }
        }
    }
}
