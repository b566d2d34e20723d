/*
 * Shared event bus. with is synchronized and returns the same BusLiveData for a key every time,
 * creating it on the first request and casting it to the caller's type. Each BusLiveData counts
 * setValue calls, and observe wraps the observer so it compares against the count taken at
 * subscribe time.
 */
package com.template.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * One LiveData per key. An observer gets only the values set or posted after it subscribed.
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, BusLiveData<*>>()

    companion object {
        private val instance by lazy { LiveDataBus() }

        fun get() = instance
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        return bus.getOrPut(key) { BusLiveData<T>() } as MutableLiveData<T>
    }

    private class BusLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val subscribed = version
            // Example: version is 3 at subscribe, so the stored value (still 3) is dropped and the
            // next one (4) is delivered; postValue also ends in setValue.
            super.observe(owner) { if (version > subscribed) observer.onChanged(it) }
        }
    }
}
