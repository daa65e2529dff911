// Stand-in for androidx.emoji's bundled font config (not served by any reachable registry): there is no font to bundle.
package androidx.emoji.bundled

import android.content.Context
import androidx.emoji.text.EmojiCompat

/**
 * Loads no font, unlike the library's bundled config.
 */
class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config()
