package com.bribevan.androidradio.deeplink

/**
 * Holds the same text as the tag literal passed to the log calls in ResolveDeepLinkMediaItem.
 */
private const val TAG = "ResolveDeepLinkMediaItem"
