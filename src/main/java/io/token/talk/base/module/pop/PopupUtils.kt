/*
 * Shows a horizontal row of text actions in a popup above a touch point, with a small triangle
 * pointer aimed at that point. showPopupListWindow records the anchor and its position. It then
 * calls createPopupWindow, which fills the list, attaches the pointer, measures both and builds a
 * new PopupWindow. After that it places the popup centred on the touch, clamped to screen margins,
 * and slides the pointer. An item click reports the anchor, its position and the item index, then
 * hides the popup. Any dismissal notifies the optional dismiss listener.
 */
package io.token.talk.base.module.pop

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.module.R

/**
 * Description: chat更多弹窗
 */
class PopupUtils(private val context: Context) {

    companion object {
        private const val DEFAULT_TEXT_COLOR = Color.WHITE
        private const val DEFAULT_TEXT_SIZE_DP = 14f
        private const val DEFAULT_BACKGROUND_COLOR = 0xCC000000.toInt()
        private const val DEFAULT_BACKGROUND_RADIUS_DP = 6f
        private const val MIN_POPUP_WIDTH_DP = 60f
        /**
         * Caps the popup width at 80% of the display width.
         */
        private const val MAX_POPUP_WIDTH_RATIO = 0.8f
        private const val EDGE_MARGIN_DP = 8f
    }

    private var onPopDismissListener: OnPopDismissListener? = null
    private var popupWindow: PopupWindow? = null
    private var textColor = DEFAULT_TEXT_COLOR
    private var textSize = dp2px(context, DEFAULT_TEXT_SIZE_DP)
    private var backgroundColor = DEFAULT_BACKGROUND_COLOR
    private var cornerRadius = dp2px(context, DEFAULT_BACKGROUND_RADIUS_DP)
    /**
     * Built once during construction, so it uses the background colour set at that moment; every
     * popup reuses this same view.
     */
    private var indicatorView: View? = createDefaultIndicatorView()
    /**
     * Set by calculateDimensions; both stay 0 until the first popup is built, and showing relies
     * on them.
     */
    private var popupWindowWidth = 0
    private var popupWindowHeight = 0
    /**
     * Kept in fields so the click listener reports the anchor and position from the most recent
     * show.
     */
    private var contextView: View? = null
    private var contextPosition = 0

