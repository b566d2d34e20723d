// Stand-in for the remote start-up switch (not served by any registry): where the app should go after start-up.
package com.zm.skip

interface SkipCallback {
    fun onSkipMainActivity()
    fun onSkipWebView(url: String)
    fun onSkipBrowser(url: String)
    fun onSkipForceUpdateActivity(url: String)
    fun onError(e: Exception)
}
