/*
 * Shows a drop-down menu of icon-and-title rows below an anchor view. The constructor sets the
 * width from dp, a wrap-content height and focus, and lets touches outside close it. It also takes
 * its content from the binding, so the layout is inflated while the object is built. bindData
 * attaches a vertical list whose item clicks pass the chosen entry to the callback and then
 * dismiss the window. It returns the window, so bindData(...).show(anchor) can be chained.
 */
package io.token.talk.base.module.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.etx.setDrawableClear
import io.token.talk.base.business.etx.setDrawableLeft
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.PopwindowMenuBinding

/**
 * Description: 菜单弹窗
 */
class MenuPopWindow(ctx: Context,widthDp : Float = 140F) : PopupWindow(ctx) {

    /**
     * Lazy, but read in init through contentView, so inflation happens during construction.
     */
    val binding by lazy {
        PopwindowMenuBinding.inflate(LayoutInflater.from(ctx))
    }

    init {
        // 设置宽度
        width = DisplayUtils.dp2px(ctx,widthDp)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true// 设置非PopupWindow区域可触摸
        // A background drawable is set so that outside touches can dismiss the window.
        setBackgroundDrawable(ColorDrawable())
        contentView = binding.root
        animationStyle = R.style.AnimationMainTitleMore
    }

    /**
     * Each call replaces the layout manager and adapter, so only the latest list is shown; the
     * callback receives the item at the clicked position before dismiss runs.
     */
    fun bindData(list : List<PopMenuBean>,onCallback : (PopMenuBean) -> Unit) : MenuPopWindow {
        binding.rvList.layoutManager = LinearLayoutManager(binding.rvList.context)
        val adapter = ListItemAdapter()
        binding.rvList.adapter = adapter
        adapter.submitList(list)
        adapter.setOnItemClickListener { _, _, position ->
            onCallback.invoke(adapter.items[position])
            dismiss()
        }
        return this
    }

    fun show(anchor : View) {
        showAsDropDown(anchor)
    }


    inner class ListItemAdapter : BaseQuickAdapter<PopMenuBean, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
            QuickViewHolder(R.layout.item_popwindow_menu, parent)

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PopMenuBean?) {
            // The divider is hidden on the first row, so lines appear only between rows.
            holder.setGone(R.id.viewLine,position == 0)
            val button = holder.getView<TextView>(R.id.tvMenu)
            // An icon of 0 clears any drawable; a null item is not equal to 0, so it takes the
            // else branch with resource 0.
            if (item?.icon == 0) {
                button.setDrawableClear()
            } else {
                button.setDrawableLeft(item?.icon?:0, DisplayUtils.dp2px(18))// 设置左侧drawable
            }
            button.text = item?.title
        }

    }

}
