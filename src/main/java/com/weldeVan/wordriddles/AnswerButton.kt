/*
 * Pairs an answer Button with posInInputBtn and the button's RelativeLayout params, cast once at
 * construction.
 */
package com.weldeVan.wordriddles

import android.widget.Button
import android.widget.RelativeLayout

class AnswerButton(var ansBtn: Button, var posInInputBtn : Int) {

    /**
     * Construction throws unless the button's layoutParams are RelativeLayout.LayoutParams.
     */
    var layoutParams : RelativeLayout.LayoutParams = ansBtn.layoutParams as RelativeLayout.LayoutParams

}
