/*
 * Builds a bottom-anchored action sheet for a FragmentActivity from a list of named, colored rows,
 * with an optional title and a cancel button. The constructor inflates the layout, creates the
 * Dialog and applies dim settings. Setters return the same instance so calls can be chained. The
 * rows are only inflated when show calls setSheetItems, so the title and items must be set before
 * show. Tapping a row runs the positional callback, then the item's own action, then dismisses the
 * dialog.
 */
package com.app.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.common.R
import com.app.common.databinding.ItemSheetBinding
import com.app.common.databinding.LayoutAlterSheetBinding
import com.app.common.etx.onClick
import io.token.talk.resource.ThemeUtils
import java.util.ArrayList

class AlertSheetDialog(val ctx: FragmentActivity, darkDim: Boolean = true) {

    private lateinit var display: Display
    private lateinit var binding: LayoutAlterSheetBinding
    private lateinit var dialog: Dialog

    init {
        // API 30 and above reads the display from the activity; older versions fall back to the
        // deprecated WindowManager default display.
        display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ctx.display!!
        } else {
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION")
            wm.defaultDisplay
        }
        binding = LayoutAlterSheetBinding.inflate(LayoutInflater.from(ctx))

        // Forces the sheet to span the full display width.
        binding.root.minimumWidth = display.width

        // The lambda only reads dialog when tapped, which is after the dialog is assigned below.
        binding.tvCancel.onClick {
            dialog.dismiss()
        }

        dialog = Dialog(ctx, R.style.DialogBottomCustomerStyle)
        dialog.setContentView(binding.root)
        dialog.window!!.apply {
            // Bottom-left gravity with zero x/y offsets pins the sheet to the screen's bottom
            // edge.
            setGravity(Gravity.BOTTOM or Gravity.LEFT)
            attributes = attributes.apply {
                x = 0
                y = 0
            }
        }

        // Dark theme with darkDim true gives 0.9; a light theme or darkDim false gives 0.3.
        val dimAmount = if (ThemeUtils.isDarkTheme(ctx) && darkDim) 0.9f else 0.3f
        dialogTransparent(dimAmount)
    }

    /**
     * Starts as a no-op so a row click can call it unconditionally.
     */
    private var onItemClickListener: (position: Int) -> Unit = {}

    fun setItemClickListener(onItemClickListener: (position: Int) -> Unit = {}): AlertSheetDialog {
        this.onItemClickListener = onItemClickListener
        return this
    }

    private var listener: ItemClickListener? = null

    fun interface ItemClickListener {
        fun index(position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener): AlertSheetDialog {
        this.listener = listener
        return this
    }

    //透明
    fun dialogTransparent(dimAmount: Float) {
        val window = dialog.window
        val windowParams = window?.attributes
        windowParams?.dimAmount = dimAmount
        windowParams?.let {
            it.flags = it.flags or (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = it
        }
    }


    /**
     * Read by setSheetItems to choose dividers and row backgrounds, so setTitle must come before
     * show.
     */
    private var showTitle = false
    fun setTitle(title: String): AlertSheetDialog {
        showTitle = true
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.text = title
        return this
    }

    //点击空白部分无效
    fun setCancelable(cancel: Boolean): AlertSheetDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): AlertSheetDialog {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    private var sheetItemList: MutableList<SheetItem> = mutableListOf()

    //添加条目
    fun addSheetItem(
        name: String,
        color: SheetItemColor?,
        onClick: () -> Unit = {},
    ): AlertSheetDialog {
        sheetItemList.add(SheetItem(name, color, onClick))
        return this
    }

    fun setSheetItemList(list: ArrayList<SheetItem>): AlertSheetDialog {
        // Replaces the current list, dropping rows added earlier. Later addSheetItem calls append
        // to the passed list itself.
        this.sheetItemList = list
        return this
    }

    //设置条目布局
    fun setSheetItems() {
        if (sheetItemList.size <= 0 || ctx.isFinishing || ctx.isDestroyed) {
            return
        }

        val size = sheetItemList.size

        // Ten or more rows cap the scroll area at half the display height. For example, a 2400 px
        // display gives 1200 px.
        if (size >= 10) {
            val layoutParams =
                binding.layoutSv.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = display.height / 2
            binding.layoutSv.layoutParams = layoutParams
        }

        for (i in 0 until size) {
            val sheetItem = sheetItemList[i]
            val itemBinding = ItemSheetBinding.inflate(
                LayoutInflater.from(ctx),
                binding.root,
                false
            )

            // With a title, every row shows its divider. Without one, only the first row hides it.
            if (showTitle) {
                itemBinding.line.visibility = View.VISIBLE
            } else {
                itemBinding.line.visibility = if (i == 0) View.GONE else View.VISIBLE
            }
            itemBinding.tvSheet.text = sheetItem.name
            // For three rows without a title, the backgrounds are top, plain, bottom. With a title
            // they are plain, plain, bottom. A single row is bottom with a title, or plain without
            // one.
            if (size == 1) {
                if (showTitle) {
                    itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_btm_selector)
                } else {
                    itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_selector)
                }
            } else {
                if (showTitle) {
                    if (i == size - 1) {
                        itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_btm_selector)
                    } else {
                        itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_selector)
                    }
                } else {
                    if (i == 0) {
                        itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_top_selector)
                    } else if (i == size - 1) {
                        itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_btm_selector)
                    } else {
                        itemBinding.tvSheet.setBackgroundResource(R.drawable.click_theme8_selector)
                    }
                }
            }
            // A null color falls back to SheetItemColor.Blue.
            if (sheetItem.color == null) {
                itemBinding.tvSheet.setTextColor(
                    ContextCompat.getColor(
                        ctx, SheetItemColor.Blue.value
                    )
                )
            } else {
                itemBinding.tvSheet.setTextColor(
                    ContextCompat.getColor(
                        ctx, sheetItem.color!!.value
                    )
                )
            }

            // Captures this row's index i for the positional callback.
            itemBinding.tvSheet.onClick {
                onItemClickListener(i)
                sheetItem.onClick()
                dialog.dismiss()
            }
            binding.layoutContent.addView(itemBinding.root)
        }
    }

    /**
     * Rows are built here rather than when added. Any exception is printed and swallowed, so the
     * dialog may silently not appear.
     */
    fun show() {
        try {
            setSheetItems()
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismiss() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the same instance for call chaining.
     */
    fun builder(): AlertSheetDialog {
        return this
    }
}
