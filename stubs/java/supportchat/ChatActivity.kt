// Stand-in for the support-chat SDK (not served by any registry): a local chat screen, no network.
package supportchat

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * Builds a local chat screen with no network: a title, a scrolling message list and an input bar.
 * It opens with one greeting from "客服". Each trimmed, non-empty entry is added as a right-aligned
 * line from "我", and the list is then scrolled to the bottom after layout.
 */
class ChatActivity : Activity() {
    private lateinit var messages: LinearLayout
    private lateinit var scroll: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (12 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(TextView(this).apply {
            text = "在线客服"
            textSize = 18f
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        messages = LinearLayout(this)
        messages.orientation = LinearLayout.VERTICAL
        messages.setPadding(pad, pad, pad, pad)
        scroll = ScrollView(this)
        scroll.addView(messages, MATCH_PARENT, WRAP_CONTENT)
        root.addView(scroll, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))

        val input = EditText(this)
        input.hint = "请输入消息"
        val send = Button(this)
        send.text = "发送"
        send.setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                addMessage("我", text)
                input.setText("")
            }
        }
        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.addView(input, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        bar.addView(send, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        root.addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        setContentView(root)

        addMessage("客服", "您好，请问有什么可以帮您？")
    }

    private fun addMessage(from: String, text: String) {
        messages.addView(TextView(this).apply {
            this.text = "$from：$text"
            textSize = 15f
            gravity = if (from == "我") Gravity.END else Gravity.START
            setPadding(0, 8, 0, 8)
        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }
    }
}
