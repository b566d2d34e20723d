/*
 * Base for the app's activities: onCreate sets the layout from getLayoutId, injects ARouter
 * fields, then calls the open hooks in a fixed order, so subclasses only fill in initView and
 * whichever hooks they need. It also owns one lazily created ProgressLoading and one
 * CompositeDisposable, both released in onDestroy, and it keeps a root activity alive by sending
 * its task to the back instead of finishing it.
 */
package com.template.common.base

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.widget.ProgressLoading
import com.wuhenzhizao.titlebar.utils.KeyboardConflictCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {

    private var mProgressLoading: ProgressLoading? = null

    /**
     * Created on the first addDisposable call or at onDestroy; once it is disposed, RxJava
     * disposes anything added later at once.
     */
    private val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    companion object {
        private var TAG: String = "BaseActivity"
    }

    open fun loadData() {
        //加载数据
    }

    abstract fun getLayoutId(): Int

    open fun initLiveDataBus() {
        // 初始化liveData
    }

    open fun initData() {
        // 初始化数据
    }

    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    abstract fun initView()

    open fun setListener() {
        // 设置监听
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView so its findViewById calls find views, and
        // injection runs before every hook so injected fields are ready for them.
        setContentView(getLayoutId())
        //初始化ARouter
        ARouter.getInstance().inject(this)
        //初始化view
        initView()
        //控件监听
        setListener()
        //初始化liveData
        initLiveDataBus()
        //初始化数据
        initData()
        //加载数据
        loadData()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        mProgressLoading?.dismiss()
        mProgressLoading = null
        super.onDestroy()
        //释放Disposable
        mCompositeDisposable.dispose()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // When this is the task's root, back moves the whole task to the background and the
        // activity is kept rather than finished.
        if (isTaskRoot) {
            moveTaskToBack(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 展示加载框
     */
    fun showDialogLoading() {
        // Does nothing once the activity is closing; one dialog instance is reused across calls
        // and is built and shown on the main thread, posting there when called from another
        // thread.
        if (!isFinishing && !isDestroyed) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (mProgressLoading == null) {
                    mProgressLoading = ProgressLoading(this)
                }
                mProgressLoading!!.showLoading()
            } else {
                this.runOnUiThread {
                    if (mProgressLoading == null) {
                        mProgressLoading = ProgressLoading(this)
                    }
                    mProgressLoading!!.showLoading()
                }
            }
        }
    }

    /**
     * 隐藏加载框
     */
    fun hideDialogLoading() {
        if (mProgressLoading == null) return
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mProgressLoading!!.hideLoading()
        } else {
            // onDestroy may have dropped the dialog before this runs.
            this.runOnUiThread {
                mProgressLoading?.hideLoading()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        KeyboardConflictCompat.assistWindow(this.window)
    }
}
