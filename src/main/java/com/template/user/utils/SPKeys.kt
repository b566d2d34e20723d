/*
 * Builds preference key names prefixed by the app's package name: for package p, the privacy key
 * is p.privacy_agreed.
 */
package com.template.user.utils

import android.content.Context

object SPKeys {

    /**
     * 是否已同意隐私政策
     */
    fun getPrivacyKey(context: Context) = "${context.packageName}.privacy_agreed"

    /**
     * 是否已申请过权限
     */
    fun getPermissionKey(context: Context) = "${context.packageName}.permission_requested"
}
