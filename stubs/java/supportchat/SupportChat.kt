// Stand-in for the support-chat SDK (not served by any registry): set up once, then open the chat screen.
package supportchat

import android.app.Activity
import android.content.Context
import android.content.Intent

object SupportChat {
    private var accountKey: String? = null

    /** The context is accepted for the callers' sake: nothing here needs one before show. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun init(context: Context, accountKey: String) {
        this.accountKey = accountKey
    }

    /** Opens the chat screen; throws IllegalStateException before init. */
    @JvmStatic
    fun show(context: Context) {
        checkNotNull(accountKey) { "SupportChat.init must be called before show" }
        val intent = Intent(context, ChatActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
