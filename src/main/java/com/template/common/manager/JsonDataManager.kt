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
     * pageSize acts as the page index and offset as the page length. With pageSize=2, offset=10
     * and 25 items, this returns items 20..24. With 20 items, it returns an empty list.
     */
    fun getJsonTest(context: Context, pageSize: Int, offset: Int = 10): List<JsonTest> {
        // assets/test.json is parsed on the first call only. Later calls page the cached list.
        if (jsonTest.isEmpty()) {
            val type = object : TypeToken<ArrayList<JsonTest>>() {}.type
            val json = InputStreamReader(context.assets.open("test.json")).use { gson.fromJson<ArrayList<JsonTest>>(it, type) }
            jsonTest.addAll(json)
        }

        return when {
            ((pageSize + 1) * offset) > jsonTest.size -> {
                // Returns a subList view of the cache rather than a copy.
                if (pageSize * offset < jsonTest.size) jsonTest.subList(pageSize * offset, jsonTest.size)
                else listOf()
            }
            else -> jsonTest.subList(pageSize * offset, (pageSize + 1) * offset)
        }
    }

}
