package io.token.talk.base.module.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.app.common.utils.DisplayUtils
import com.app.common.widget.MsgView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.module.R

/**
 * Rows with a title, an optional icon and content text, an unread count, an arrow for clickable
 * rows and an optional switch; the style sets margins, divider and background.
 */
class BindItemAdapter(
    private var noneMargin: Boolean = false,
) : BaseQuickAdapter<Item, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(
            R.layout.item_default_layout,
            parent
        )
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Item?) {
        if (item == null)
            return
        val baseLayout = holder.getView<ConstraintLayout>(R.id.baseLayout)
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvRightContent = holder.getView<TextView>(R.id.tvRightContent)
        val tvBtmContent = holder.getView<TextView>(R.id.tvBtmContent)
        val unReadView = holder.getView<MsgView>(R.id.tvUnRedCount)
        val ivArrow = holder.getView<ImageView>(R.id.ivArrow)
        val switchCompat = holder.getView<SwitchCompat>(R.id.switchCompat)
        val line = holder.getView<View>(R.id.line)
        // Holders are recycled, so the divider is shown again here; only SINGLE and DOWN hide it
        // below.
        line.visibility = View.VISIBLE
        val params = baseLayout.layoutParams as RecyclerView.LayoutParams
        when (item.style) {
            ItemStyle.TOP, ItemStyle.SINGLE -> {
                // A 12dp gap above TOP or SINGLE starts a new group; CENTER and DOWN sit flush
                // against the row above.
                params.topMargin = DisplayUtils.dp2px(baseLayout.context, 12f)
                params.bottomMargin = 0
                if (ItemStyle.TOP == item.style) {
                    if (item.onItemClick != null) {
                        baseLayout.setBackgroundResource(R.drawable.click_theme8_top_selector)
                    } else {
                        baseLayout.setBackgroundResource(R.drawable.btn_top_bg_normal)
                    }
                } else {
                    line.visibility = View.GONE
                    if (item.onItemClick != null) {
                        baseLayout.setBackgroundResource(R.drawable.click_theme8_selector_6)
                    } else {
                        baseLayout.setBackgroundResource(R.drawable.round_theme8_6)
                    }
                }
            }

            ItemStyle.CENTER -> {
                params.topMargin = 0
                params.bottomMargin = 0
                if (item.onItemClick != null) {
                    baseLayout.setBackgroundResource(R.drawable.click_theme8_selector)
                } else {
                    baseLayout.setBackgroundResource(R.drawable.theme8_bg)
                }
            }

            ItemStyle.DOWN -> {
                params.topMargin = 0
                params.bottomMargin = 0
                line.visibility = View.GONE
                if (item.onItemClick != null) {
                    baseLayout.setBackgroundResource(R.drawable.click_theme8_btm_selector)
                } else {
                    baseLayout.setBackgroundResource(R.drawable.btn_btm_bg_normal)
                }
            }
        }
        // This runs after the style block, so with noneMargin the middle-row background replaces
        // the style's background, while the style's top and bottom margins still apply.
        if (noneMargin) {
            params.leftMargin = 0
            params.rightMargin = 0
            if (item.onItemClick != null) {
                baseLayout.setBackgroundResource(R.drawable.click_theme8_selector)
            } else {
                baseLayout.setBackgroundResource(R.drawable.theme8_bg)
            }
        }
        // The arrow is shown only on rows that have a click handler.
        if (item.onItemClick != null) {
            ivArrow.visibility = View.VISIBLE
            baseLayout.setOnClickListener {
                item.onItemClick?.invoke(position, item)
            }
        } else {
            ivArrow.visibility = View.GONE
        }
        // An icon value of 0 or less means no icon: the view is hidden and no image is set.
        ivIcon.isVisible = item.icon > 0
        if (item.icon > 0)
            ivIcon.setImageResource(item.icon)

        when (item.title) {
            is Int -> tvTitle.text = context.getString(item.title as Int)
            is String -> tvTitle.text = item.title as String
        }
        // Both texts are cleared first so a recycled holder doesn't keep the previous row's
        // content; their visibility is then taken from what is set.
        tvBtmContent.text = ""
        tvRightContent.text = ""
        when (item.content) {
            is Int -> {
                // A contentStyle of 1 puts the content under the title; any other value puts it on
                // the right.
                if (item.contentStyle == 1) {
                    tvBtmContent.text = context.getString(item.content as Int)
                } else {
                    tvRightContent.text = context.getString(item.content as Int)
                }
            }

            is String -> {
                if (item.contentStyle == 1) {
                    tvBtmContent.text = item.content as String
                } else {
                    tvRightContent.text = item.content as String
                }
            }
        }
        // Content that is empty, null or neither Int nor String leaves both text views hidden.
        tvRightContent.isVisible = !TextUtils.isEmpty(tvRightContent.text)
        tvBtmContent.isVisible = !TextUtils.isEmpty(tvBtmContent.text)
        unReadView.setUnReadNum(item.unRead)
        if (null != item.onSwitch) {
            switchCompat.visibility = View.VISIBLE
            // The old listener is removed before setting isChecked; otherwise restoring the state
            // on a recycled switch would call the previous row's onSwitch.
            switchCompat.setOnCheckedChangeListener(null)
            switchCompat.isChecked = item.check
            switchCompat.setOnCheckedChangeListener { _, isChecked ->
                item.onSwitch?.invoke(position, isChecked, item)
            }
        } else {
            switchCompat.visibility = View.GONE
        }
    }
}
