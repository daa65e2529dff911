/*
 * Holds an input Button, its isClicked flag, and its RelativeLayout params, cast once at
 * construction.
 */
package com.weldeVan.wordriddles

import android.widget.Button
import android.widget.RelativeLayout

class InputButton(var btn: Button, var isClicked: Boolean) {
    var layoutParams : RelativeLayout.LayoutParams = btn.layoutParams as RelativeLayout.LayoutParams
}
