/*
 * Shows a day/hour/minute wheel picker that starts at a given date string and passes the chosen
 * Date to a callback. One shared instance is reached through get(). Each show reads today's year
 * and month to set the allowed range, and it overwrites the calendar field through defaultTime.
 */
package io.token.talk.base.business.pv

import android.app.Activity
import android.graphics.Color
import com.app.common.utils.DateUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

class TimePickerViewManager {

    private var calendar: Calendar = Calendar.getInstance()
    private var mTimePickerView: TimePickerView? = null

    companion object {

        private var mInstance: TimePickerViewManager? = null

        /**
         * Creates the instance lazily. Only get() holds the companion's lock, so creation happens
         * under that lock.
         */
        private fun getInstance(): TimePickerViewManager {
            if (mInstance == null) {
                mInstance = TimePickerViewManager()
            }
            return mInstance!!
        }

        @Synchronized
        fun get(): TimePickerViewManager {
            return getInstance()
        }
    }

    /**
     * 获取传入时间的日历格式
     */
    private fun defaultTime(time: String): Calendar {
        val instance = Calendar.getInstance()
        // Only year, month and day are set, so the hour, minute and second keep the current time
        // from getInstance.
        instance.set(DateUtils.getDateParam(time, 1), DateUtils.getDateParam(time, 2), DateUtils.getDateParam(time, 5))
        calendar = instance
        return instance
    }
    /**
     * 显示时间选择器
     *
     * @param activity
     * @param onCallBack  选中时间回调
     */
    fun showTimePickerView(
        activity: Activity?,
        datetime: String,
        onCallBack: (date: Date) -> Unit = {},
    ) {
        val year: Int
        val month: Int

        year = DateUtils.getDateParam(DateUtils.formatTime(DateUtils.getTimeStamp(), "yyyy-MM-dd"), 1)
        month = DateUtils.getDateParam(DateUtils.formatTime(DateUtils.getTimeStamp(), "yyyy-MM-dd"), 2)

        val startCalendar = Calendar.getInstance()
        // This calls set(year, month, date). For a current year Y, the range starts on day 1 of
        // the same month in year Y − 99.
        startCalendar[year - 99, month] = 1

        val endCalendar = Calendar.getInstance()
        // The range ends on day 1 of the current month.
        endCalendar[year, month] = 1

        mTimePickerView = TimePickerBuilder(activity) { date, v ->
            onCallBack(date)
        }
            .setType(booleanArrayOf(false, false, true, true, true, false))
            .setLabel("年", "月", "天", "时", "分", "秒")
            .setDividerColor(Color.DKGRAY)
            .setContentTextSize(20)
            .setLineSpacingMultiplier(2f)
            .setDate(defaultTime(datetime))
            .setRangDate(startCalendar, endCalendar)
            .setSubmitColor(Color.parseColor("#F98541"))
            .setCancelColor(Color.parseColor("#AFB2BF"))
            .setOutSideCancelable(true)
            .build()
        mTimePickerView?.show()
    }
}
