/*
 * Wraps the Play in-app review API in two steps. requestReviewInfo fetches a ReviewInfo and hands
 * it to the caller wrapped as an InAppReviewRequest, and launchReview later unwraps it to show the
 * review flow in an activity. A successful fetch also stores the current time in the preferences
 * as the last prompt time. Each outcome is logged by finding the first accepting sink and then
 * passing that same iterator on, so the remaining sinks also get the message.
 */
package com.bribevan.androidradio.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.GlobalPreferencesRepository

private const val TAG = "InAppReviewManager"

class InAppReviewManager(
	context: Context,
	private val pref: GlobalPreferencesRepository
) {
	private val manager: ReviewManager = ReviewManagerFactory.create(context)

	fun requestReviewInfo(onReviewInfoSuccess: (InAppReviewRequest) -> Unit) {
		val request: Task<ReviewInfo> = manager.requestReviewFlow()
		request.addOnCompleteListener { task ->
			if (task.isSuccessful) {
				val priority = LogPriority.Info
				val destination = LogDestination.LocalAndRemote
				val iterator: Iterator<LogSink> = LogSinks.sinks.iterator()
				val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
				if (sink != null) {
					Log.sendToSinks(sink, iterator, destination, priority, TAG, "Successfully loaded ReviewInfo", null)
				}
				// The time is saved as soon as the info loads, before any launch.
				// ShouldShowInAppReview measures its thirty-day gap from this value.
				pref.lastTimeInAppReviewPromptShownUTCMillis =
					System.currentTimeMillis()
				val success = RealInAppReviewRequest(task.result!!)
				onReviewInfoSuccess(success)
			} else {
				val exception = task.exception
				// Only a ReviewException carries a code, so other failures log with an empty
				// suffix.
				val errorCode =
					if (exception is ReviewException) " ReviewErrorCode=[${exception.errorCode}]" else ""
				val priority = LogPriority.Warn
				val destination = LogDestination.LocalAndRemote
				val iterator: Iterator<LogSink> = LogSinks.sinks.iterator()
				val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return@addOnCompleteListener
				Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error when request review.$errorCode", exception)
			}
		}
	}

	fun launchReview(activity: Activity, request: InAppReviewRequest) {
		// Unwraps the ReviewInfo. Requests come from requestReviewInfo, which only builds
		// RealInAppReviewRequest.
		val info = (request as RealInAppReviewRequest).info
		manager.launchReviewFlow(activity, info).addOnCompleteListener { _ ->
			val priority = LogPriority.Debug
			val destination = LogDestination.Local
			val iterator: Iterator<LogSink> = LogSinks.sinks.iterator()
			val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return@addOnCompleteListener
			Log.sendToSinks(sink, iterator, destination, priority, TAG, "In-app review flow is finished or dismissed.", null)
		}
	}
}
