package com.template.common.ext

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import java.util.concurrent.Executors

private val worker = Executors.newCachedThreadPool()

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Work to run off the main thread; [then] starts it.
 */
class Load<T>(val delay: Long, val work: () -> T)

fun <T> load(delay: Long = 0L, work: () -> T) = Load(delay, work)

/**
 * Runs the work on a background thread and hands its result to [result] on the main thread, no
 * sooner than the load's delay after this call.
 */
fun <T> Load<T>.then(result: (T) -> Unit) {
    val start = SystemClock.uptimeMillis()
    worker.execute {
        val value = work()
        mainHandler.postAtTime({ result(value) }, start + delay)
    }
}

/**
 * sp 转 px
 */
val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