    fun showPopupListWindow(
        anchorView: View,
        contextPosition: Int,
        rawX: Float,
        rawY: Float,
        popupItemList: List<String>,
        popupListListener: PopupListListener
    ) {
        // Only an Activity that is finishing stops the show; other contexts always proceed.
        if (isActivityFinishing(context)) return

        this.contextView = anchorView
        this.contextPosition = contextPosition

        // createPopupWindow returns Unit, so this block simply runs afterwards, with popupWindow
        // and both dimensions already set.
        createPopupWindow(popupItemList, popupListListener).also {
            val location = IntArray(2).apply { anchorView.getLocationOnScreen(this) }
            val (anchorX, anchorY) = location[0] to location[1]

            // 触摸点相对锚点的偏移
            val offsetX = rawX - anchorX
            val offsetY = rawY - anchorY

            // This equals rawX. Example: anchor at x=100 and rawX=250 give offsetX=150 and a
            // centre of 250; with a width of 200, popupX is 150.
            val iconCenterX = anchorX + offsetX
            val popupX = (iconCenterX - popupWindowWidth / 2f).toInt()
            // Puts the popup's bottom edge at the touch y. For example, rawY=800 and a height of
            // 120 give 680. There is no vertical clamp.
            val popupY = (anchorY + offsetY - popupWindowHeight).toInt()

            // Keeps the popup 8dp from both screen edges. At density 3 on a 1080px display with
            // width 200, the range is 24..856, so a popupX of -50 becomes 24.
            val adjustedX = popupX.coerceIn(
                dp2px(context, EDGE_MARGIN_DP),
                DisplayUtils.getDisplayPxWidth(context) - popupWindowWidth - dp2px(context, EDGE_MARGIN_DP)
            )

            popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, adjustedX, popupY)
            // Uses the clamped x so the pointer still aims at the touch after the popup shifts.
            setIndicatorPosition(offsetX, adjustedX, anchorX)
        }
    }

    /**
     * Each call inflates a fresh layout and replaces the popupWindow field. The dimensions must be
     * calculated before the PopupWindow constructor reads them.
     */
    private fun createPopupWindow(items: List<String>, listener: PopupListListener) {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_im_popwin_more, null)
        val contentLayout = contentView.findViewById<LinearLayout>(R.id.contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rvList)

        setupRecyclerView(recyclerView, items, listener)
        setupIndicator(contentLayout)
        calculateDimensions(recyclerView)

        popupWindow = PopupWindow(contentLayout, popupWindowWidth, popupWindowHeight, true).apply {
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
            setOnDismissListener { onPopDismissListener?.onPopDismiss() }
        }
    }

    inner class ItemAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ) = QuickViewHolder(R.layout.item_im_more_pop, parent)

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: String?
        ) {
            item?.let {
                holder.setText(R.id.tvTitle, it)
                // The divider is hidden on the last item, so separators appear only between items.
                holder.setGone(R.id.line, position == itemCount - 1)
            }
        }
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        items: List<String>,
        listener: PopupListListener
    ) {
        // Horizontal, so the measured width grows with the number of items.
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val adapter = ItemAdapter()
        adapter.submitList(items)
        adapter.setOnItemClickListener { _, _, position ->
            listener.onPopupListClick(contextView, contextPosition, position)
            hidePopupListWindow()
        }
        recyclerView.adapter = adapter
    }

    private fun setupIndicator(layout: LinearLayout) {
        indicatorView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, dp2px(context, 3f))
                gravity = Gravity.CENTER_HORIZONTAL
                view.layoutParams = this
            }
            // Appended after the children already in the layout; its horizontal centring is the
            // origin for translationX.
            layout.addView(view)
            view.visibility = View.VISIBLE
        }
    }

    private fun calculateDimensions(recyclerView: RecyclerView) {
        // UNSPECIFIED specs let the list and the pointer report their natural sizes.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        recyclerView.measure(widthSpec, heightSpec)
        // Clamped between 60dp and 80% of the display. For example, 900px measured on a 1080px
        // display becomes 864.
        popupWindowWidth = recyclerView.measuredWidth.coerceIn(
            dp2px(context, MIN_POPUP_WIDTH_DP),
            (DisplayUtils.getDisplayPxWidth(context) * MAX_POPUP_WIDTH_RATIO).toInt()
        )

        indicatorView?.measure(widthSpec, heightSpec)
        // The height is the list plus the pointer.
        popupWindowHeight = recyclerView.measuredHeight + (indicatorView?.measuredHeight ?: 0)

        (recyclerView.layoutParams as LinearLayout.LayoutParams).apply {
            dp2px(context, 2f).let { margin ->
                setMargins(margin, 0, margin, 0)
                recyclerView.layoutParams = this
            }
        }
    }

    private fun setIndicatorPosition(offsetX: Float, popupX: Int, anchorX: Int) {
        indicatorView?.let { indicator ->
            val maxTranslation = popupWindowWidth / 2f - cornerRadius - 8
            // This is the touch x relative to the popup centre. rawX=250, popupX=150 and width 200
            // give 0, so the pointer is centred; rawX=60 with a clamped popupX of 24 gives -64.
            val targetX = (anchorX + offsetX - popupX - (popupWindowWidth / 2f))
            indicator.translationX = targetX.coerceIn(-maxTranslation, maxTranslation)
        }
    }

    fun hidePopupListWindow() {
        if (!isActivityFinishing(context)) {
            // Dismissing fires the OnDismissListener set in createPopupWindow, which forwards to
            // onPopDismissListener.
            popupWindow?.takeIf { it.isShowing }?.dismiss()
        }
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    /**
     * A 16x8dp triangle filled with the background colour.
     */
    private fun createDefaultIndicatorView(): View {
        return ImageView(context).apply {
            setImageDrawable(
                TriangleDrawable(
                    dp2px(context, 16f).toFloat(),
                    dp2px(context, 8f).toFloat(),
                    backgroundColor
                )
            )
            visibility = View.VISIBLE
        }
    }

    inner class TriangleDrawable(
        private val widthPixel: Float,
        private val heightPixel: Float,
        private val color: Int
    ) : Drawable() {
        private val paint = Paint().apply {
            this.color = this@TriangleDrawable.color
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        private val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(widthPixel, 0f)
            // The apex is at the bottom centre, so the triangle points down.
            lineTo(widthPixel / 2, heightPixel)
            close()
        }

        override fun draw(canvas: Canvas) = canvas.drawPath(path, paint)
        override fun setAlpha(alpha: Int) { paint.alpha = alpha }
        override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
        /**
         * TRANSLUCENT because only the triangle area of the bounds is painted.
         */
        override fun getOpacity() = PixelFormat.TRANSLUCENT
        override fun getIntrinsicWidth() = widthPixel.toInt()
        override fun getIntrinsicHeight() = heightPixel.toInt()
    }

    // 工具方法
    private fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    private fun isActivityFinishing(context: Context): Boolean =
        (context as? Activity)?.isFinishing == true

    /**
     * These setters return this so calls can be chained.
     */
    fun setOnPopDismissListener(listener: OnPopDismissListener) = apply {
        onPopDismissListener = listener
    }

    fun setTextColor(color: Int) = apply { textColor = color }
    /**
     * Stored in px after conversion from dp.
     */
    fun setTextSize(sizeDp: Float) = apply { textSize = dp2px(context, sizeDp) }
    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun setCornerRadius(radiusDp: Float) = apply { cornerRadius = dp2px(context, radiusDp) }

    interface PopupListListener {
        /**
         * position is the index of the clicked item in popupItemList; contextPosition is the value
         * passed to showPopupListWindow.
         */
        fun onPopupListClick(contextView: View?, contextPosition: Int, position: Int)
    }

    interface OnPopDismissListener {
        fun onPopDismiss()
    }
}
