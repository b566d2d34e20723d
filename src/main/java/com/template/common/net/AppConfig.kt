package com.template.common.net

/**
 * The start-up switch's settings: jumpType 1 opens url in the app, 2 in a browser, 3 asks for an
 * update; anything else goes to the main screen.
 */
data class AppConfig(var jumpType: Int = 0, var url: String? = null)
