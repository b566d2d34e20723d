/*
 * Returns the bundled HTML asset URLs for the privacy policy and the user agreement. getUrl reads
 * the CHANNEL_NAME value from the app's manifest meta-data and maps each known channel to its own
 * policy file. Any other value falls back to the generic policy.
 */
package com.template.user.utils

import android.content.Context
import android.content.pm.PackageManager

object PrivacyUtils {


    /**
     * 隐私政策地址，按渠道区分
     */
    fun getUrl(context: Context): String {
        // The GET_META_DATA flag is what makes the returned ApplicationInfo include its metaData
        // bundle.
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channelName = appInfo.metaData.getString("CHANNEL_NAME")
        when (channelName) {
            "huawei" -> return "file:///android_asset/privacy_policy_hw.html"
            "tecent" -> return "file:///android_asset/privacy_policy_tc.html"
            "xiaomi" -> return "file:///android_asset/privacy_policy_xm.html"
            "oppo" -> return "file:///android_asset/privacy_policy_op.html"
            "vivo" -> return "file:///android_asset/privacy_policy_vv.html"
            "baidu" -> return "file:///android_asset/privacy_policy_bd.html"
        }
        // Reached when the channel is missing or matches none of the listed names.
        return "file:///android_asset/privacy_policy.html"
    }

    fun getAgreementUrl(): String {
        return "file:///android_asset/user_agreement.html"
    }
}
