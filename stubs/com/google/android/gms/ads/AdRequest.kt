// Stand-in for Google Mobile Ads' ad request (an ad service, not rebuilt here): it carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        /**
         * Sets nothing; the library's builder also takes options.
         */
        fun build(): AdRequest {
            return AdRequest()
        }
    }
}
