/*
 * Loads images into one ImageView with Glide. loadCirclePortrait crops the picture to a circle and
 * shows the default avatar while loading and when loading fails.
 */
package com.template.common.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.template.common.common.R

class GlideImageLoader private constructor(private val imageView: ImageView) {

    companion object {
        fun create(imageView: ImageView) = GlideImageLoader(imageView)
    }

    /**
     * 圆形头像，无图时显示默认头像
     */
    fun loadCirclePortrait(url: String) {
        Glide.with(imageView).load(url).circleCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default)
            .into(imageView)
    }
}
