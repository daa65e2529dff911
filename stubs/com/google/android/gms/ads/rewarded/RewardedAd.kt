// Stand-in for Google Mobile Ads' rewarded video ad (an ad service, not rebuilt here): there is no ad
// content. A load makes the ad ready at once; showing a ready ad opens it, grants its reward, closes it
// and leaves it used; showing an ad that is not ready does nothing.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest

class RewardedAd(context: Context, adUnitId: String) {

    var isLoaded = false
        private set

    fun loadAd(adRequest: AdRequest, callback: RewardedAdLoadCallback) {
        isLoaded = true
        callback.onRewardedAdLoaded()
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (isLoaded) {
            isLoaded = false
            callback.onRewardedAdOpened()
            callback.onUserEarnedReward(RewardItem())
            callback.onRewardedAdClosed()
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
    open fun onRewardedAdFailedToLoad(errorCode: Int) {}
}

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}
    abstract fun onUserEarnedReward(reward: RewardItem)
    open fun onRewardedAdClosed() {}
}

class RewardItem
