/*
 * Keeps one selection range per TextView and drives floating windows from it: a CursorHandle popup
 * at each end and an action popup built from the Builder's items. select moves the range and its
 * highlight span. afterSelect then schedules handles and popup through runnables posted on the
 * TextView, each rechecking isSelecting so that a reset in between cancels them. Scrolls, handle
 * drags and detaching feed back into select, onScrolled or reset.
 */
package io.token.talk.base.module.im.message.longclick

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Magnifier
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.token.talk.base.module.databinding.ItemSelectTextPopBinding

import kotlin.math.max
import kotlin.math.min

/**
 * Text selection on a TextView of a chat message: the selected range is highlighted, two handles
 * at its ends can be dragged to change it, and a popup of actions (the Builder's items) shows above
 * it. When the whole text is selected and selectedAllNoPop is set, the listener's
 * onSelectAllShowCustomPop is called instead, so the caller can show its own popup.
 */
class SelectTextHelper private constructor(private val builder: Builder) {

    private val textView: TextView = builder.textView
    private val context: Context = textView.context
    private var listener: OnSelectListener? = null

    /**
     * The range in text offsets; select keeps selectionStart no greater than selectionEnd.
     */
    private var selectionStart = 0
    private var selectionEnd = 0
    /**
     * The one highlight span this helper added, removed before a new one is set and on reset.
     */
    private var selectionSpan: BackgroundColorSpan? = null
    /**
     * True from the first select until reset; the posted runnables and the scroll listener do
     * nothing while it is false.
     */
    private var isSelecting = false

    private val startHandle = CursorHandle(true)
    private val endHandle = CursorHandle(false)
    private var operateWindow: PopupWindow? = null
    private var magnifier: Magnifier? = null

    /**
     * Posted after a scroll and reposted on each further scroll, so the selection returns once
     * scrolling has stopped for SCROLL_SETTLE_DELAY.
     */
    private val showAfterScroll = Runnable { if (isSelecting) showSelection() }
    private val showOperate = Runnable { if (isSelecting) showOperateWindow() }

    /**
     * Registered on the first select and removed in reset, so it is added once per selection
     * however often the range changes.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        if (isSelecting) onScrolled()
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        // Detaching clears the selection, so no handle or popup window stays shown for a TextView
        // that is no longer in a window.
        override fun onViewDetachedFromWindow(v: View) {
            reset()
        }
    }

    fun setSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    /**
     * Starts a selection: the whole text when selectAll is set, otherwise its first
     * selectTextLength characters.
     */
    fun onLongClick() {
        // With selectAll false and the default length 2, "Hello" selects "He", and a one-letter
        // text selects just that letter, since min(2, 1) = 1.
        val length = textView.text.length
        if (builder.selectAll) {
            select(0, length)
        } else {
            select(0, min(builder.selectTextLength, length))
        }
        afterSelect()
    }

    fun selectAll() {
        select(0, textView.text.length)
        afterSelect()
    }

    /**
     * Clears the selection and closes the handles and the popup.
     */
    fun reset() {
        // Read before clearing so onReset fires only when a selection existed; a second reset in a
        // row notifies nobody.
        val wasSelecting = isSelecting
        isSelecting = false
        textView.removeCallbacks(showAfterScroll)
        textView.removeCallbacks(showOperate)
        textView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        textView.removeOnAttachStateChangeListener(attachListener)
        (textView.text as? Spannable)?.let { text -> selectionSpan?.let { text.removeSpan(it) } }
        selectionSpan = null
        startHandle.dismiss()
        endHandle.dismiss()
        dismissOperateWindow()
        if (wasSelecting) {
            listener?.onReset()
        }
    }

