/*
 * Formats epoch milliseconds and date strings into fixed patterns, and works out the start of the
 * current week, month and year as yyyy-MM-dd strings. All methods share four lazily built
 * SimpleDateFormat instances, which use the device's default time zone. The period-start methods
 * adjust a Calendar and pass its millis to formatYYYYMMDD, so parse can read their output back.
 */
package com.template.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    private val dateFormat_YYYYMMDDHHMM by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) }

    private val dateFormat_YYYYMMDD by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }

    /**
     * Single M and d drop leading zeros, so 9 May 2022 prints as 2022-5-9 rather than 2022-05-09.
     */
    private val dateFormat_YYYYMD by lazy { SimpleDateFormat("yyyy-M-d", Locale.CHINA) }

    private val dateFormat_YYYY by lazy { SimpleDateFormat("yyyy", Locale.CHINA) }

    fun getCurrDate(): String {

        return dateFormat_YYYYMMDDHHMM.format(System.currentTimeMillis())
    }

    fun format(timeMillis: Long): String {

        return dateFormat_YYYYMMDDHHMM.format(timeMillis)
    }

    fun formatYYYYMMDD(timeMillis: Long): String {

        return dateFormat_YYYYMMDD.format(timeMillis)
    }

    fun formatYYYYMD(timeMillis: Long): String {

        return dateFormat_YYYYMD.format(timeMillis)
    }

    /**
     * Reads a yyyy-MM-dd string and rewrites it without leading zeros, e.g. 2022-05-09 becomes
     * 2022-5-9; text the pattern can't read raises ParseException.
     */
    fun formatYYYYMD(date: String): String {

        return dateFormat_YYYYMMDD.parse(date)!!.let {

            dateFormat_YYYYMD.format(it)
        }
    }

    fun formatYYYY(timeMillis: Long): String {

        return dateFormat_YYYY.format(timeMillis)
    }

    //计算两个日期的间隔分钟
    fun formatTimeDiff(startTimeMillis: Long, endTimeMillis: Long): Int {

        // Integer division truncates toward zero: 150000 ms gives 2, 59999 ms gives 0, and an end
        // before the start gives a negative count.
        return ((endTimeMillis - startTimeMillis) / 1000 / 60).toInt()
    }

    //字符串转换成日期
    @Throws(ParseException::class)
    fun parse(dateStr: String): Long {

        // The result is midnight at the start of that day in the default time zone.
        return dateFormat_YYYYMMDD.parse(dateStr)?.time ?: 0L
    }

    //本周一
    fun getWeekStart(): String {

        val calendar = Calendar.getInstance()
        // Adding 0 weeks changes nothing. The week starts on Monday whatever the default locale's
        // first day of the week, so a Sunday still belongs to the week of the Monday before it.
        calendar.add(Calendar.WEEK_OF_MONTH, 0)
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY

        return formatYYYYMMDD(calendar.timeInMillis)
    }

    //本月第一天
    fun getMonthStart(): String {

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 0)
        // Only the day field changes, so the calendar keeps the current time of day, which the
        // yyyy-MM-dd output drops.
        calendar[Calendar.DAY_OF_MONTH] = 1

        return formatYYYYMMDD(calendar.timeInMillis)
    }

    //今年的第一天
    fun getYearStart(): String {
        // Builds the string from the year alone, so it matches the yyyy-MM-dd pattern that parse
        // accepts.
        return formatYYYY(System.currentTimeMillis()) + "-01-01"
    }


}
