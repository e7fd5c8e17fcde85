/*
 * Lists the sleep timer choices: num is the label number, in minutes or hours as each name says,
 * and durationMillis the length.
 */
package com.bribevan.androidradio.common

enum class SleepTimerOptions(
    val num: Int,
    val durationMillis: Long,
) {
    FIVE_MIN(5, 5 * 60 * 1000L),
    TEN_MIN(10, 10 * 60 * 1000L),
    FIFTEEN_MIN(15, 15 * 60 * 1000L),
    THIRTY_MIN(30, 30 * 60 * 1000L),
    FORTY_FIVE_MIN(45, 45 * 60 * 1000L),
    ONE_HOUR(1, 60 * 60 * 1000L),
    TWO_HOURS(2, 2 * 60 * 60 * 1000L),
    ;
}
