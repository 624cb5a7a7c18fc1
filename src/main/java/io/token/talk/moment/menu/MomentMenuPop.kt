/*
 * Shows a list of MomentMoreEnum actions in a dropdown PopupWindow below an anchor view and
 * reports the chosen one. The caller passes the actions and a callback to bindData, then calls
 * show with the anchor. bindData returns the popup itself, so the two calls can be chained. The
 * private adapter turns each enum value into its label string.
 */
package io.token.talk.moment.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.moment.R
import io.token.talk.moment.databinding.PopwindowMomentMenuBinding
import io.token.talk.moment.enums.MomentMoreEnum

/**
 * The "more" menu of a moment or a comment: one row per action, the tapped one is handed back and
 * the menu closes.
 */
class MomentMenuPop(private val ctx: Context) : PopupWindow(ctx) {

    private val binding = PopwindowMomentMenuBinding.inflate(LayoutInflater.from(ctx))
    private val adapter = MenuAdapter()

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take key events such as back.
        isFocusable = true
        isOutsideTouchable = true
        // A PopupWindow closes on outside touches only when it has a background, so an empty
        // ColorDrawable is set.
        setBackgroundDrawable(ColorDrawable())
        binding.rvList.layoutManager = LinearLayoutManager(ctx)
        binding.rvList.adapter = adapter
    }

    fun bindData(list: List<MomentMoreEnum>, onSelect: (MomentMoreEnum) -> Unit): MomentMenuPop {
        adapter.submitList(list)
        // dismiss runs before onSelect, so the callback can open another dialog or popup while
        // this one is no longer showing. A position with no item calls nothing.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                dismiss()
                onSelect(it)
            }
        }
        return this
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }

    private class MenuAdapter : BaseQuickAdapter<MomentMoreEnum, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_moment_menu, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MomentMoreEnum?) {
            val text = when (item) {
                MomentMoreEnum.DELETE -> R.string.moment_menu_delete
                MomentMoreEnum.REPORT -> R.string.moment_menu_report
                MomentMoreEnum.SHARED -> R.string.moment_menu_share
                MomentMoreEnum.EDIT -> R.string.moment_menu_edit
                MomentMoreEnum.TOP -> R.string.moment_menu_top
                MomentMoreEnum.CANCEL_TOP -> R.string.moment_menu_cancel_top
                MomentMoreEnum.COLLECT -> R.string.moment_menu_collect
                MomentMoreEnum.CANCEL_COLLECT -> R.string.moment_menu_cancel_collect
                MomentMoreEnum.CANCEL_INTERESTED -> R.string.moment_menu_not_interested
                // A null item returns before setText, so the row keeps whatever text it already
                // had.
                null -> return
            }
            holder.setText(R.id.tvName, context.getString(text))
        }
    }
}
