package com.bribevan.androidradio.review

import com.bribevan.domain.repository.GlobalPreferencesRepository
import java.util.concurrent.TimeUnit

class ShouldShowInAppReview(
	private val pref: GlobalPreferencesRepository
) {

	operator fun invoke(): Boolean {
		val lastTime = pref.lastTimeInAppReviewPromptShownUTCMillis
		// If the last time is set to `0`, which is the default value, this means this is
		// first time this app is launched and opened.
		if (lastTime == 0L) {
			// Seeding the time here makes the first prompt wait thirty days from first launch.
			pref.lastTimeInAppReviewPromptShownUTCMillis = System.currentTimeMillis()
			return false
		}

		// The comparison is strict: at exactly 30 days (2,592,000,000 ms) this is still false.
		val hasPassedThirtyDaysFromLastTime = System.currentTimeMillis() - lastTime > thirtyDays

		val showInAppReview = pref.showInAppReview

		return showInAppReview && hasPassedThirtyDaysFromLastTime
	}
}

/**
 * TimeUnit returns a Long; 2,592,000,000 ms is beyond Int range.
 */
internal val thirtyDays = TimeUnit.DAYS.toMillis(30)
