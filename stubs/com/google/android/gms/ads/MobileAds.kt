// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): initialising has nothing to set up.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}
