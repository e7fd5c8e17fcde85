package com.bribevan.domain.usecase

import kotlin.time.Duration.Companion.seconds

/**
 * Wait between a shared link being opened and reporting it, used by TrackSharedLinkOpen.
 */
internal val REPORT_DELAY = 5.seconds
