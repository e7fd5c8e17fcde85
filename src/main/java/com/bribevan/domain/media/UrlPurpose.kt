/*
 * Lists three URL purposes: Stream, Download and Cast.
 */
package com.bribevan.domain.media

enum class UrlPurpose { Stream, Download, Cast }
