/*
 * Extends TextView with colour by sign, compound drawables, middle truncation, gradient text and a
 * count-up number animation. Drawables go through setCompoundDrawables, so each helper sets
 * explicit bounds and replaces all four sides at once. The gradient helpers size the shader from
 * the text present at call time, and the list-based helper chooses a solid colour or a two-stop
 * gradient before passing the work to them.
 */
package io.token.talk.base.business.etx

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import io.token.talk.base.business.R

import java.math.BigDecimal
import java.math.RoundingMode

fun TextView.setDownUpTextColor(newPrice: Double) {
    // Negative values use red, exactly zero (including -0.0) uses color_theme4 and positive values
    // use color_up. NaN fails both tests and also ends up with color_up.
    if (newPrice < 0) {
        setTextColor(ContextCompat.getColor(context, R.color.red))
    } else if (newPrice == 0.0) {
        setTextColor(ContextCompat.getColor(context, R.color.color_theme4))
    } else {
        setTextColor(ContextCompat.getColor(context, R.color.color_up))
    }
}

/**
 * 设置右边图片
 */
fun TextView.setDrawableRight(@DrawableRes id: Int) {
    val drawable: Drawable? = ResourcesCompat.getDrawable(resources, id, null)
    // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is used.
    // Passing null for the other sides clears any drawable already there.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(null, null, drawable, null)
}

/**
 * 设置左边图片
 */
fun TextView.setDrawableLeft(@DrawableRes id: Int) {
    val drawable: Drawable? = ResourcesCompat.getDrawable(resources, id, null)
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(drawable, null, null, null)
}

fun TextView.setDrawableLeft(@DrawableRes id: Int, size: Int) {
    val drawable: Drawable? = ResourcesCompat.getDrawable(resources, id, null)
    // Forces a square of size by size pixels, whatever the drawable's own size.
    drawable?.setBounds(0, 0, size, size)
    setCompoundDrawables(drawable, null, null, null)
}

fun TextView.setDrawableTop(@DrawableRes id: Int) {
    val drawable: Drawable? = ResourcesCompat.getDrawable(resources, id, null)
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(null, drawable, null, null)
}

fun TextView.setDrawableClear() {
    setCompoundDrawables(null, null, null, null)
}

fun TextView.setTextAndMaxLine(maxLine: Int) {
    val observer = viewTreeObserver
    // Waits for layout, because lineCount and layout are only valid once the text has been
    // measured.
    observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (observer.isAlive) {
                // The listener is removed at once, so the check runs a single time and later
                // relayouts, including the one setText causes, do not shorten the text again.
                observer.removeOnGlobalLayoutListener(this)
            }
            if (observer.isAlive) {
                if (lineCount > maxLine) {//幾行開刀幾行
                    // getLineEnd takes a 0-based line, so this is the offset where line maxLine+1
                    // ends. For example, an offset of 23 gives (23-3)/2 = 10; with 50 chars, the
                    // result is chars 0..9, then "...", then chars 43..49.
                    val lineEndIndex = layout.getLineEnd(maxLine)
                    val text = text
                    val trx =
                        "${text.subSequence(0, (lineEndIndex - 3) / 2)}...${
                            text.subSequence(
                                (text.length - ((lineEndIndex - 3) / 2) + 3),
                                text.length
                            )
                        }"
                    setText(trx)
                }
            }
        }
    })
}


/**
 * 文字水平渐变色
 */
fun TextView.setTextColors(startColor: String, endColor: String) {
    val text = text.toString()
    val rect = Rect()
    paint.getTextBounds(text, 0, text.length, rect)
    // Measures only the current text, so later changes to the text keep this gradient length, and
    // CLAMP paints everything past it in endColor.
    val width = rect.width().toFloat()
    val gradient = LinearGradient(
        0f,
        0f,
        width,
        0f,
        Color.parseColor(startColor),
        Color.parseColor(endColor),
        Shader.TileMode.CLAMP
    )
    paint.shader = gradient
    invalidate()
}

fun TextView.setTextColors(startColor: Int, endColor: Int) {
    val text = text.toString()
    val rect = Rect()
    paint.getTextBounds(text, 0, text.length, rect)
    val width = rect.width().toFloat()
    val gradient = LinearGradient(
        0f,
        0f,
        width,
        0f,
        startColor,
        endColor,
        Shader.TileMode.CLAMP
    )
    paint.shader = gradient
    invalidate()
}

fun TextView.setTextColors(ctx: Context, list: List<String>?, defaultColor: Any) {
    if (list.isNullOrEmpty()) {
        // An Int default is treated as a colour resource id and a String default as a colour
        // string. Any other type leaves the text unchanged.
        if (defaultColor is Int) {
            setTextColors(
                ContextCompat.getColor(ctx, defaultColor),
                ContextCompat.getColor(ctx, defaultColor))
        } else if (defaultColor is String) {
            setTextColors(defaultColor, defaultColor)
        }
    } else {
        try {
            // One entry gives a solid colour and two give a gradient; three or more apply nothing.
            // A bad colour string is caught and only logged.
            if (list.size == 1) {
                setTextColors(list.first(), list.first())
            } else if (list.size == 2) {
                setTextColors(list.first(), list[1])
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}

fun TextView.setNumberAnim(count: String, decimal: Int = 2) {
    try {
        // Animates from 0 to count over 500 ms. If count does not parse, the outer catch formats
        // it with BigDecimal, or shows it raw if BigDecimal rejects it too.
        val anim = ValueAnimator.ofFloat(0f, count.toFloat())
        anim.duration = 500L
        anim.addUpdateListener {
            try {
                // Rounds toward zero and strips trailing zeros, and toPlainString avoids exponent
                // form. For example, with decimal 2, a frame value of 10.567 shows "10.56" and
                // 10.50 shows "10.5".
                setText(
                    BigDecimal(it.animatedValue.toString()).setScale(
                        decimal, RoundingMode.DOWN
                    ).stripTrailingZeros().toPlainString()
                )
            }catch (e:Exception){
                try {
                    setText(
                        BigDecimal(count).setScale(
                            decimal, RoundingMode.DOWN
                        ).stripTrailingZeros().toPlainString()
                    )
                }catch (e:Exception){
                    setText(
                        count
                    )
                }
            }
        }
        anim.start()
    }catch (e:Exception){
        try {
            setText(
                BigDecimal(count).setScale(
                    decimal, RoundingMode.DOWN
                ).stripTrailingZeros().toPlainString()
            )
        }catch (e:Exception){
            setText(
                count
            )
        }
    }
}
