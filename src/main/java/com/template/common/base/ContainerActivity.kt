/*
 * Generic host screen: it reads a route path and a title from its intent extras, builds the
 * matching fragment through ARouter, adds it to the container and shows the title in the title
 * bar. For two known paths the bar's right text gets a label, and a click on it posts true on a
 * LiveDataBus key rather than acting directly, so code observing that key does the work.
 */
package com.template.common.base

import android.util.Log
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.common.R
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ContainerActivity : BaseActivity() {

    var fragment: Fragment? = null

    @JvmField
    var path: String? = null

    @JvmField
    var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_container
    }

    override fun initView() {
        path = intent.getStringExtra("path")
        title = intent.getStringExtra("title")
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = title
        // With no path the container stays empty, while the back button wired in setListener still
        // closes the screen.
        if(path.isNullOrEmpty()){
            Log.e("ContainerActivity", "route path is empty or null")
            return
        }
        if(path == "/app/MessageListFragment"){
            findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.text = "标记已读"
        }else if(path == "/app/CreateBillFragment"){
            findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.text = "删除"
        }
        // A recreated activity gets its fragment back from the saved state; only a new one adds it.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment != null) return
        // The intent's extras are handed on through the postcard, so the built fragment gets the
        // same extras the activity was started with.
        fragment = ARouter.getInstance()
                .build(path)
                .with(intent.extras)
                .navigation() as Fragment

        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, fragment!!)
            commit()
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
        // For any other path the right text stays blank and a click on it posts nothing.
        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.setOnClickListener {
            if(path == "/app/MessageListFragment"){
                LiveDataBus.get().with(LiveDataBusKeys.SET_READ, Boolean::class.java).postValue(true)
            }else if(path == "/app/CreateBillFragment"){
                LiveDataBus.get().with(LiveDataBusKeys.BILL_DELETE, Boolean::class.java).postValue(true)
            }
        }
    }
}
