package com.bribevan.androidradio.search.data

private const val TAG = "SearchRepositoryImpl"

/**
 * Saved searches are looked up by this exact string, so renaming it stops reading previously
 * stored entries.
 */
private const val SAVED_SEARCHES_KEY = "SearchRepositoryImpl.saved_searches"
