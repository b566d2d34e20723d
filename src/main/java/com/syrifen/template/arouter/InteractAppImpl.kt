/*
 * Supplies a fixed version name and a fixed config string to InteractApp, and init does nothing
 * with the context.
 */
package com.syrifen.template.arouter

import android.content.Context
import com.template.user.arouter.InteractApp

class InteractAppImpl : InteractApp {


    override fun getVersionName(): String {
        return "V1.0"
    }

    override fun getAppConfigUrl(): String {
        return "2tsMGeSab330b7d3fcdd5d4669b2271f793894efe9b516e/appconfig/xm"
    }

    override fun init(context: Context?) {
    }
}
