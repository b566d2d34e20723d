/*
 * Base for fragment screens. onCreateView inflates getLayoutId(), and onViewCreated then runs the
 * hooks in a fixed order: arguments, views, listeners, LiveData observers, data. Only the layout
 * and initView are required; the other hooks do nothing unless overridden.
 */
package com.template.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initArguments() {
        // 读取参数
    }

    abstract fun initView(view: View)

    open fun setListener() {
        // 设置监听
    }

    open fun initLiveDataBus() {
        // 初始化liveData
    }

    open fun loadData() {
        //加载数据
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false because the fragment manager attaches the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Runs once the view exists, so initView and the rest can use requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initView(view)
        setListener()
        initLiveDataBus()
        loadData()
    }
}
