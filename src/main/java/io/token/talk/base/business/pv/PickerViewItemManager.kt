/*
 * Shows a single-column text picker with a preselected row and reports the confirmed row's
 * position and text to a callback. One shared instance is used through get(), so index1 carries
 * over between builder calls. If s is empty or matches no entry, the picker starts at the previous
 * call's index, not at 0.
 */
package io.token.talk.base.business.pv

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

import io.token.talk.base.business.R

class PickerViewItemManager {
    private var mOptionsPView: OptionsPickerView<String>? = null
    /**
     * Row to preselect. It is set by matching s in builder and updated when the user confirms.
     */
    private var index1 = 0

    fun builder(
        ctx: Context, s: String?, list: List<String>, onLoadSuccess: (position: Int, result: String) -> Unit = { _, _ -> }

    ): PickerViewItemManager {
        // Entries and s are compared after trimming. If several entries match, the last one wins,
        // for example s="b" in ["b"," b "] gives 1.
        if (!TextUtils.isEmpty(s)) {
            val size = list.size
            for (i in 0 until size) {
                if ((list[i].trim()).equals(s?.trim())) {
                    index1 = i
                }
            }
        }

        // Runs on confirm: stores the chosen row so the next builder call on this instance starts
        // there, then reports it.
        mOptionsPView = OptionsPickerBuilder(ctx) { options1, _, _, _ ->
            index1 = options1
            onLoadSuccess(options1, list[index1] )
        }.apply {
            isRestoreItem(false)
            setDividerColor(Color.BLACK)
            setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            // The initial row is set before build, so it must already hold the matched or
            // carried-over index.
            setSelectOptions(index1)
            setLineSpacingMultiplier(2.0f)
            setContentTextSize(20)
            setSubmitColor(ContextCompat.getColor(ctx, R.color.app_theme_color))
            setCancelColor(ContextCompat.getColor(ctx, R.color.color_theme3))
        }.build<String>()

        // The list is set after build. Show opens the picker straight away, and builder returns
        // this to allow chaining.
        mOptionsPView?.setPicker(list)
        mOptionsPView?.show()

        return this
    }


    companion object {
        private var mInstance: PickerViewItemManager? = null
        private fun getInstance(): PickerViewItemManager? {
            if (mInstance == null) {
                mInstance = PickerViewItemManager()
            }
            return mInstance
        }

        /**
         * Only get is synchronized, and the private getInstance is reached only through it, so the
         * lazy creation happens at most once.
         */
        @Synchronized
        fun get(): PickerViewItemManager {
            return getInstance()!!
        }
    }
}
