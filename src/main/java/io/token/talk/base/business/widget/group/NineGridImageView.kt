/*
 * Lays out member pictures as equal square cells inside a square. setImagesData rebuilds the
 * children through the adapter, onMeasure picks the cell size from the child count, and onLayout
 * places the rows with any short row first. The adapter has to be set before setImagesData,
 * because without one the old cells are removed and none are added.
 */
package io.token.talk.base.business.widget.group

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.app.common.utils.DisplayUtils
import kotlin.math.ceil
import kotlin.math.min

/**
 * A group avatar: up to nine member pictures in a square grid (one picture fills it, two to four
 * go in two columns, five to nine in three). The adapter makes and fills each cell.
 */
class NineGridImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_SIZE = 9
    }

    var adapter: NineGridImageViewAdapter<String>? = null

    private val gap = DisplayUtils.dp2px(1f)
    private var images: List<String> = emptyList()

    fun setImagesData(list: List<String>?) {
        // Lists longer than nine are cut here, so the column rule never sees more than nine
        // children.
        images = list?.take(MAX_SIZE) ?: emptyList()
        removeAllViews()
        val adapter = adapter ?: return
        images.forEach { url ->
            val view = adapter.generateImageView(context)
            addView(view)
            adapter.onDisplayImage(context, view, url)
        }
        requestLayout()
    }

    private fun columns(count: Int): Int = when {
        count <= 1 -> 1
        count <= 4 -> 2
        else -> 3
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // With no height limit the view uses its width as its side; otherwise it uses the smaller
        // of width and height.
        val size = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) width else min(width, height)
        val columns = columns(childCount)
        // Integer division: a 100 px side with a 1 px gap and three columns gives cells of 32 px
        // and leaves 2 px unused.
        val cell = (size - gap * (columns - 1)) / columns
        for (i in 0 until childCount) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(size, size)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        if (count == 0) return
        val columns = columns(count)
        val rows = ceil(count / columns.toFloat()).toInt()
        val size = min(r - l, b - t)
        val cell = (size - gap * (columns - 1)) / columns
        // The rows are centred vertically, and a short first row is centred horizontally.
        val top = (size - (rows * cell + (rows - 1) * gap)) / 2
        // The first row takes the remainder: 5 pictures in 3 columns give 2 rows of 2 and 3, and 7
        // pictures give 3 rows of 1, 3 and 3.
        val firstRow = count - (rows - 1) * columns
        for (i in 0 until count) {
            val row: Int
            val column: Int
            var left = 0
            if (i < firstRow) {
                row = 0
                column = i
                // Example: two 32 px cells and a 1 px gap span 65 px, so in a 100 px view the
                // first cell starts at 17.
                left = (size - (firstRow * cell + (firstRow - 1) * gap)) / 2
            } else {
                row = 1 + (i - firstRow) / columns
                column = (i - firstRow) % columns
            }
            val x = left + column * (cell + gap)
            val y = top + row * (cell + gap)
            getChildAt(i).layout(x, y, x + cell, y + cell)
        }
    }
}
