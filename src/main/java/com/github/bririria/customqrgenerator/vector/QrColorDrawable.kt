/*
 * Wraps a QrVectorColor as a Drawable that paints the whole canvas with that color's paint. The
 * paint is built only when bounds with nonzero width and height are set, and it is sized to those
 * bounds. Until then, draw does nothing, so bounds must be set before drawing.
 */
package com.github.bririria.customqrgenerator.vector

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.github.bririria.customqrgenerator.vector.style.QrVectorColor

/**
 * Fills its bounds with the paint of a [QrVectorColor]
 */
internal class QrColorDrawable(
    private val color: QrVectorColor
) : Drawable() {

    /**
     * Stays null until setBounds receives a nonempty size, and draw skips drawing while it is
     * null.
     */
    private var paint: Paint? = null
    private var filter: ColorFilter? = null
    private var alph = 255


    /**
     * drawPaint covers the whole canvas clip, not just the bounds rectangle.
     */
    override fun draw(canvas: Canvas) {
        paint?.let {
            canvas.drawPaint(it)
        }
    }

    /**
     * Bounds (0,0,100,50) create a paint for a 100x50 area. A zero width or height keeps whatever
     * paint was built before.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        if (right - left != 0 && bottom - top != 0) {
            paint = color.createPaint(
                (right - left).toFloat(),
                (bottom - top).toFloat()
            )
        }
    }

    /**
     * Routes through the four-int overload so the paint is rebuilt from the rect's size.
     */
    override fun setBounds(bounds: Rect) = setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)


    override fun setAlpha(alpha: Int) {
        this.alph = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        filter = colorFilter
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat")
    )
    /**
     * Reported as translucent whatever the color is.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
