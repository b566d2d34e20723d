/*
 * Keeps boolean flags in the private preferences file app_config; a missing key reads as false,
 * and put saves in the background through apply().
 */
package com.template.common.utils

import android.content.Context

/**
 * SharedPreferences 存取
 */
object SPUtils {

    private const val FILE_NAME = "app_config"

    private fun sp(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String): Boolean = sp(context).getBoolean(key, false)

    fun put(context: Context, key: String, value: Boolean) {
        sp(context).edit().putBoolean(key, value).apply()
    }
}
