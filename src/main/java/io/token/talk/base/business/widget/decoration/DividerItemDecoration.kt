/*
 * Draws separators between RecyclerView items in a vertical or horizontal list. getItemOffsets
 * reserves room after qualifying items, or before position 0, and onDraw paints lines into that
 * room, choosing per child from three flags: first, last and between. The nested Builder writes
 * every setting into one instance created up front and hands that same instance back from build();
 * sizes and margins become pixels when set. Setting a Drawable clears the Paint, and drawing uses
 * whichever one is non-null.
 */
package io.token.talk.base.business.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.token.talk.base.business.R

/**
 * RecyclerView 分割线装饰类
 * 支持水平/垂直方向、颜色自定义、边距控制、首尾分割线显示等功能
 */
class DividerItemDecoration private constructor() : RecyclerView.ItemDecoration() {

    // 默认配置参数
    private var orientation = VERTICAL         // 布局方向（水平/垂直）
    /**
     * Created by Builder's init and set to null by drawable() or drawableRes(), after which
     * color() and colorRes() have no effect.
     */
    private var paint: Paint? = null          // 画笔（纯色模式使用）
    private var drawable: Drawable? = null    // 自定义 Drawable（优先级高于纯色）
    private var dividerHeight: Float = 0f    // 垂直方向分割线高度（单位 px）
    private var dividerWidth: Float = 0f     // 水平方向分割线宽度（单位 px）
    private var marginStart: Float = 0f      // 分割线起始边距（px）
    private var marginEnd: Float = 0f        // 分割线结束边距（px）
    private var showFirstItemTopDivider = false // 是否显示第一项顶部分割线
    private var showLastItemBottomDivider = true // 是否显示最后一项底部分割线
    private var showBetweenItemsDivider = true  // 是否显示中间项分割线

    /**
     * 设置 Item 的偏移量（决定分割线的空间）
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The default implementation zeroes outRect, so only the branch chosen below adds space.
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount

        if (orientation == VERTICAL) { // 垂直布局
            // when takes only the first matching branch: with the top flag on, position 0 gets a
            // top offset and no bottom one. With itemCount 5, position 4 hits the last branch and
            // 0 to 3 the between branch. toInt() truncates, so a 1.5px divider reserves only 1px.
            when {
                // 第一项显示顶部分割线
                showFirstItemTopDivider && position == 0 -> outRect.top = dividerHeight.toInt()
                // 最后一项显示底部分割线
                showLastItemBottomDivider && position == itemCount - 1 -> outRect.bottom = dividerHeight.toInt()
                // 中间项显示分割线
                showBetweenItemsDivider && position < itemCount - 1 -> outRect.bottom = dividerHeight.toInt()
            }
        } else { // 水平布局
            // Same choice as the vertical case, mapped to left and right offsets using
            // dividerWidth.
            when {
                // 第一项显示左侧分割线
                showFirstItemTopDivider && position == 0 -> outRect.left = dividerWidth.toInt()
                // 最后一项显示右侧分割线
                showLastItemBottomDivider && position == itemCount - 1 -> outRect.right = dividerWidth.toInt()
                // 中间项显示分割线
                showBetweenItemsDivider && position < itemCount - 1 -> outRect.right = dividerWidth.toInt()
            }
        }
    }

    /**
     * 绘制分割线
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // orientation is a plain Int: only VERTICAL (1) takes the vertical path, and any other
        // value draws horizontally.
        if (orientation == VERTICAL) {
            drawVerticalDividers(canvas, parent, state)
        } else {
            drawHorizontalDividers(canvas, parent, state)
        }
    }

    /**
     * 绘制垂直方向分割线
     */
    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are visited, so nothing is drawn for off-screen items; itemCount
        // comes from state to spot the last adapter position.
        val childCount = parent.childCount
        val itemCount = state.itemCount

        // 遍历所有子项绘制分割线
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            // 根据配置判断是否绘制当前项的分割线
            val shouldDraw = (showFirstItemTopDivider && position == 0) ||
                    (showLastItemBottomDivider && position == itemCount - 1) ||
                    (showBetweenItemsDivider && position < itemCount - 1)

            if (!shouldDraw) continue

