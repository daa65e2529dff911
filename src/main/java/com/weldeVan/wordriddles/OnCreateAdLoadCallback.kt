package com.weldeVan.wordriddles

import android.util.Log
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

//Load callback of the first rewarded ad; it holds no screen, so it only logs.
open class OnCreateAdLoadCallback : RewardedAdLoadCallback() {

    override fun onRewardedAdLoaded() {
        Log.d(javaClass.simpleName, "Rewarded ad loaded.")
    }

    override fun onRewardedAdFailedToLoad(errorCode: Int) {
        Log.d(javaClass.simpleName, "Rewarded ad failed to load: $errorCode")
    }
}
