/*
 * Opaque handle that lets callers hold loaded review info without touching the Play types.
 */
package com.bribevan.androidradio.review

sealed interface InAppReviewRequest
