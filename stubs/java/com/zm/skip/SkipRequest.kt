// Stand-in for the remote start-up switch (not served by any registry): reads the app config JSON and picks the start-up target.
package com.zm.skip

import org.json.JSONException
import org.json.JSONObject

object SkipRequest {
    /**
     * [data] is the config as JSON: "jumpType" 1 = web page in the app, 2 = browser, 3 = forced update,
     * each with "url"; anything else, or no url, goes to the main screen. Bad JSON goes to onError.
     */
    @JvmStatic
    fun init(data: String, callback: SkipCallback) {
        val jumpType: Int
        val url: String?
        try {
            val json = JSONObject(data)
            jumpType = json.optInt("jumpType", 0)
            url = if (json.isNull("url")) null else json.getString("url")
        } catch (e: JSONException) {
            callback.onError(e)
            return
        }
        if (url.isNullOrEmpty()) {
            callback.onSkipMainActivity()
            return
        }
        when (jumpType) {
            1 -> callback.onSkipWebView(url)
            2 -> callback.onSkipBrowser(url)
            3 -> callback.onSkipForceUpdateActivity(url)
            else -> callback.onSkipMainActivity()
        }
    }
}
