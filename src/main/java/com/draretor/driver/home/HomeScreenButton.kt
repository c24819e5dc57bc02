/*
 * A compound home-screen button: a floating action button with an optional caption, inflated from
 * its own layout into this frame. Styled attributes supply the icon, the caption and an optional
 * secondary look with a different tint, font and size. Click and long-click listeners set on the
 * button go to the fab, so only the fab reacts to touches.
 */
package com.draretor.driver.home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import com.draretor.driver.R
import com.draretor.driver.common.android.util.getColorRes
import com.google.android.material.floatingactionbutton.FloatingActionButton

class HomeScreenButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    lateinit var text: TextView
    lateinit var fab: FloatingActionButton

    init {
        initView(attrs, defStyleAttr)
    }

    private fun initView(
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        inflate(context, R.layout.home_screen_button, this)
        text = findViewById(R.id.text)
        fab = findViewById(R.id.fab)

        fab.scaleType = ImageView.ScaleType.FIT_CENTER

        // Values are read by their position in the HomeScreenButton styleable array: 0 as an int,
        // 1 as the icon drawable and 2 as the caption.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            com.draretor.driver.rewrite.R.styleable.HomeScreenButton,
            defStyleAttr,
            0
        )

        try {
            findViewById<FloatingActionButton>(R.id.fab).setImageDrawable(
                attributes.getDrawable(1)
            )

            setText(attributes.getString(2))

            // Any value at index 0 other than transparent switches to the secondary style, which
            // applies 14sp default-typeface text and a black icon tint.
            if (attributes.getInt(0, Color.TRANSPARENT) != Color.TRANSPARENT) {
                fab.backgroundTintList =
                    ColorStateList.valueOf(context.getColorRes(R.color.home_screen_button_secondary_bg))
                ImageViewCompat.setImageTintList(fab, ColorStateList.valueOf(Color.BLACK))
                text.typeface = Typeface.DEFAULT
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        } finally {
            // The TypedArray is recycled in finally, so it is released even if a read throws.
            attributes.recycle()
        }
    }

    fun setText(text: String?) {
        this.text.text = text
        // A null caption hides the text view, which leaves only the icon showing.
        this.text.isVisible = text != null
        invalidate()
    }

    /**
     * Forwarded to the fab, so HomeLayoutRunner's handlers fire only on the round button and not
     * on the whole frame.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        fab.setOnClickListener(listener)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        fab.setOnLongClickListener(l)
    }
}
