package com.bribevan.androidradio.review

import java.util.concurrent.TimeUnit

/**
 * TimeUnit returns a Long; 2,592,000,000 ms is beyond Int range.
 */
internal val thirtyDays = TimeUnit.DAYS.toMillis(30)
