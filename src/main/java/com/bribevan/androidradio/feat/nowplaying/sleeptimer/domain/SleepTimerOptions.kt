/*
 * Fixed sleep-timer choices, each pairing a number num with a duration in milliseconds.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain

enum class SleepTimerOptions(val num: Int, val durationMillis: Long) {
    FIVE_MIN(5, 5 * 60 * 1000L),
    TEN_MIN(10, 10 * 60 * 1000L),
    FIFTEEN_MIN(15, 15 * 60 * 1000L),
    THIRTY_MIN(30, 30 * 60 * 1000L),
    FORTY_FIVE_MIN(45, 45 * 60 * 1000L),
    /**
     * num drops to 1 here while durationMillis is 60 * 60 * 1000 = 3,600,000, so num alone does
     * not give minutes.
     */
    ONE_HOUR(1, 60 * 60 * 1000L),
    TWO_HOURS(2, 120 * 60 * 1000L)
}
