/*
 * Support chat: init registers the account key using the application context, and toChat opens the
 * chat screen from the given context.
 */
package com.template.common.utils

import android.content.Context
import supportchat.SupportChat

/**
 * 在线客服
 */
object ZendeskUtils {

    private const val ACCOUNT_KEY = "YOUR_CHAT_ACCOUNT_KEY"

    fun init(context: Context) {
        SupportChat.init(context.applicationContext, ACCOUNT_KEY)
    }

    fun toChat(context: Context) {
        SupportChat.show(context)
    }
}
