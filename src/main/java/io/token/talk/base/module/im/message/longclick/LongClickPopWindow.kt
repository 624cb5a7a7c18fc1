/*
 * Shows a row or grid of long-press actions beside a message view, with an arrow pointing at the
 * view. show sizes the popup from the number of actions and places it above or below the view. It
 * then clamps the popup inside the screen horizontally and slides the arrow toward the view's
 * centre. Tapping an action runs its handler with the context and message, then dismisses. dismiss
 * closes both this window and the inner window that actually displays the layout.
 */
package io.token.talk.base.module.im.message.longclick

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.TextMessage
import com.luck.picture.lib.utils.DensityUtil
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.PopOperateBinding
import io.token.talk.base.module.im.message.bean.UiMessage

class LongClickPopWindow(var ctx: Context, var view: View) :
    PopupWindow() {
    private val binding: PopOperateBinding by lazy {
        PopOperateBinding.inflate(LayoutInflater.from(ctx))
    }

    /**
     * The window that is actually shown. init builds it with wrap-content size and not focusable.
     */
    private var popupWindow: PopupWindow? = null
    private var mWidth = 0
    private var mHeight = 0
    private val mItemAdapter: ItemAdapter by lazy { ItemAdapter() }

    init {
        popupWindow =
            PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
    }

    fun show(list: List<MessageItemLongClickAction>, message: UiMessage?) {
        val count = list.size
        // 1.初始化数据
        if (list.size > 5) {
            binding.rvList.layoutManager =
                GridLayoutManager(ctx, 5, RecyclerView.VERTICAL, false)
        } else {
            binding.rvList.layoutManager =
                GridLayoutManager(ctx, list.size, RecyclerView.VERTICAL, false)
        }
        binding.rvList.adapter = mItemAdapter
        mItemAdapter.submitList(list)
        mItemAdapter.setOnItemClickListener { adapter, itemView, index ->
            val item = mItemAdapter.getItem(index)
            item?.builder?.onLongClick?.invoke(ctx, message)
            dismiss()
        }

        // 2.测量弹窗大小
        val displayWidth: Int = DisplayUtils.getDisplayPxWidth(ctx)
        val displayHeight = DisplayUtils.getDisplayPxHeight(ctx)
        val statusBarHeight = DensityUtil.getStatusBarHeight(ctx)

        // 3获取view的位置、宽度、高度
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewWidth = view.width
        val viewHeight = view.height
        val viewCenterX = location[0] + viewWidth / 2

        // 4.设置弹窗位置
        if (count > 5) {
            mWidth = DisplayUtils.dp2px(300)
            mHeight = DisplayUtils.dp2px(128)
        } else {
            // Size is computed, not measured. Three actions give 3*52+40 = 196dp by 68dp, and more
            // than five use a fixed 300dp by 128dp for two rows.
            mWidth = DisplayUtils.dp2px(count * 52 + 40)
            mHeight = DisplayUtils.dp2px(68)
        }
        val viewTop = location[1] - statusBarHeight
        // Shows the popup above when the space over the view, minus the status bar, fits the popup
        // plus 20dp, or when that space exceeds the space below the view.
        val showAbove = viewTop > mHeight + DisplayUtils.dp2px(20) || viewTop > displayHeight - location[1] - viewHeight
        val arrow: View
        if (showAbove) {
            binding.ivArrow.visibility = View.VISIBLE
            binding.ivArrowUp.visibility = View.GONE
            arrow = binding.ivArrow
        } else {
            binding.ivArrowUp.visibility = View.VISIBLE
            binding.ivArrow.visibility = View.GONE
            arrow = binding.ivArrowUp
        }

        var popX: Int = viewCenterX - mWidth / 2
        val padding: Int = DisplayUtils.dp2px(8)
        // Keeps an 8dp margin from each screen edge. For example, a 600px popup centred on x=100
        // gives popX=-200, which is raised to the margin.
        if (popX < padding) {
            popX = padding
        } else if (popX + mWidth > displayWidth - padding) {
            popX = displayWidth - mWidth - padding
        }
        val popY: Int = if (showAbove) {
            // 显示在上方
            location[1] - mHeight - DisplayUtils.dp2px(12)
        } else {
            // 显示在下方
            location[1] + viewHeight + DisplayUtils.dp2px(12)
        }
        popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, popX, popY)

        // 5.arrow 位置
        val arrowPaddingLeft = viewCenterX - popX - DisplayUtils.dp2px(8)
        val arrowMin = DisplayUtils.dp2px(8)
        val arrowMax = mWidth - DisplayUtils.dp2px(24)
        var arrowX = arrowPaddingLeft.coerceIn(arrowMin, arrowMax)
        // Text bubbles get an extra shift of 3dp for sent messages and 10dp for received ones.
        if (message?.message?.content is TextMessage) {
            arrowX += if (message?.message?.direction == Message.MessageDirection.SEND) DisplayUtils.dp2px(3) else DisplayUtils.dp2px(
                10
            )
        }
        arrow.translationX = arrowX.toFloat()
    }

    override fun dismiss() {
        super.dismiss()
        popupWindow?.dismiss()
    }

    inner class ItemAdapter :
        BaseQuickAdapter<MessageItemLongClickAction, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_select_text_pop, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: MessageItemLongClickAction?
        ) {
            holder.setBackgroundResource(R.id.ivIcon, item?.builder?.iconResId ?: 0)
            holder.setText(R.id.tvFunc, context.getString(item?.builder?.titleResId ?: 0))
        }
    }
}
