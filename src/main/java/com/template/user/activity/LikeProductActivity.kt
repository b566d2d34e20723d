/*
 * Lists the current user's Like rows of one type. The "type" extra picks the type, with product
 * used when it is absent. loadData asks DBDataManager for rows by user id and type and hands them
 * to a private adapter that shows likeId and the formatted time.
 */
package com.template.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.base.BaseActivity
import com.template.common.data.db.Like
import com.template.common.manager.DBDataManager
import com.template.common.utils.DateUtils
import com.template.user.R
import com.template.user.manager.UserManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 收藏 / 足迹：当前用户 "type"（product / footprint）类型的喜欢条目
 */
class LikeProductActivity : BaseActivity() {

    /**
     * lazy delays reading intent until initView first uses it, by which time the activity already
     * has its intent.
     */
    private val type by lazy { intent.getStringExtra("type") ?: "product" }

    private val adapter by lazy { LikeAdapter() }

    override fun getLayoutId() = R.layout.activity_like_product

    override fun initView() {
        // Any type other than "footprint", including product, gets the favourites title.
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = if (type == "footprint") "足迹" else "收藏"
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener { finish() }
    }

    override fun loadData() {
        // With nobody logged in, the list is empty and no query runs.
        adapter.updateData(UserManager.mUser?.let { DBDataManager.loadLikeByType(it.id, type) } ?: listOf())
    }

    private inner class LikeAdapter : BaseRecyclerAdapter<Like>(this@LikeProductActivity) {

        override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
            // mDatas holds the rows passed to updateData; position indexes it directly.
            holder.setText(R.id.tvTitle, mDatas[position].likeId)
            holder.setText(R.id.tvTime, DateUtils.format(mDatas[position].time))
        }

        override fun getItemLayoutId() = R.layout.item_like
    }
}
