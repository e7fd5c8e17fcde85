package com.bribevan.domain.usecase

/**
 * Tag attached to warnings logged when an ad click is rejected.
 */
private const val TAG = "SendAudioAdClicked"
