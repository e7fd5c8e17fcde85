package com.bribevan.androidradio.search.ui.view

/**
 * Declares no members, constructor parameters or behaviour.
 */
class SearchResultsListAdapterKt
