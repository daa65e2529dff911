// Stand-in for androidx.emoji's EmojiTextView (not served by any reachable registry): a plain TextView that layouts inflate.
package androidx.emoji.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Draws text without the library's EmojiCompat processing.
 */
class EmojiTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
