/*
 * Serves pages of JsonTest items read from the asset test.json, which is parsed with Gson on first
 * use and kept in memory for the life of the process.
 */
package com.template.common.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.template.common.data.json.JsonTest
import java.io.InputStreamReader

object JsonDataManager {

    private val gson: Gson by lazy { Gson() }

    private val jsonTest: ArrayList<JsonTest> by lazy { ArrayList<JsonTest>() }

    /**
     * With page=2, pageSize=10 and 25 items, this returns items 20..24. With 20 items, it returns
     * an empty list.
     */
    fun getJsonTest(context: Context, page: Int, pageSize: Int = 10): List<JsonTest> {
        // Later calls reuse the cached list, so changes to the asset are not seen until the
        // process restarts.
        if (jsonTest.isEmpty()) {
            val type = object : TypeToken<ArrayList<JsonTest>>() {}.type
            val json = InputStreamReader(context.assets.open("test.json")).use { gson.fromJson<ArrayList<JsonTest>>(it, type) }
            jsonTest.addAll(json)
        }

        return when {
            ((page + 1) * pageSize) > jsonTest.size -> {
                if (page * pageSize < jsonTest.size) jsonTest.subList(page * pageSize, jsonTest.size)
                else listOf()
            }
            else -> jsonTest.subList(page * pageSize, (page + 1) * pageSize)
        }
    }

}
