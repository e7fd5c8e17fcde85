/*
 * Sets a search debounce delay of 300 milliseconds as a top-level constant.
 */
package com.bribevan.androidradio.search.ui.behavior

const val SEARCH_DEBOUNCE_MS = 300L
