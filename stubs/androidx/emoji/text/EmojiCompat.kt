// Stand-in for androidx.emoji's EmojiCompat, which no reachable registry serves. It loads no emoji
// font: it is ready as soon as it is initialised, and process() gives back the text to show as it is.
package androidx.emoji.text

class EmojiCompat private constructor() {

    open class Config

    abstract class InitCallback {
        open fun onInitialized() {}
    }

    // Ready from init() on, so a callback is told at once.
    fun registerInitCallback(initCallback: InitCallback) {
        initCallback.onInitialized()
    }

    fun process(charSequence: CharSequence): CharSequence {
        return charSequence
    }

    companion object {
        private var instance: EmojiCompat? = null

        @JvmStatic
        fun init(config: Config): EmojiCompat {
            if (instance == null) {
                instance = EmojiCompat()
            }
            return instance!!
        }

        @JvmStatic
        fun get(): EmojiCompat {
            return instance ?: throw IllegalStateException("EmojiCompat is not initialized.")
        }
    }
}
