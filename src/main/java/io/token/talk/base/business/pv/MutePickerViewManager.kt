/*
 * Shows a three-column wheel picker of days, hours and minutes and reports the chosen values to a
 * callback. builder() must fill the lists before show(). show() builds a new picker on each call,
 * sets the lists as independent columns through setNPicker, and starts at the indices picked last
 * time.
 */
package io.token.talk.base.business.pv

import android.app.Activity
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

class MutePickerViewManager {
    private val mDayList: MutableList<Int> = arrayListOf()
    private val mHourList: MutableList<Int> = arrayListOf()
    private val mMinuteList: MutableList<Int> = arrayListOf()
    private var index1 = 0
    private var index2 = 0
    private var index3 = 0
    private var mOptionsPView: OptionsPickerView<Any>? = null
    fun builder(): MutePickerViewManager {
        // The ranges are inclusive, giving 31 days (0–30), 25 hours (0–24) and 61 minutes (0–60).
        // Each call appends again, so calling builder twice gives 62 day entries.
        for (i in 0..30) {
            mDayList.add(i)
        }
        for (i in 0..24) {
            mHourList.add(i)
        }
        for (i in 0..60) {
            mMinuteList.add(i)
        }
        return this
    }

    fun show(activity: Activity , onCallBack : (day: Int, hour: Int, minute: Int) -> Unit = { day: Int, hour: Int, minute: Int ->})  {

        mOptionsPView =
           OptionsPickerBuilder(activity) { options1, option2, options3, v ->
                index1 = options1
                index2 = option2
                index3 = options3

                onCallBack(mDayList[options1] ,mHourList[option2], mMinuteList[options3] )

               }
                .isRestoreItem(false)
                .setLabels("天","时","分")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSelectOptions(index1, index2, index3)
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(20)
                .setSubmitColor(Color.parseColor("#F98541"))
                .setCancelColor(Color.parseColor("#AFB2BF"))
                .build<Any>()

        mOptionsPView?.setNPicker(mDayList, mHourList, mMinuteList)
        mOptionsPView?.show()
    }
}
