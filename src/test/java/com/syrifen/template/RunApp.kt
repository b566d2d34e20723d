/*
 * Runs the app once under Robolectric from a plain main method, saves a picture of the home screen
 * and prints its view tree.
 */
package com.syrifen.template

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's start: the app from its launcher under Robolectric, as a new user, agreeing to the
 * privacy dialog; writes target/main-activity.png of MainActivity and prints its view tree.
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // Pre-instrumented jars are turned off; app.server keeps any value given on the command
        // line and otherwise gets a local default.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        System.setProperty("app.server", System.getProperty("app.server") ?: "http://127.0.0.1:9")
        // JUnitCore runs Launch as a test so that Robolectric sets up the Android environment.
        val result = JUnitCore.runClasses(Launch::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1) // Robolectric's main thread would keep the JVM alive
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels; the qualifiers fix a 360x720 dp screen
     * at xxhdpi, three pixels per dp, so about 1080x2160 pixels.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    class Launch : AppTest() {
        @Test
        fun launch() {
            val main = startAsNewUser()
            // Lets delayed startup work run before the capture.
            advance(1000)
            val root = main.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/main-activity.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            dump(root, "")
            println("wrote target/main-activity.png")
        }

        private fun dump(v: View, indent: String) {
            var line = indent + v.javaClass.simpleName
            // Ids with a zero top byte are not resource ids (View.generateViewId gives such ids),
            // so they have no entry name to look up.
            if (v.id != View.NO_ID && v.id ushr 24 != 0) line += " #" + v.resources.getResourceEntryName(v.id)
            if (v is TextView && v.text.isNotEmpty()) line += " \"" + v.text + "\""
            if (v.visibility != View.VISIBLE) line += " (hidden)"
            println(line)
            // Each nesting level is indented two more spaces.
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
        }
    }
}
