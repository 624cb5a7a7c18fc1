/*
 * Shows a dropdown popup menu of PopMenuBean rows in a RecyclerView. The caller builds it, calls
 * bindData with the rows and a click callback, then calls show with an anchor view. bindData
 * returns the window, so these calls can be chained. Tapping a row passes that row to the callback
 * and then dismisses the popup.
 */
package io.token.talk.base.module.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.etx.setDrawableClear
import io.token.talk.base.business.etx.setDrawableRight
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.PopwindowMenuWalletBinding

/**
 * 更多菜单
 */
class WalletMenuPopWindow(ctx: Context, width: Float = 140f) : PopupWindow(ctx) {

    /**
     * Inflated on first access, which happens in init when contentView is set, so the view tree
     * exists from construction onward.
     */
    val binding by lazy {
        PopwindowMenuWalletBinding.inflate(LayoutInflater.from(ctx))
    }

    init {
        // The width argument is in dp and is converted to pixels, so the default of 140 gives 140
        // dp on any screen density.
        this.width = DisplayUtils.dp2px(ctx, width)
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // A transparent ColorDrawable gives the window a non-null background, which PopupWindow
        // uses to let outside taps dismiss it.
        setBackgroundDrawable(ColorDrawable())
        contentView = binding.root
        animationStyle = R.style.AnimationMainTitleMore
    }

    fun bindData(
        list: List<PopMenuBean>,
        onCallback: (bean: PopMenuBean) -> Unit
    ): WalletMenuPopWindow {
        binding.rvList.layoutManager = LinearLayoutManager(binding.rvList.context)

        val adapter = ListItemAdapter()
        this.binding.rvList.adapter = adapter
        adapter.submitList(list)
        // position indexes adapter.items, which is the same list submitted just above.
        adapter.setOnItemClickListener { _, _, position ->
            onCallback(adapter.items[position])
            dismiss()
        }

        return this
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }

    inner class ListItemAdapter : BaseQuickAdapter<PopMenuBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int)
                : QuickViewHolder = QuickViewHolder(R.layout.item_popwindow_menu_wallet, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PopMenuBean?) {
            // The divider is hidden on the first row, so lines appear only between rows.
            holder.setGone(R.id.viewLine, position == 0)
            val tv = holder.getView<TextView>(R.id.tvMenu)
            // An icon of 0 means no icon and clears the drawable. A null item takes the else
            // branch and passes 0.
            if (item?.icon == 0) {
                tv.setDrawableClear()
            } else {
                tv.setDrawableRight(item?.icon ?: 0)
            }
            tv.text = item?.title
        }
    }
}
