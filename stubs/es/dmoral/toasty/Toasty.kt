// Stand-in for the Toasty library (not served by any reachable registry): an error toast is a plain
// android.widget.Toast with the message, without Toasty's red style and icon.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {

    @JvmStatic
    fun error(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast {
        return Toast.makeText(context, message, duration)
    }
}
