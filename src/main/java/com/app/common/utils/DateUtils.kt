/*
 * Formats times and durations for display: timestamps into date and clock strings, durations into
 * padded clock text or localized unit text, and send times into relative labels such as today,
 * yesterday, a weekday or a date. The date-formatting methods create a new SimpleDateFormat on
 * each call, so results follow the device's default locale and time zone. For relative labels,
 * getDateTimeString asks judgeDate for a tag, picks the label, and calls getTimeString for the
 * clock part. getTimeString checks the system 12/24-hour setting through isTime24Hour. Methods
 * that produce unit words take a Context to read R.string resources.
 */
package com.app.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.app.common.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Date-only pattern used when parsing in formatTime(String), and so also in getDateParam.
     */
    const val FORMAT = "yyyy-MM-dd"

    const val FORMAT_DETAIL = "yyyy-MM-dd HH:mm:ss"

    /**
     * Formats with any SimpleDateFormat pattern, so an invalid pattern throws
     * IllegalArgumentException here.
     */
    fun formatTime(date: Date, type: String): String {
        return SimpleDateFormat(type, Locale.getDefault()).format(date)
    }

    @JvmStatic
    fun getTimeStamp(): Long {
        return Date().time
    }

    @JvmStatic
    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Takes epoch milliseconds; a null pattern is passed straight to the SimpleDateFormat
     * constructor.
     */
    fun formatTime(milliseconds: Long, type: String?): String =
        SimpleDateFormat(type, Locale.getDefault()).format(Date(milliseconds))

    @SuppressLint("SimpleDateFormat")
    fun getTime(): String {
        return SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(System.currentTimeMillis())
    }

    /**
     * The input is read as epoch seconds and multiplied by 1000 before formatting.
     */
    fun formatTime13(milliseconds: Long, type: String?): String =
        SimpleDateFormat(type, Locale.getDefault()).format(Date(milliseconds * 1000))

    /**
     * Picks a label by comparing the current calendar with the message's calendar: the today and
     * yesterday branches use localized resources, the same-year branch drops the year, and
     * anything else shows the full date.
     */
    fun formatChatTime(context: Context?, milliseconds: Long): String {
        val current = System.currentTimeMillis()
        val tempCal: Calendar = Calendar.getInstance()
        tempCal.timeInMillis = current
        val dateCal: Calendar = Calendar.getInstance()
        dateCal.timeInMillis = milliseconds

        if (tempCal.get(Calendar.DAY_OF_MONTH) == dateCal.get(Calendar.DAY_OF_MONTH)) {
            // The localized string, built with "HH:mm" as its argument, becomes the
            // SimpleDateFormat pattern itself, so any literal text in the resource must follow
            // SimpleDateFormat quoting.
            return SimpleDateFormat(
                context?.getString(R.string.time_today, "HH:mm"), Locale.getDefault()
            ).format(Date(milliseconds))
        }

        // The yesterday branch is taken when the current day-of-month minus the message's
        // day-of-month is exactly 1.
        if (tempCal.get(Calendar.DAY_OF_MONTH).minus(dateCal.get(Calendar.DAY_OF_MONTH)) == 1) {
            return SimpleDateFormat(
                context?.getString(R.string.time_yesterday, "HH:mm"), Locale.getDefault()
            ).format(Date(milliseconds))
        }

        if (tempCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
            return SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(Date(milliseconds))
        }

        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(milliseconds))
    }

    @Throws(ParseException::class)
    fun formatTime(t: String, pattern: String): String {
        val date: Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(t)!!
        return formatTime(date, pattern)
    }

    @Throws(ParseException::class)
    fun formatTime(time: String): Date {
        // Text that does not start with a yyyy-MM-dd date throws ParseException.
        return SimpleDateFormat(FORMAT, Locale.getDefault()).parse(time)
    }

    /**
     * Turns a duration in milliseconds into text whose form depends on its length: 59000 gives
     * "59秒", 125000 gives "02:05", and 3725000 gives "01:02:05". Hours are taken modulo 24, so
     * 90000000 (25 hours) gives "01:00:00".
     */
    fun formatTime(milliseconds: Long): String {
        val second = milliseconds / 1000 % 60
        val minute = milliseconds / 1000 / 60 % 60
        val hour = milliseconds / 1000 / 3600 % 24
        return when {
            milliseconds < 60000 -> {
                String.format(Locale.getDefault(), "%02d秒", second)
            }
            milliseconds < 3600000 -> {
                String.format(Locale.getDefault(), "%02d:%02d", minute, second)
            }
            else -> {
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second)
            }
        }
    }

    /**
     * Takes a duration in seconds, and hours are not wrapped: 3725 gives "01:02:05", and 360000
     * gives "100:00:00".
     */
    fun formatTime(timeLong: Int): String {
        val hour = timeLong / 3600
        val minute = timeLong % 3600 / 60
        val second = timeLong % 60
        return getStringFormat(hour) + ":" + getStringFormat(minute) + ":" + getStringFormat(second)
    }

    private fun getStringFormat(i: Int): String {
        // Pads a single digit with a leading zero; wider or negative values are printed as they
        // are.
        return if (i < 10) "0$i" else "$i"
    }

    /**
     * Builds localized text from milliseconds, using the largest unit that fits and then only the
     * nonzero smaller units. For example, 3725000 gives the hour, minute and second strings for 1,
     * 2 and 5, and 3600000 gives only the hour string. Day text starts at 86400000.
     */
    fun formatMs(ctx: Context, milliseconds: Long): String {
        val second = milliseconds / 1000 % 60
        val minute = milliseconds / 1000 / 60 % 60
        val hour = milliseconds / 1000 / 3600 % 24
        val day = milliseconds / 1000 / 3600 / 24
        when {
            milliseconds < 60000 -> {
                return ctx.getString(R.string.seconds, second.toString())
            }
            milliseconds < 3600000 -> {
                val builder = StringBuffer()
                builder.append(ctx.getString(R.string.minute, minute.toString()))
                if (second != 0L) builder.append(ctx.getString(R.string.seconds, second.toString()))
                return builder.toString()
            }
            milliseconds < 3600000 * 24 -> {
                val builder = StringBuffer()
                builder.append(ctx.getString(R.string.hour, hour.toString()))
                if (minute != 0L) builder.append(ctx.getString(R.string.minute, minute.toString()))
                if (second != 0L) builder.append(ctx.getString(R.string.seconds, second.toString()))
                return builder.toString()
            }
            else -> {
                val builder = StringBuffer()
                builder.append(ctx.getString(R.string.day, day.toString()))
                if (hour > 0) builder.append(ctx.getString(R.string.hour, hour.toString()))
                if (minute > 0) builder.append(ctx.getString(R.string.minute, minute.toString()))
                if (second > 0) builder.append(ctx.getString(R.string.seconds, second.toString()))
                return builder.toString()
            }
        }
    }

    /**
     * 分钟数格式化
     */
    fun format(activity: Context, milliseconds: Long): String {

        // The input is minutes: it is multiplied by 60 * 1000 to get milliseconds and then split
        // like formatMs. For example, 90 gives 5400000 ms, so hour is 1 and minute is 30. Because
        // whole minutes are used, second is always 0.
        val second = milliseconds * 60 * 1000 / 1000 % 60
        val minute = milliseconds * 60 * 1000 / 1000 / 60 % 60
        val hour = milliseconds * 60 * 1000 / 1000 / 3600 % 24
        val day = milliseconds * 60 * 1000 / 1000 / 3600 / 24

        when {
            milliseconds * 60 * 1000 < 60000 -> return activity.getString(
                R.string.seconds, second.toString()
            )

            milliseconds * 60 * 1000 < 3600000 -> {
                val builder = StringBuffer()
                builder.append(activity.getString(R.string.minute, minute.toString()))
                if (second != 0L) builder.append(
                    activity.getString(
                        R.string.seconds, second.toString()
                    )
                )
                return builder.toString()
            }

            milliseconds * 60 * 1000 < 3600000 * 24 -> {
                val builder = StringBuffer()
                builder.append(activity.getString(R.string.hour, hour.toString()))
                if (minute != 0L) builder.append(activity.getString(R.string.minute, minute.toString()))
                if (second != 0L) builder.append(
                    activity.getString(
                        R.string.seconds, second.toString()
                    )
                )
                return builder.toString()
            }

            else -> {
                val builder = StringBuffer()
                builder.append(activity.getString(R.string.day, day.toString()))
                if (hour > 0) builder.append(activity.getString(R.string.hour, hour.toString()))
                if (minute > 0) builder.append(activity.getString(R.string.minute, minute.toString()))
                if (second > 0) builder.append(activity.getString(R.string.seconds, second.toString()))
                return builder.toString()
            }
        }
    }

    /**
     * Works like formatMs but takes seconds, and it drops the seconds once the value reaches an
     * hour: 3725 gives only the hour and minute strings for 1 and 2.
     */
    fun formatSecond(ctx: Context, second: Long): String {
        val minute = second / 60 % 60
        val hour = second / 3600 % 24
        val day = second / 86400
        when {
            second < 60 -> return ctx.getString(R.string.seconds, (second % 60).toString())
            second < 3600 -> {
                val builder = StringBuffer()
                builder.append(ctx.getString(R.string.minute, minute.toString()))
                if (second % 60 != 0L) builder.append(
                    ctx.getString(
                        R.string.seconds, (second % 60).toString()
                    )
                )
                return builder.toString()
            }
            second < 86400 -> {
                val builder = StringBuffer()
                builder.append(ctx.getString(R.string.hour, hour.toString()))
                if (minute != 0L) builder.append(ctx.getString(R.string.minute, minute.toString()))
                return builder.toString()
            }
            else -> {
                val builder = StringBuffer()
                builder.append(ctx.getString(R.string.day, day.toString()))
                if (hour > 0) builder.append(ctx.getString(R.string.hour, hour.toString()))
                if (minute > 0) builder.append(ctx.getString(R.string.minute, minute.toString()))
                return builder.toString()
            }
        }
    }

    @Throws(ParseException::class)
    fun getDateParam(date: String, field: Int): Int {
        val calendar = Calendar.getInstance()
        val parseTime = formatTime(date)
        calendar.time = parseTime
        return calendar.get(field)
    }

    /**
     * Takes seconds and returns mm:ss below an hour, for example 125 gives "02:05", and hh:mm:ss
     * from an hour on, for example 3725 gives "01:02:05". Zero and negative input give "00:00",
     * and 100 hours or more gives "99:59:59".
     */
    fun getDuration(i: Int): String {
        if (i <= 0) {
            return "00:00"
        }
        var mint = i / 60
        if (mint < 60) {
            val second = i % 60
            return unitFormat(mint) + ":" + unitFormat(second)
        }
        val hour = mint / 60
        if (hour > 99) return "99:59:59"
        mint %= 60
        // This is i minus the whole hours and minutes, which equals i % 60.
        val second: Int = i - hour * 3600 - mint * 60
        return unitFormat(hour) + ":" + unitFormat(mint) + ":" + unitFormat(second)
    }

    private fun unitFormat(i: Int): String {
        return (if (i in 0..9) "0" else "") + i
    }

    /**
     * These are distinct tags returned by judgeDate and matched in getDateTimeString; only their
     * being different matters.
     */
    private const val TODAY = 6
    private const val YESTERDAY = 15
    private const val OTHER = 2014

    /**
     * Returns "" for non-positive times. Otherwise it returns the clock time for today, the
     * yesterday text, or for other days a weekday name, "M/d" or "yyyy/M/d". isTextEnd appends the
     * clock time after a space to the yesterday and other-day labels.
     */
    fun getDateTimeString(
        time: Long, isTextEnd: Boolean, context: Context, only12hour: Boolean
    ): String? {
        if (time <= 0) return ""
        val date = Date(time)
        val type = judgeDate(date)
        val currentTime = System.currentTimeMillis()
        val nowCalendar = Calendar.getInstance()
        val itemCalendar = Calendar.getInstance()
        itemCalendar.timeInMillis = time
        nowCalendar.timeInMillis = currentTime
        /*获取日期信息*/
        val month = itemCalendar[Calendar.MONTH]
        val year = itemCalendar[Calendar.YEAR]
        val week = itemCalendar[Calendar.WEEK_OF_MONTH]
        val nowMonth = nowCalendar[Calendar.MONTH]
        val nowYear = nowCalendar[Calendar.YEAR]
        val nowWeek = nowCalendar[Calendar.WEEK_OF_MONTH]
        return when (type) {
            TODAY -> getTimeString(time, context, only12hour)
            YESTERDAY -> {
                val yestoday = context.resources.getString(R.string.str_date_yesterday)
                if (isTextEnd) {
                    yestoday + " " + getTimeString(time, context, only12hour)
                } else {
                    yestoday
                }
            }
            OTHER -> {
                val result = if (year == nowYear) {
                    // A weekday name is shown only when the year, the month and the week-of-month
                    // all match the current ones.
                    if (month == nowMonth && week == nowWeek) {
                        getWeekDay(context, itemCalendar[Calendar.DAY_OF_WEEK])
                    } else {
                        formatTime(date, "M/d")
                    }
                } else {
                    formatTime(date, "yyyy/M/d")
                }
                if (isTextEnd) {
                    result + " " + getTimeString(time, context, only12hour)
                } else {
                    result
                }
            }
            else -> null
        }
    }

    /**
     * Builds the local midnights of yesterday, today and tomorrow and compares the date against
     * them in that order. Anything before yesterday's midnight, or at or after tomorrow's
     * midnight, is OTHER.
     */
    fun judgeDate(date: Date): Int {
        val todayStart = Calendar.getInstance()
        todayStart[Calendar.HOUR_OF_DAY] = 0
        todayStart[Calendar.MINUTE] = 0
        todayStart[Calendar.SECOND] = 0
        todayStart[Calendar.MILLISECOND] = 0
        // 定义昨天的起始时间，Calendar对象
        val yesterdayStart = Calendar.getInstance()
        yesterdayStart.add(Calendar.DATE, -1)
        yesterdayStart[Calendar.HOUR_OF_DAY] = 0
        yesterdayStart[Calendar.MINUTE] = 0
        yesterdayStart[Calendar.SECOND] = 0
        yesterdayStart[Calendar.MILLISECOND] = 0
        // 定义明天的起始时间，Calendar对象
        val tomorrowStart = Calendar.getInstance()
        tomorrowStart.add(Calendar.DATE, 1)
        tomorrowStart[Calendar.HOUR_OF_DAY] = 0
        tomorrowStart[Calendar.MINUTE] = 0
        tomorrowStart[Calendar.SECOND] = 0
        tomorrowStart[Calendar.MILLISECOND] = 0
        // 定义所要判断时间时间日历对象
        val calendar = Calendar.getInstance()
        calendar.time = date // 设置时间为你的时间对象
        return when {
            calendar.before(yesterdayStart) -> {
                OTHER
            }
            calendar.before(todayStart) -> {
                YESTERDAY
            }
            calendar.before(tomorrowStart) -> {
                TODAY
            }
            else -> {
                OTHER
            }
        }
    }

    /**
     * Uses 24-hour "HH:mm" when the system setting says 24. Otherwise it builds a 12-hour string
     * without AM/PM text and without padding the hour.
     */
    private fun getTimeString(
        time: Long, context: Context, only12hour: Boolean
    ): String {
        if (time <= 0) return ""
        val date = Date(time)
        if (isTime24Hour(context)) {
            return formatTime(date, "HH:mm")
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            // Calendar.HOUR runs 0 to 11, so midnight hour reads as 0 and noon hour also reads as
            // 0.
            var hour = calendar[Calendar.HOUR].toString()
            val AMPM = calendar[Calendar.AM_PM]
            // AM_PM is 0 for morning. The morning zero hour shows as "00" and the afternoon zero
            // hour as "12", so 12:30 PM gives "12:30" and 13:05 gives "1:05".
            if (AMPM == 0) {
                if (hour.toInt() < 6 && hour.toInt() == 0) hour = "00"
            } else {
                if (hour.toInt() == 0) hour = "12"
            }
            val minute = calendar[Calendar.MINUTE]
            var mit = minute.toString()
            if (minute < 10) mit = "0$mit"
            val str = "$hour:$mit"
            val timeStr = ""
            if (only12hour) {
                return if (!TextUtils.isEmpty(timeStr)) {
                    "   $str"
                } else {
                    str
                }
            }
            return if (!TextUtils.isEmpty(timeStr)) {
                str + "   "
            } else {
                str
            }
        }
    }

    /**
     * 获取日期是周几
     */
    private fun getWeekDay(context: Context, index: Int): String {
        // The index follows Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; any other
        // value gives an empty string.
        return when (index) {
            1 -> {
                context.resources.getString(R.string.str_date_sunday)
            }
            2 -> {
                context.resources.getString(R.string.str_date_monday)
            }
            3 -> {
                context.resources.getString(R.string.str_date_tuesday)
            }
            4 -> {
                context.resources.getString(R.string.str_date_wednesday)
            }
            5 -> {
                context.resources.getString(R.string.str_date_thursday)
            }
            6 -> {
                context.resources.getString(R.string.str_date_friday)
            }
            7 -> {
                context.resources.getString(R.string.str_date_saturday)
            }
            else -> ""
        }
    }

    /**
     * 判断系统是否为24小时制
     */
    private fun isTime24Hour(context: Context): Boolean {
        // The setting can be null when it was never set, and then the 12-hour path is used.
        val timeFormat = Settings.System.getString(context.contentResolver, Settings.System.TIME_12_24)
        return timeFormat != null && timeFormat == "24"
    }

}
