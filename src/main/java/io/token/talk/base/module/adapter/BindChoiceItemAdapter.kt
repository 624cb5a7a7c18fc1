/*
 * Draws each choice row as one slice of a grouped card, with the item's style saying where in the
 * group the row sits. The style sets the top margin, whether the divider shows and which
 * background drawable is used. Each of those drawables has a clickable variant that is chosen when
 * the item carries a click callback. Icon, title and check mark are copied from the item, and a
 * tap hands the row's position and item back to that callback.
 */
package io.token.talk.base.module.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.module.R

class BindChoiceItemAdapter :
    BaseQuickAdapter<Item, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(
            R.layout.item_choice_default_layout,
            parent
        )
    }

    /**
     * A null item returns early, so the reused holder keeps whatever the previous binding set.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Item?) {
        if (item == null)
            return
        val baseLayout = holder.getView<ConstraintLayout>(R.id.baseLayout)
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val ivChoice = holder.getView<ImageView>(R.id.ivChoice)
        val line = holder.getView<View>(R.id.line)
        // Holders are reused, so the divider is reset to visible here before a style hides it;
        // otherwise a row once bound as DOWN or SINGLE would stay without one.
        line.visibility = View.VISIBLE
        // The cast expects the row root to be a direct RecyclerView child; margins are written
        // into these params in place.
        val params = baseLayout.layoutParams as RecyclerView.LayoutParams
        when (item.style) {
            ItemStyle.TOP, ItemStyle.SINGLE -> {
                // Only TOP and SINGLE start a group, so only they get the 12dp gap above; the
                // bottom margin is zeroed because a reused holder may carry an old value.
                params.topMargin = DisplayUtils.dp2px(baseLayout.context, 12f)
                params.bottomMargin = 0
                if (ItemStyle.TOP == item.style) {
                    if (item.onItemClick != null) {
                        baseLayout.setBackgroundResource(R.drawable.click_theme8_top_selector)
                    } else {
                        baseLayout.setBackgroundResource(R.drawable.btn_top_bg_normal)
                    }
                } else {
                    // SINGLE is a whole card on its own, so it draws no divider.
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
                // DOWN closes a group, so no divider is drawn under it.
                line.visibility = View.GONE
                if (item.onItemClick != null) {
                    baseLayout.setBackgroundResource(R.drawable.click_theme8_btm_selector)
                } else {
                    baseLayout.setBackgroundResource(R.drawable.btn_btm_bg_normal)
                }
            }
        }
        // Any icon value of zero or below hides the image instead of loading a resource.
        ivIcon.isVisible = item.icon > 0
        if (item.icon > 0)
            ivIcon.setImageResource(item.icon)
        // The title may be a string resource id or a literal string; any other type leaves the
        // text from the earlier binding.
        when (item.title) {
            is Int -> tvTitle.text = context.getString(item.title as Int)
            is String -> tvTitle.text = item.title as String
        }
        if (item.check) {
            ivChoice.visibility = View.VISIBLE
        } else {
            ivChoice.visibility = View.GONE
        }
        if (item.onItemClick != null) {
            baseLayout.setOnClickListener {
                // The position passed is the one captured when this row was bound.
                item.onItemClick?.invoke(position, item)
            }
        }
    }
}
