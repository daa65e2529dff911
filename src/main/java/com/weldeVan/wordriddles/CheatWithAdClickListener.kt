/*
 * Lets the player watch a rewarded ad instead of paying coins for the cheat the cheat menu
 * currently offers. If the ad is loaded, it is shown. When the reward is earned, the first two
 * characters of the coin button's text pick the cheat, which is applied at cost 0 and logged with
 * the level. When the ad closes, a new ad replaces it. If the ad isn't loaded, the player is told
 * and a load is started.
 */
package com.weldeVan.wordriddles

import android.view.View
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.microsoft.appcenter.analytics.Analytics

class CheatWithAdClickListener(private val activity: PlayScreen, private val adLoadCallback: RewardedAdLoadCallback) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.rewardedAd.isLoaded) {
            activity.rewardedAd.show(activity, object : RewardedAdCallback() {
                override fun onUserEarnedReward(reward: RewardItem) {
                    //The reward is the cheat the menu offers, for free.
                    activity.properties.clear()
                    // The properties map is shared and reused, so it is cleared first to keep
                    // earlier keys out of this event.
                    activity.properties["Level"] = activity.posInQuestions.toString()
                    // The button text starting "15" reveals a letter and "25" removes letters; any
                    // other prefix grants nothing.
                    when (activity.cheatWithCoinsBtn.text.subSequence(0, 2).toString()) {
                        "15" -> {
                            activity.revealLetterCheat(0)
                            Analytics.trackEvent("Reveal Letter (Ad watched)", activity.properties)
                        }
                        "25" -> {
                            activity.removeLettersCheat(0)
                            Analytics.trackEvent("Remove Letters (Ad watched)", activity.properties)
                        }
                    }
                }

                override fun onRewardedAdClosed() {
                    activity.rewardedAd = activity.createAndLoadRewardedAd() //An ad can only be shown once.
                }
            })
        } else {
            Toast.makeText(activity, "The ad hasn't loaded yet, try again soon.", Toast.LENGTH_SHORT).show()
            // The load starts again here so that a later click can find the ad ready.
            activity.rewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)
        }
    }
}
