/*
 * Turns time spans into localized, pluralized text. A Period becomes a count of days, months or
 * years, and a number of seconds becomes hours and minutes.
 */
package com.bribevan.androidradio.util

import android.content.res.Resources
import com.bribevan.androidradio.R
import java.time.Period
import kotlin.math.roundToInt

/**
 * Reads only the days field of the Period, so its months and years are ignored. For example, 400
 * days gives 400 / 365 ≈ 1.10, which rounds to 1 year.
 */
fun Period.toReadableText(resources: Resources): String {
    val dayCount: String = when {
        // Years follow the naive definition where years are just 365 days
        days > DAYS_IN_YEAR -> {
            val yearCount = (days / DAYS_IN_YEAR.toFloat()).roundToInt()
            resources.getQuantityString(
                R.plurals.trialPeriodsInYear,
                yearCount,
                yearCount
            )
        }

        // Spans from 30 through 365 days are shown in months. For example, 45 days gives 1.5,
        // which roundToInt makes 2, and exactly 365 days stays in this branch and gives 12 months.
        days >= DAYS_IN_MONTH -> {
            val monthCount = (days / DAYS_IN_MONTH.toFloat()).roundToInt()
            resources.getQuantityString(
                R.plurals.trialPeriodsInMonth,
                monthCount,
                monthCount
            )
        }

        else -> {
            resources.getQuantityString(
                R.plurals.trialPeriodsInDay,
                days,
                days
            )
        }
    }
    return dayCount
}

/**
 * Treats the value as seconds and drops any fraction. For example, 3725.9 gives 1 hour 2 minutes,
 * and anything under 60 seconds returns null.
 */
fun Double.toReadableDurationText(resources: Resources): String? {
    val totalInt = toInt()
    val hours = totalInt / 3600
    val minutes = (totalInt % 3600) / 60

    return when {
        hours > 0 -> resources.getString(R.string.collection_duration_format_hours_minutes, hours, minutes)
        minutes > 0 -> resources.getString(R.string.collection_duration_format_minutes_only, minutes)
        else -> null
    }
}

private const val DAYS_IN_MONTH = 30
private const val DAYS_IN_YEAR = 365