            // Child margins are read so the line starts just past the child's bottom margin.
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = parent.paddingLeft + marginStart
            // The line spans the padded width, less both margins: width 1080, no padding and 16px
            // margins give x from 16 to 1064.
            val right = (parent.width - parent.paddingRight - marginEnd)
            // The line begins at the child's bottom edge plus its bottom margin and extends
            // dividerHeight down: bottom 200 with height 1.5 fills 200 to 201.5.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight

            // apply returns the non-null drawable, so the Paint branch runs only when no drawable
            // is set; if both are null, nothing is painted.
            drawable?.apply {
                setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                draw(canvas)
            } ?: paint?.let { canvas.drawRect(left, top.toFloat(), right, bottom, it) }
        }

        // The leading line sits above getChildAt(0), the first attached child, whatever its
        // adapter position.
        if (showFirstItemTopDivider && childCount > 0) {
            val firstChild = parent.getChildAt(0)
            val firstParams = firstChild.layoutParams as RecyclerView.LayoutParams

            val left = parent.paddingLeft + marginStart
            val right = (parent.width - parent.paddingRight - marginEnd)
            val top = firstChild.top - firstParams.topMargin
            // bottom lies above top here, so the rect arguments below are swapped to keep a
            // positive height.
            val bottom = top - dividerHeight

            drawable?.apply {
                setBounds(left.toInt(), bottom.toInt(), right.toInt(), top.toInt())
                draw(canvas)
                // This return leaves the whole method, skipping the Paint call below; it is the
                // last step, so nothing else is skipped.
                return
            }

            paint?.let { canvas.drawRect(left, bottom, right, top.toFloat(), it) }
        }
    }

    /**
     * 绘制水平方向分割线
     */
    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val itemCount = state.itemCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            // Same selection as the vertical case; here each selected child gets a line on its
            // right.
            val shouldDraw = (showFirstItemTopDivider && position == 0) ||
                    (showLastItemBottomDivider && position == itemCount - 1) ||
                    (showBetweenItemsDivider && position < itemCount - 1)

            if (!shouldDraw) continue

            val params = child.layoutParams as RecyclerView.LayoutParams

            // In a horizontal list, marginStart and marginEnd inset the line from the top and
            // bottom, not the sides.
            val top = parent.paddingTop + marginStart
            val bottom = (parent.height - parent.paddingBottom - marginEnd)
            // The line starts at the child's right edge plus its right margin and is dividerWidth
            // wide.
            val left = child.right + params.rightMargin
            val right = left + dividerWidth

            drawable?.apply {
                setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                draw(canvas)
            } ?: paint?.let { canvas.drawRect(left.toFloat(), top, right, bottom, it) }
        }

        if (showFirstItemTopDivider && childCount > 0) {
            val firstChild = parent.getChildAt(0)
            val firstParams = firstChild.layoutParams as RecyclerView.LayoutParams

            val top = parent.paddingTop + marginStart
            val bottom = (parent.height - parent.paddingBottom - marginEnd)
            // The leading line ends at the first attached child's left edge minus its left margin
            // and extends dividerWidth to the left.
            val right = firstChild.left - firstParams.leftMargin
            val left = right - dividerWidth

            drawable?.apply {
                setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                draw(canvas)
                return
            }

            paint?.let { canvas.drawRect(left.toFloat(), top, right.toFloat(), bottom, it) }
        }
    }

    /**
     * 建造者模式配置类
     */
    class Builder(private val context: Context) {
        /**
         * Every setter mutates this single instance, so build() returns the same object each time,
         * and later setter calls still change it.
         */
        private val decoration = DividerItemDecoration()

        /**
         * Defaults are an anti-aliased Paint in color_theme6 and a 0.75dp line (1.5px at density
         * 2), used for both height and width.
         */
        init {
            // 默认初始化 Paint
            decoration.paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.color_theme6)
            }
            decoration.dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.75f, context.resources.displayMetrics)
            decoration.dividerWidth = decoration.dividerHeight
        }

        /** 设置方向（默认垂直） */
        fun orientation(orientation: Int): Builder {
            decoration.orientation = orientation
            return this
        }

        /** 设置分割线尺寸（单位 dp） */
        fun size(dp: Float): Builder {
            // One value feeds both height and width, since each orientation reads only one of
            // them.
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
            decoration.dividerHeight = px
            decoration.dividerWidth = px
            return this
        }

        /** 通过资源 ID 设置尺寸 */
        fun sizeRes(@DimenRes resId: Int): Builder {
            // getDimension already returns pixels scaled by density, so no dp conversion is
            // applied here.
            val px = context.resources.getDimension(resId)
            decoration.dividerHeight = px
            decoration.dividerWidth = px
            return this
        }

        /** 设置分割线颜色 */
        fun color(@ColorInt color: Int): Builder {
            // This acts only on the Paint; once a drawable is set, the Paint is null and the call
            // does nothing.
            decoration.paint?.color = color
            return this
        }

        /** 通过资源 ID 设置颜色 */
        fun colorRes(@ColorRes resId: Int): Builder {
            decoration.paint?.color = ContextCompat.getColor(context, resId)
            return this
        }

        /** 设置自定义 Drawable（优先级高于纯色） */
        fun drawable(drawable: Drawable): Builder {
            // Dropping the Paint makes the drawable the only painter, and no later call in this
            // Builder recreates the Paint.
            decoration.drawable = drawable
            decoration.paint = null
            return this
        }

        /** 通过资源 ID 设置 Drawable */
        fun drawableRes(@DrawableRes resId: Int): Builder {
            // If this yields null, both drawable and Paint are null: offsets are still reserved,
            // but no line is painted.
            decoration.drawable = ContextCompat.getDrawable(context, resId)
            decoration.paint = null
            return this
        }

        /** 设置边距（单位 dp） */
        fun margin(startDp: Float, endDp: Float): Builder {
            // Converted with the current display metrics; in a vertical list these inset left and
            // right, and in a horizontal one top and bottom.
            decoration.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startDp, context.resources.displayMetrics)
            decoration.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, endDp, context.resources.displayMetrics)
            return this
        }

        /** 通过资源 ID 设置边距 */
        fun marginRes(@DimenRes startResId: Int, @DimenRes endResId: Int): Builder {
            decoration.marginStart = context.resources.getDimension(startResId)
            decoration.marginEnd = context.resources.getDimension(endResId)
            return this
        }

        /** 设置是否显示第一项顶部分割线 */
        fun showFirstItemTopDivider(show: Boolean): Builder {
            decoration.showFirstItemTopDivider = show
            return this
        }
        /** 是否显示最后一个item底部分割线 */
        fun showLastItemBottomDivider(show: Boolean): Builder {
            decoration.showLastItemBottomDivider = show
            return this
        }

        /** 是否显示中间项分割线 */
        fun showBetweenItemsDivider(show: Boolean): Builder {
            decoration.showBetweenItemsDivider = show
            return this
        }

        /** 快速启用完整边框 */
        fun fullBorderMode(): Builder {
            // Each mode sets all three flags, so calling one after the single-flag setters
            // overrides them.
            decoration.showFirstItemTopDivider = true
            decoration.showLastItemBottomDivider = true
            decoration.showBetweenItemsDivider = true
            return this
        }

        /** 仅显示中间项分割线 */
        fun contentDividerMode(): Builder {
            decoration.showFirstItemTopDivider = false
            decoration.showLastItemBottomDivider = false
            decoration.showBetweenItemsDivider = true
            return this
        }

        /** 列表分割线（中间项及最后一项） */
        fun listDividerMode(): Builder {
            // Gives the same flags as the field defaults.
            decoration.showFirstItemTopDivider = false
            decoration.showLastItemBottomDivider = true
            decoration.showBetweenItemsDivider = true
            return this
        }

        /** 构建 DividerItemDecoration 实例 */
        fun build(): DividerItemDecoration {
            // Hands back the shared instance rather than a copy.
            return decoration
        }
    }

    companion object {
        /**
         * Values accepted by orientation(); the orientation field starts at VERTICAL.
         */
        const val HORIZONTAL = 0
        const val VERTICAL = 1

        /**
         * 构建DividerItemDecoration实例
         */
        fun Builder(context: Context):Builder{
            // Returns a new nested Builder for the given context, the same as constructing one
            // directly.
            return DividerItemDecoration.Builder(context)
        }
    }
}
