/*
 * Shared helpers that turn raw values into display text: relative paths become full image URLs,
 * second-based Unix timestamps become dates or relative times, doubles become grouped or rounded
 * strings, and numeric bill categories become a drawable and a Chinese label. The functions keep
 * no state; the only shared object is the lazily built number formatter.
 */
package com.syrifen.template.ext

import com.syrifen.template.R
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Built on first use with the default locale's grouping and fraction rules, then reused by every
 * call to Double.format.
 */
val format: NumberFormat by lazy {
    NumberFormat.getNumberInstance()
}

/**
 * 图片地址自动判断
 */
fun String.http(): String {
    // Strings already carrying either scheme pass through unchanged; anything else, including an
    // empty string, is treated as a path under the fixed image host.
    return if (this.startsWith("http://") || this.startsWith("https://"))
        this
    else
        "http://oss.example/$this"
}

/**
 * logo地址自动判断
 */
fun String.httpLogo(): String {
    return if (this.startsWith("http://") || this.startsWith("https://"))
        this
    else
        "http://files.example/$this"
}

/**
 * 时间戳转指定格式字符串
 * pattern = null时默认格式为 "yyyy-MM-dd 星期"
 */
fun Long.dateFormat(pattern: String? = null): String {
    return if (pattern == null)
        // The receiver is in seconds, so it is scaled to the milliseconds SimpleDateFormat
        // expects; EEEE prints the full Chinese weekday name.
        SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(this * 1000)
    else
        SimpleDateFormat(pattern, Locale.CHINA).format(this * 1000)
}

/**
 * 时间戳转时间
 * 刚刚 xx分钟前 xx小时前 xxxx
 */
fun Long.timeFormat(): String {
    // Seconds elapsed since the timestamp; a timestamp in the future gives a negative value and
    // falls through to the absolute date branch.
    val result: Long = System.currentTimeMillis() / 1000 - this
    return when (result) {
        in 0..3600 -> {
            // Under 60 seconds the integer division yields 0, so for example 45 s shows 刚刚 and 150
            // s shows 2分钟前.
            when (val disMin = result / 60) {
                0L -> "刚刚"
                else -> "${disMin}分钟前"
            }
        }
        in 3600..86400 -> "${result / 60 / 60}小时前"
        else -> SimpleDateFormat(
            "MM-dd HH:mm",
            Locale.CHINA
        ).format(this * 1000)
    }
}

/**
 * 千分位格式化
 * 适用于BigDecimal 的double类型
 */
fun Double.format(): String {
    // Wraps the double's exact binary value, so the formatter does the rounding to its fraction
    // limit when it adds grouping separators.
    val formatNumber = BigDecimal(this)
    return format.format(formatNumber)
}

/**
 * 截取保留整数
 * 3.3 -> 4
 */
fun rateScale(rate: Double): String {
    // Ten significant digits drop the binary noise of the division (7.0 / 100 * 100 is
    // 7.000000000000001). UP then rounds away from zero whenever any fraction remains, so 3.3
    // becomes 4, -3.3 becomes -4 and 3.0 stays 3.
    val big = BigDecimal(rate).round(MathContext(10))
    val setScale = big.setScale(0, RoundingMode.UP)
    return setScale.toPlainString()
}

/**
 * 不同的类型图标
 */
fun useTypeImage(useType: Int, billType: Int): Int {
    // Bill type 0 selects the expense icons; every other value falls to the income table.
    when (billType) {
        0 -> {
            return when (useType) {
                0 -> {R.drawable.ic_daily}
                1 -> {R.drawable.ic_clothes}
                2 -> {R.drawable.ic_food}
                3 -> {R.drawable.ic_houserent}
                4 -> {R.drawable.ic_traffic}
                5 -> {R.drawable.ic_tour}
                6 -> {R.drawable.ic_medicine}
                7 -> {R.drawable.ic_study}
                8 -> {R.drawable.ic_shopping}
                9 -> {R.drawable.ic_entertainment}
                10 -> {R.drawable.ic_makeup}
                11 -> {R.drawable.ic_phone}
                12 -> {R.drawable.ic_investment}
                13 -> {R.drawable.ic_donate}
                else -> {R.drawable.ic_other}
            }
        }
        else -> {
            // Income categories reuse ic_investment for code 3, the same icon as expense code 12;
            // unknown codes in either table get ic_other.
            return when (useType) {
                0 -> {R.drawable.ic_salary}
                1 -> {R.drawable.ic_bonus}
                2 -> {R.drawable.ic_business}
                3 -> {R.drawable.ic_investment}
                else -> {R.drawable.ic_other}
            }
        }
    }
}

/**
 * 不同的类型名称
 */
fun useTypeName(useType: Int, billType: Int): String {
    // Codes and branches mirror useTypeImage one for one, so a category added to one function
    // needs the same code added to the other.
    when (billType) {
        0 -> {
            return when (useType) {
                0 -> {"日常"}
                1 -> {"服装"}
                2 -> {"餐饮"}
                3 -> {"住房"}
                4 -> {"交通"}
                5 -> {"旅游"}
                6 -> {"医疗"}
                7 -> {"学习"}
                8 -> {"购物"}
                9 -> {"娱乐"}
                10 -> {"美容"}
                11 -> {"话费"}
                12 -> {"理财"}
                13 -> {"公益"}
                else -> {"其他"}
            }
        }
        else -> {
            return when (useType) {
                0 -> {"工资"}
                1 -> {"奖金"}
                2 -> {"兼职"}
                3 -> {"理财"}
                else -> {"其他"}
            }
        }
    }
}