    private fun select(start: Int, end: Int) {
        // Spans need a Spannable buffer, so plain text is set again as SPANNABLE; the cast below
        // relies on this.
        if (textView.text !is Spannable) {
            textView.setText(textView.text, TextView.BufferType.SPANNABLE)
        }
        if (!isSelecting) {
            isSelecting = true
            textView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
            textView.addOnAttachStateChangeListener(attachListener)
        }
        selectionStart = min(start, end)
        selectionEnd = max(start, end)
        val text = textView.text as Spannable
        // Only one highlight exists at a time, so the old span goes before the new one is set.
        selectionSpan?.let { text.removeSpan(it) }
        selectionSpan = BackgroundColorSpan(builder.selectedColor).also {
            text.setSpan(it, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        listener?.onTextSelected(text.subSequence(selectionStart, selectionEnd))
    }

    /**
     * The handles follow the new range; then either the caller's popup (whole text selected and
     * selectedAllNoPop) or this helper's popup is shown.
     */
    private fun afterSelect() {
        if (!isSelecting) return
        // Posted rather than run now, and rechecked when it runs, so a reset in between shows no
        // handles.
        textView.post { if (isSelecting) showHandles() }
        val wholeText = selectionStart == 0 && selectionEnd == textView.text.length
        if (wholeText && builder.selectedAllNoPop) {
            dismissOperateWindow()
            listener?.onSelectAllShowCustomPop()
        } else {
            // Any earlier pending popup is cancelled first, so a burst of changes yields one
            // popup, popDelay ms (100 by default) after the last.
            listener?.onDismissCustomPop()
            textView.removeCallbacks(showOperate)
            textView.postDelayed(showOperate, builder.popDelay.toLong())
        }
    }

    /**
     * Used after a scroll settles; unlike afterSelect, it shows the popup at once, without
     * popDelay.
     */
    private fun showSelection() {
        showHandles()
        val wholeText = selectionStart == 0 && selectionEnd == textView.text.length
        if (wholeText && builder.selectedAllNoPop) {
            listener?.onSelectAllShowCustomPop()
        } else {
            showOperateWindow()
        }
    }

    /**
     * Every window is closed while the text moves, since their positions were computed for the old
     * scroll position.
     */
    private fun onScrolled() {
        startHandle.dismiss()
        endHandle.dismiss()
        dismissOperateWindow()
        listener?.onScrolling()
        if (builder.scrollShow) {
            textView.removeCallbacks(showAfterScroll)
            // Each scroll event pushes the re-show back, so it runs 200 ms after the last one.
            textView.postDelayed(showAfterScroll, SCROLL_SETTLE_DELAY)
        } else {
            reset()
        }
    }

    private fun showHandles() {
        // Without a layout or a window token the handles cannot be placed or shown, so nothing
        // happens.
        if (textView.layout == null || textView.windowToken == null) return
        startHandle.show(selectionStart)
        endHandle.show(selectionEnd)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showOperateWindow() {
        val layout = textView.layout ?: return
        // Also returns when no items were added, so an empty Builder gives handles but never a
        // popup.
        if (textView.windowToken == null || builder.itemList.isEmpty()) return
        // Only one popup is kept. The old one is closed, which also reaches listener.onDismiss.
        dismissOperateWindow()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val list = RecyclerView(context).apply {
            // Columns are clamped to 1..item count: popSpanCount 5 with 3 items gives 3 columns,
            // and 0 gives 1.
            layoutManager = GridLayoutManager(context, max(1, min(builder.popSpanCount, builder.itemList.size)))
            if (builder.popBgResource != 0) setBackgroundResource(builder.popBgResource)
            adapter = ItemAdapter(builder.itemList)
        }
        content.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (builder.popArrowImg != 0) {
            content.addView(ImageView(context).apply { setImageResource(builder.popArrowImg) })
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isClippingEnabled = false
        if (builder.popAnimationStyle != 0) window.animationStyle = builder.popAnimationStyle
        // Fires on every dismiss, including the ones this helper makes when it replaces or hides
        // the popup.
        window.setOnDismissListener { listener?.onDismiss() }

        val location = IntArray(2)
        textView.getLocationInWindow(location)
        val line = layout.getLineForOffset(selectionStart)
        val startX = layout.getPrimaryHorizontal(selectionStart).toInt()
        // Centred on the selection start: a TextView at x 100 with 16 padding, a start at 50 and a
        // 300-wide popup give 100 + 16 + 50 - 150 = 16.
        var x = location[0] + textView.paddingLeft + startX - content.measuredWidth / 2
        // Kept inside the root view; a popup wider than the root starts at 0.
        x = max(0, min(x, textView.rootView.width - content.measuredWidth))
        // The popup's bottom edge sits on the top of the first selected line.
        var y = location[1] + textView.paddingTop + layout.getLineTop(line) - content.measuredHeight
        if (y < 0) {
            // No room above the selection: the popup goes under the last selected line.
            y = location[1] + textView.paddingTop + layout.getLineBottom(layout.getLineForOffset(selectionEnd)) +
                builder.cursorHandleSize
        }
        window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
        operateWindow = window
    }

    private fun dismissOperateWindow() {
        operateWindow?.dismiss()
        operateWindow = null
    }

    private inner class ItemAdapter(private val items: List<Builder.ItemObject>) :
        RecyclerView.Adapter<ItemAdapter.Holder>() {

        inner class Holder(val binding: ItemSelectTextPopBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemSelectTextPopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.ivIcon.setImageResource(item.drawableId)
            holder.binding.tvFunc.text = item.itemText
            holder.binding.root.setOnClickListener { item.listener?.onClick() }
        }
    }

    /**
     * A drag handle at one end of the selection: a round knob under the text with its tip at the
     * end of the range.
     */
    @SuppressLint("ViewConstructor")
    private inner class CursorHandle(private val isStart: Boolean) : View(context) {
        private val size = builder.cursorHandleSize
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.cursorHandleColor }
        private val window = PopupWindow(this, size, size, false).apply {
            isClippingEnabled = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        private var touchOffsetX = 0f
        private var touchOffsetY = 0f

        override fun onDraw(canvas: Canvas) {
            val radius = size / 2f
            canvas.drawCircle(radius, radius, radius, paint)
            // The corner next to the text is square, so the knob points at the selection end.
            if (isStart) {
                canvas.drawRect(radius, 0f, size.toFloat(), radius, paint)
            } else {
                canvas.drawRect(0f, 0f, radius, radius, paint)
            }
        }

        fun show(offset: Int) {
            val (x, y) = position(offset) ?: return
            // An open handle is moved with update, where -1 keeps its size, instead of being shown
            // again.
            if (window.isShowing) {
                window.update(x, y, -1, -1)
            } else {
                window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
            }
        }

        fun dismiss() {
            window.dismiss()
        }

        private fun position(offset: Int): Pair<Int, Int>? {
            val layout = textView.layout ?: return null
            val location = IntArray(2)
            textView.getLocationInWindow(location)
            val line = layout.getLineForOffset(offset)
            val lineX = layout.getPrimaryHorizontal(offset).toInt()
            // The start handle sits left of the offset and the end handle right of it, so the
            // square corner of each touches the character edge; the top is the line's bottom.
            val x = location[0] + textView.paddingLeft + lineX - if (isStart) size else 0
            val y = location[1] + textView.paddingTop + layout.getLineBottom(line)
            return Pair(x, y)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Stores where the finger is relative to the handle's tip: the right edge for
                    // the start handle and the left edge for the end one. This keeps the handle
                    // from jumping when the drag starts.
                    touchOffsetX = event.x - if (isStart) size.toFloat() else 0f
                    touchOffsetY = event.y
                    // The popup stays away during a drag; afterSelect brings it back on release.
                    textView.removeCallbacks(showOperate)
                    dismissOperateWindow()
                }
                MotionEvent.ACTION_MOVE -> {
                    val location = IntArray(2)
                    textView.getLocationOnScreen(location)
                    // The tip's position in TextView coordinates: screen position minus grab
                    // offset minus the TextView's screen position.
                    val x = event.rawX - touchOffsetX - location[0]
                    // The handle hangs below its line, so half a line height is taken off to hit
                    // the middle of that line rather than the next one.
                    val y = event.rawY - touchOffsetY - location[1] - textView.lineHeight / 2f
                    val offset = textView.getOffsetForPosition(x, y)
                    if (isStart) {
                        // A handle cannot reach or cross the other: with 3..8 selected, dragging
                        // the start to 8 or beyond is ignored, so a drag keeps at least one
                        // character.
                        if (offset < selectionEnd) select(offset, selectionEnd)
                    } else {
                        if (offset > selectionStart) select(selectionStart, offset)
                    }
                    startHandle.show(selectionStart)
                    endHandle.show(selectionEnd)
                    showMagnifier(x, y)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dismissMagnifier()
                    afterSelect()
                }
            }
            // Consuming every event keeps the MOVE and UP events coming to this handle.
            return true
        }
    }

    private fun showMagnifier(x: Float, y: Float) {
        // Magnifier exists only from API 28 (P), so older devices drag without it.
        if (!builder.magnifierShow || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        if (magnifier == null) magnifier = Magnifier(textView)
        magnifier?.show(x, y)
    }

    private fun dismissMagnifier() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) magnifier?.dismiss()
    }

    /**
     * What happens to a selection; the helper calls these as the user selects.
     */
    interface OnSelectListener {
        /** The selected text changed. */
        fun onTextSelected(content: CharSequence?)

        /** The whole text is selected and the caller shows its own popup. */
        fun onSelectAllShowCustomPop()

        /** This helper's popup closed. */
        fun onDismiss()

        fun onClick(v: View?, content: CharSequence?)

        fun onClickUrl(url: String?)

        fun onLongClick(v: View?)

        /** The selection was cleared. */
        fun onReset()

        /** The caller's popup should close, since only part of the text is selected. */
        fun onDismissCustomPop()

        /** The list scrolled while text was selected. */
        fun onScrolling()
    }

    class Builder(val textView: TextView) {
        var cursorHandleColor: Int = Color.BLUE
            private set
        /**
         * 24 dp in pixels, so 72 px at density 3. It is the size of each handle and the gap left
         * under the text for a popup placed below.
         */
        var cursorHandleSize: Int = (24 * textView.resources.displayMetrics.density).toInt()
            private set
        var selectedColor: Int = Color.parseColor("#553F51B5")
            private set
        var selectAll: Boolean = true
            private set
        var scrollShow: Boolean = true
            private set
        var selectedAllNoPop: Boolean = false
            private set
        var magnifierShow: Boolean = true
            private set
        var selectTextLength: Int = 2
            private set
        var popDelay: Int = 100
            private set
        /**
         * 0 leaves the PopupWindow's own animation; popBgResource and popArrowImg likewise mean
         * none when 0.
         */
        var popAnimationStyle: Int = 0
            private set
        var popSpanCount: Int = 5
            private set
        var popBgResource: Int = 0
            private set
        var popArrowImg: Int = 0
            private set
        /**
         * Read each time the popup is built, so items added after build still appear.
         */
        val itemList: MutableList<ItemObject> = ArrayList()

        fun setCursorHandleColor(color: Int) = apply { cursorHandleColor = color }

        fun setCursorHandleSizeInDp(sizeDp: Float) = apply {
            cursorHandleSize = (sizeDp * textView.resources.displayMetrics.density).toInt()
        }

        fun setSelectedColor(color: Int) = apply { selectedColor = color }

        /** A long press selects the whole text rather than its first selectTextLength characters. */
        fun setSelectAll(selectAll: Boolean) = apply { this.selectAll = selectAll }

        /** Whether the selection shows again once a scroll has stopped (otherwise it is cleared). */
        fun setScrollShow(scrollShow: Boolean) = apply { this.scrollShow = scrollShow }

        /**
         * With this set, selecting the whole text calls onSelectAllShowCustomPop instead of
         * showing the item popup.
         */
        fun setSelectedAllNoPop(selectedAllNoPop: Boolean) = apply { this.selectedAllNoPop = selectedAllNoPop }

        fun setMagnifierShow(magnifierShow: Boolean) = apply { this.magnifierShow = magnifierShow }

        /**
         * Clamped at use to the text length, so a value past the end selects the whole text.
         */
        fun setSelectTextLength(length: Int) = apply { selectTextLength = length }

        /** Milliseconds between a selection change and the popup showing. */
        fun setPopDelay(delay: Int) = apply { popDelay = delay }

        fun setPopAnimationStyle(style: Int) = apply { popAnimationStyle = style }

        /**
         * Appends; calling it twice with the same list shows each item twice.
         */
        fun addItem(items: List<ItemObject>) = apply { itemList.addAll(items) }

        fun setPopSpanCount(count: Int) = apply { popSpanCount = count }

        /** The popup's background and the arrow drawn under it. */
        fun setPopStyle(@DrawableRes bgResource: Int, @DrawableRes arrowImg: Int) = apply {
            popBgResource = bgResource
            popArrowImg = arrowImg
        }

        /**
         * The helper keeps this builder and reads its values whenever it needs them, so later
         * setter calls still take effect.
         */
        fun build(): SelectTextHelper = SelectTextHelper(this)

        /** One action of the popup. */
        class ItemObject(
            @DrawableRes val drawableId: Int,
            val itemText: String?,
            val listener: onSeparateItemClickListener?,
        )

        @Suppress("ClassName")
        interface onSeparateItemClickListener {
            fun onClick()
        }
    }

    companion object {
        /**
         * Milliseconds without scrolling before the selection shows again.
         */
        private const val SCROLL_SETTLE_DELAY = 200L
    }
}
