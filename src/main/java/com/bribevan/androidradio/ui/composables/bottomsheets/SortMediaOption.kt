package com.bribevan.androidradio.ui.composables.bottomsheets

/** The sort sheet's options are the sort feature's own enum, so listeners read one type. */
typealias SortMediaOption = com.bribevan.androidradio.feat.sortmedia.SortMediaOption
