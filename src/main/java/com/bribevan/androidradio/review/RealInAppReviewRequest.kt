/*
 * Carries the loaded ReviewInfo behind the opaque handle, visible only inside this module.
 */
package com.bribevan.androidradio.review

import com.google.android.play.core.review.ReviewInfo

internal data class RealInAppReviewRequest(
	val info: ReviewInfo
) : InAppReviewRequest
