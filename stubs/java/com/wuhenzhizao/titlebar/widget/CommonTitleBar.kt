// Stand-in for CommonTitleBar (not served by any registry): a title bar with left button, centre title or search box, and right text or button.
package com.wuhenzhizao.titlebar.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.wuhenzhizao.titlebar.R

class CommonTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val dp = resources.displayMetrics.density
    val leftImageButton = ImageButton(context)
    val rightImageButton = ImageButton(context)
    val rightTextView = TextView(context)
    val centerTextView = TextView(context)
    val centerSearchEditText = EditText(context)
    val centerSearchRightImageView = ImageView(context)
    private val searchBox = LinearLayout(context)

    init {
        // Only the left, centre and right types, the two images and the two texts are read, so any
        // other attribute the real CommonTitleBar supports, such as the bar colour, has no effect
        // in this stub.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)
        val leftType = a.getInt(R.styleable.CommonTitleBar_leftType, 1)
        val centerType = a.getInt(R.styleable.CommonTitleBar_centerType, 1)
        val rightType = a.getInt(R.styleable.CommonTitleBar_rightType, 0)
        val leftImage = a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0)
        val rightImage = a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0)
        centerTextView.text = a.getString(R.styleable.CommonTitleBar_centerText)
        rightTextView.text = a.getString(R.styleable.CommonTitleBar_rightText)
        a.recycle()
        minimumHeight = (48 * dp).toInt()

        val size = (48 * dp).toInt()
        for (button in listOf(leftImageButton, rightImageButton)) {
            button.id = generateViewId()
            button.setBackgroundColor(Color.TRANSPARENT)
            button.scaleType = ImageView.ScaleType.CENTER
        }
        if (leftImage != 0) leftImageButton.setImageResource(leftImage) else leftImageButton.setImageDrawable(line(BACK_ARROW))
        if (rightImage != 0) rightImageButton.setImageResource(rightImage)
        addView(leftImageButton, LayoutParams(size, size).apply { addRule(ALIGN_PARENT_START); addRule(CENTER_VERTICAL) })
        addView(rightImageButton, LayoutParams(size, size).apply { addRule(ALIGN_PARENT_END); addRule(CENTER_VERTICAL) })

        rightTextView.id = generateViewId()
        rightTextView.textSize = 15f
        rightTextView.setTextColor(0xFF333333.toInt())
        rightTextView.gravity = Gravity.CENTER
        rightTextView.setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        addView(rightTextView, LayoutParams(LayoutParams.WRAP_CONTENT, size).apply { addRule(ALIGN_PARENT_END); addRule(CENTER_VERTICAL) })

        centerTextView.textSize = 17f
        centerTextView.setTextColor(0xFF222222.toInt())
        centerTextView.typeface = Typeface.DEFAULT_BOLD
        centerTextView.setSingleLine()
        centerTextView.ellipsize = TextUtils.TruncateAt.END
        centerTextView.maxWidth = resources.displayMetrics.widthPixels - 2 * size
        addView(centerTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })

        // Search box: a single-line field with the search IME action, and a clear icon at its right.
        searchBox.orientation = LinearLayout.HORIZONTAL
        searchBox.gravity = Gravity.CENTER_VERTICAL
        searchBox.background = GradientDrawable().apply { setColor(0xFFF0F0F0.toInt()); cornerRadius = 16 * dp }
        centerSearchEditText.setSingleLine()
        centerSearchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        centerSearchEditText.textSize = 14f
        centerSearchEditText.background = null
        centerSearchEditText.setPadding((12 * dp).toInt(), 0, (4 * dp).toInt(), 0)
        // The cross is only drawn here: no click handler clears the field, and it shows even when
        // the field is empty, unlike CommonTitleBar's delete icon, which empties the search text
        // when tapped.
        centerSearchRightImageView.setImageDrawable(line(CROSS))
        centerSearchRightImageView.scaleType = ImageView.ScaleType.CENTER
        searchBox.addView(centerSearchEditText, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        searchBox.addView(centerSearchRightImageView, LinearLayout.LayoutParams((32 * dp).toInt(), LayoutParams.MATCH_PARENT))
        val rightAnchor = if (rightType == 2) rightImageButton else rightTextView
        addView(searchBox, LayoutParams(LayoutParams.MATCH_PARENT, (34 * dp).toInt()).apply {
            addRule(CENTER_VERTICAL)
            addRule(END_OF, leftImageButton.id)
            addRule(START_OF, rightAnchor.id)
            alignWithParent = true
            marginStart = (8 * dp).toInt()
            marginEnd = (8 * dp).toInt()
        })

        leftImageButton.visibility = if (leftType == 1) View.VISIBLE else View.GONE
        centerTextView.visibility = if (centerType == 1) View.VISIBLE else View.GONE
        searchBox.visibility = if (centerType == 2) View.VISIBLE else View.GONE
        rightTextView.visibility = if (rightType == 1) View.VISIBLE else View.GONE
        rightImageButton.visibility = if (rightType == 2) View.VISIBLE else View.GONE
    }

    /** A 24dp icon drawn as a dark stroke along the given path (in 24x24 units). */
    private fun line(points: FloatArray): ShapeDrawable {
        val path = Path()
        for (i in points.indices step 4) {
            path.moveTo(points[i], points[i + 1])
            path.lineTo(points[i + 2], points[i + 3])
        }
        return ShapeDrawable(PathShape(path, 24f, 24f)).apply {
            paint.color = 0xFF333333.toInt()
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2f
            paint.strokeCap = Paint.Cap.ROUND
            intrinsicWidth = (24 * dp).toInt()
            intrinsicHeight = (24 * dp).toInt()
        }
    }

    private companion object {
        val BACK_ARROW = floatArrayOf(15f, 5f, 8f, 12f, 8f, 12f, 15f, 19f)
        val CROSS = floatArrayOf(7f, 7f, 17f, 17f, 17f, 7f, 7f, 17f)
    }
}
